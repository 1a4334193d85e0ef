/*
 * Forwards an inventory click on any item that the item manager recognises to that parkour item's
 * click handler. It does not check whether the clicking player is in a parkour.
 */
package org.quamemex.listener.item;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.quamemex.item.ItemManager;
import org.quamemex.item.ParkourItem;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Passes inventory clicks on parkour items to the matching item.
 *
 */
public class ItemClickListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls when inventory click event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        final QuameMexManager manager = plugin.getManager();

        // Clicks by non-player entities, and clicks where the current item is null, end here
        // before the lookup.
        if (!(event.getWhoClicked() instanceof Player) || event.getCurrentItem() == null) {
            return;
        }

        final ItemStack item = event.getCurrentItem();
        final ItemManager itemManager = manager.getItemManager();

        // A null result means the clicked stack is not a parkour item, and the click is left as it
        // is.
        final ParkourItem parkourItem = itemManager.findItem(item);
        if (parkourItem != null) {
            parkourItem.onInventoryClick(event);
        }
    }
}
