/*
 * When a player who is in a parkour quits, restores their saved state, removes them from their
 * parkour through the parkour manager and drops their entry from the view distance listener's
 * static last-location map. Players not in a parkour return early, so any map entry they have is
 * left in place.
 */
package org.quamemex.listener.session;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.quamemex.listener.guard.ViewDistanceListener;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

/**
 * Removes players that quit the server from their parkour.
 *
 */
public class PlayerQuitListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on player quit event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onPlayerQuit(final PlayerQuitEvent event) {
        final QuameMexManager manager = plugin.getManager();
        final Player player = event.getPlayer();
        final ParkourManager parkourManager = manager.getParkourManager();
        final PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
        if (playerParkour == null) {
            return;
        }

        final Parkour parkour = parkourManager.getParkourOf(playerParkour);
        // restore runs on the player's parkour record before leave removes that record from the
        // parkour.
        playerParkour.restore();
        parkourManager.leave(parkour, playerParkour);
        // Removing the key stops the static map from keeping the quitting Player object.
        ViewDistanceListener.getLastLocations().remove(player);
    }
}
