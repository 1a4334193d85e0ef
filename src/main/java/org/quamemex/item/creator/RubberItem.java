/*
 * Erases the most recently placed point of the parkour being created, then re-arms the creator's
 * inventory. It gives back the start item if no point is left, or point items otherwise. With no
 * points at all it only sends the empty message, using a placeholder map for the parkour name.
 * Block placing and inventory clicks do nothing.
 */
package org.quamemex.item.creator;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.quamemex.item.CreatorItem;
import org.quamemex.item.ItemManager;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;
import org.quamemex.player.PlayerParkour;

public class RubberItem extends CreatorItem {

    private static final String CONFIG_PATH = "Settings.items.create-rubber";
    private static final String TEXTURE = "eyJ0aW1lc3RhbXAiOjE1NjA0Nzc4MDYyNjgsInByb2ZpbGVJZCI6IjI0NDc5MTkxNmYyMjQ5NWY5M2MwYjRjYmNmOTI1Y2ZmIiwicHJvZmlsZU5hbWUiOiJraW1uYnJpIiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9lMDQxY2JjZmVmNmY3NjRlODY4Y2RlNGQ2NWE0Y2FkODA3Yzc1NGMxNmUwNTRlM2FhY2MzYTgwNzZhN2Q1MGRjIn19fQ";

    public RubberItem() {
        super("ItemRubber", CONFIG_PATH, TEXTURE);
    }

    @Override
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        event.setCancelled(true);
        final ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
        Parkour parkour = parkourManager.getParkourOf(playerParkour);
        final HashMap<String, String> placeholder = new HashMap<>();
        placeholder.put("%parkour", parkour.getParkourName());
        // This check runs before removeLastPoint, so that call never runs on an empty point list.
        if (parkour.getPoints().isEmpty()) {
            manager.getMessageSender().sendFormatted(player, Messages.EMPTY, placeholder);
            return;
        }
        player.sendMessage(manager.getLanguage().get(Messages.RUBBER).replace("%parkour", parkour.getParkourName()));
        parkour.removeLastPoint();
        // id is the number of points left after the erase.
        final int id = parkour.getPoints().size();
        final ItemManager itemManager = manager.getItemManager();
        final Inventory inventory = player.getInventory();
        // Hand back the start item when nothing is left, otherwise one point item per remaining point
        if (id == 0) {
            // Slot 0 is where StartItem put a point item, so this reverses that swap.
            inventory.setItem(0, itemManager.getItem("ItemStart").getItemStack());
        } else {
            inventory.setItem(0, itemManager.getItem("ItemPoint").getItemStack());
            for (int i = 0; i < id - 1; i++)
                player.getInventory().addItem(itemManager.getItem("ItemPoint").getItemStack());
        }
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        // Do nothing here
    }

    @Override
    public void onInventoryClick(InventoryClickEvent event) {
        // Do nothing here
    }
}
