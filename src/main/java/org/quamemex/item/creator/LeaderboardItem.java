/*
 * Handles the leaderboard head item while a parkour is being created. When the WelteVia flag is
 * set, it opens a nine-slot menu titled with the parkour's name. The menu holds the three balloon
 * items fetched from the item manager. Otherwise it only sends the leaderboard message. Placing
 * blocks and clicking inventories do nothing.
 */
package org.quamemex.item.creator;

import org.bukkit.Bukkit;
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

public class LeaderboardItem extends CreatorItem {

    private static final String CONFIG_PATH = "Settings.items.create-leaderboard";
    private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmEzOGU4M2E1NTkxZDY3NDc5YzAxNzkzN2UxZDk4ZGRhZDA0MDhkNTMzYWUyZDhjNzljMzRhZmQ4NzE5OWE3In19fQ==";

    public LeaderboardItem() {
        super("ItemLeaderboard", CONFIG_PATH, TEXTURE);
    }

    @Override
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        event.setCancelled(true);
        final ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
        Parkour parkour = parkourManager.getParkourOf(playerParkour);
        // The parkour is looked up before this branch, but only its name is used, as the menu
        // title.
        if (manager.getWelteViaFlag().isWelteVia()) {
            final ItemManager itemManager = manager.getItemManager();

            // The menu is owned by the player and sized 9, one row. The three balloons fill its
            // first free slots in the order they are added.
            final Inventory inventory = Bukkit.createInventory(player, 9, parkour.getParkourName());

            inventory.addItem(itemManager.getBalloon("ItemBalloon1").getItemStack());
            inventory.addItem(itemManager.getBalloon("ItemBalloon2").getItemStack());
            inventory.addItem(itemManager.getBalloon("ItemBalloon3").getItemStack());

            player.openInventory(inventory);
            
        } else {
            // This message takes no parkour name, so no placeholder map is built.
            manager.getMessageSender().sendFormatted(player, Messages.LEADERBOARD, null);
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
