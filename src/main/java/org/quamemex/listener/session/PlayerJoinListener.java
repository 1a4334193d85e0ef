package org.quamemex.listener.session;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Shows the parkour points to joining players.
 *
 */
public class PlayerJoinListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on player join event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent event) {
        final QuameMexManager manager = plugin.getManager();
        // Runs for every joining player, in a parkour or not, so points are shown before anyone
        // starts.
        manager.getParkourManager().showPoints(event.getPlayer());
    }
}
