package org.quamemex.listener.guard;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Cancels item pickups of players in a parkour.
 *
 */
public class PlayerPickupItemListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on player pickup item event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onPlayerPickupItem(final PlayerPickupItemEvent event) {
        final QuameMexManager manager = plugin.getManager();

        final PlayerParkour playerParkour = manager.getParkourManager().getPlayerParkour(event.getPlayer());
        // A pickup by a player in a parkour is cancelled, and the item stays on the ground.
        if (playerParkour != null) {
            event.setCancelled(true);
        }
    }
}
