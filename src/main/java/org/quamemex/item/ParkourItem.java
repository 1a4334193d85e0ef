/*
 * Contract for plugin items: each supplies its item stack and reacts to interact, block place and
 * inventory click events.
 */
package org.quamemex.item;

import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public interface ParkourItem {
    ItemStack getItemStack();
    void onInteract(PlayerInteractEvent event);
    void onBlockPlace(BlockPlaceEvent event);
    void onInventoryClick(InventoryClickEvent event);
}
