/*
 * On each respawn, schedules one task per point of every parkour to send that point's title and
 * subtitle lines to the respawning player. Each task runs on the main server thread 40 ticks after
 * the event.
 */
package org.quamemex.listener.guard;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Shows the parkour points again to respawning players.
 *
 */
public class PlayerRespawnListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on player respawn event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onPlayerRespawn(final PlayerRespawnEvent event) {
        final QuameMexManager manager = plugin.getManager();
        final Player player = event.getPlayer();
        // One delayed task is queued per point, so 4 parkours with 5 points each queue 20 tasks
        // for a single respawn.
        manager.getParkourManager().getParkours().forEach(parkour ->
                parkour.getPoints().forEach(point ->
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(QuameMex.getInstance(), () -> {
                            // Any exception is swallowed. If sending the title fails, the subtitle
                            // of that point is skipped, but the tasks for other points still run.
                            try {
                                point.getTitleLine().sendSpawnTo(player);
                                point.getSubtitleLine().sendSpawnTo(player);
                            } catch (Exception ignored) {
                            }
                        }, 40L)
                ));
    }
}
