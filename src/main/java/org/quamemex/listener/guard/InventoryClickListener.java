package org.quamemex.listener.guard;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Cancels inventory clicks of players in a parkour.
 *
 */
public class InventoryClickListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on inventory click event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        final QuameMexManager manager = plugin.getManager();

        // Only players have a parkour session to look up.
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        final PlayerParkour playerParkour = manager.getParkourManager().getPlayerParkour((Player) event.getWhoClicked());
        // Every click by a player in a parkour is cancelled. ItemClickListener still receives the
        // same event, because its handler does not ignore cancelled events.
        if (playerParkour != null) {
            event.setCancelled(true);
        }
    }
}
