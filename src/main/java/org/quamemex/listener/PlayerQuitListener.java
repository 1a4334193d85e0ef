package org.quamemex.listener;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourStatus;
import org.quamemex.player.PlayerState;

public class PlayerQuitListener
  implements Listener
{
  public QuameMex plugin;

  public PlayerQuitListener(QuameMex plugin)
  {
    this.plugin = plugin;
  }

  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent e) {
    Player p = e.getPlayer();

    // An explicit iterator lets a parkour be removed from the list while looping.
    Iterator itr = getPlugin().getManager().getParkours().iterator();
    while (itr.hasNext())
    {
      Parkour parkour = (Parkour)itr.next();

      if (parkour.findHistory(p) != null) {
        parkour.removePlayer(p);
      }

      HashMap state = getPlugin().getManager().getPlayerStates();
      // The state is restored and removed on the pass for the player's own parkour, so an off
      // parkour later in the list is still found and cleared.
      if (state.containsKey(p) && (((PlayerState)state.get(p)).getParkour() == parkour)) {
        if (parkour.getStatus() == ParkourStatus.OFF)
        {
          parkour.removeAllPoints();
          itr.remove();
        }

        ((PlayerState)state.get(p)).restore();
        state.remove(p);
      }
    }
  }

  public QuameMex getPlugin() {
    return this.plugin;
  }
}
