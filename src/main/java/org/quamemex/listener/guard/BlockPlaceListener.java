/*
 * Stops players who are in a parkour from placing blocks and hands the placement to the parkour
 * item that matches the stack in their hand, if there is one. Players not in a parkour are left
 * alone, and their placement goes ahead as normal.
 */
package org.quamemex.listener.guard;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.quamemex.item.ItemManager;
import org.quamemex.item.ParkourItem;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Cancels block placing of players in a parkour and passes it to the matching item.
 *
 */
public class BlockPlaceListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on block place event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onBlockPlace(final BlockPlaceEvent event) {
        final QuameMexManager manager = plugin.getManager();

        final PlayerParkour playerParkour = manager.getParkourManager().getPlayerParkour(event.getPlayer());
        if (playerParkour == null) {
            return;
        }

        // The event is cancelled before the item lookup, so the block is never placed, even when
        // no parkour item matches; a matching item's handler receives an event already marked
        // cancelled.
        event.setCancelled(true);

        final ItemManager itemManager = manager.getItemManager();
        final ItemStack item = event.getItemInHand();

        // A null result means the held stack is not a parkour item, and nothing more happens.
        final ParkourItem parkourItem = itemManager.findItem(item);
        if (parkourItem != null) {
            parkourItem.onBlockPlace(event);
        }
    }
}
