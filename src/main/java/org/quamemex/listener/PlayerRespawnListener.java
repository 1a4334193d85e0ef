/*
 * Shows every parkour's checkpoint displays again to a respawned player, using one delayed task
 * per checkpoint.
 */
package org.quamemex.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.quamemex.main.QuameMex;

public class PlayerRespawnListener
  implements Listener
{
  public QuameMex plugin;

  public PlayerRespawnListener(QuameMex plugin)
  {
    this.plugin = plugin;
  }

  @EventHandler
  public void onPlayerRespawn(PlayerRespawnEvent e) {
    Player p = e.getPlayer();

    getPlugin().getManager().getParkours().forEach(parkour -> {
      parkour.getPoints().forEach(checkpoint -> {
        // Each task runs on the main thread after 40 ticks, about two seconds at the normal 20
        // ticks per second.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, () -> {
          try {
            // If the first display throws, the second display of that checkpoint is skipped, but
            // the other checkpoints' tasks still run.
            checkpoint.getFirstDisplay().show(p);
            checkpoint.getSecondDisplay().show(p);
          }
          catch (Exception ex) {
          }
        }
        , 40L);
      });
    });
  }

  public QuameMex getPlugin()
  {
    return this.plugin;
  }
}
