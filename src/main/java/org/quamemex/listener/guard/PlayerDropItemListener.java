package org.quamemex.listener.guard;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Cancels item drops of players in a parkour.
 *
 */
public class PlayerDropItemListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on player drop item event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onPlayerDropItem(final PlayerDropItemEvent event) {
        final QuameMexManager manager = plugin.getManager();
        final PlayerParkour playerParkour = manager.getParkourManager().getPlayerParkour(event.getPlayer());
        // A drop by a player in a parkour is cancelled. Players outside a parkour drop normally.
        if (playerParkour != null) {
            event.setCancelled(true);
        }
    }
}
