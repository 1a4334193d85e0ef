/*
 * Adds a checkpoint to the parkour being created each time the creator places the point item. The
 * placed block's location, centred and turned to the creator's yaw, becomes a hologram point. Its
 * title and subtitle come from the checkpoint template. A new point item is then handed back.
 * Interacting and inventory clicks do nothing.
 */
package org.quamemex.item.creator;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.quamemex.hologram.HologramBlock;
import org.quamemex.item.CreatorItem;
import org.quamemex.item.ItemManager;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;
import org.quamemex.player.PlayerParkour;

public class PointItem extends CreatorItem {

    private static final String CONFIG_PATH = "Settings.items.create-point";
    private static final String MATERIAL = "IRON_PLATE";
    private static final byte DATA = 0;

    public PointItem() {
        super("ItemPoint", CONFIG_PATH, MATERIAL, DATA);
    }

    @Override
    public void onInteract(PlayerInteractEvent event) {
        // Do nothing here
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        event.setCancelled(true);
        final ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
        Parkour parkour = parkourManager.getParkourOf(playerParkour);
        final Location location = event.getBlockPlaced().getLocation();
        // X and Z move to the block's centre, so block x 10 gives 10.5, while Y stays at the
        // block's base.
        location.setX(location.getBlockX() + 0.5);
        location.setZ(location.getBlockZ() + 0.5);
        location.setYaw(player.getLocation().getYaw());
        // id is the point count before this point is added. With only the start placed it is 1, so
        // '%id' shows 1 and the hologram is numbered 2.
        final int id = parkour.getPoints().size();
        final List<String> data = manager.getConfig().getStringList("Settings.template.checkpoint");
        for (int i = 0; i < data.size(); i++)
            data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i).replace("%id", id + "")));
        final String title = data.get(0);
        final String subtitle = data.get(1);
        final HologramBlock point = new HologramBlock(id + 1, location,
                title, subtitle, MATERIAL, DATA);
        parkour.getPoints().add(point);
        player.sendMessage(manager.getLanguage().get(Messages.CREATE).replace("%parkour", parkour.getParkourName()));
        final ItemManager itemManager = manager.getItemManager();
        // A new point item is added so the creator still holds one after placing this one.
        player.getInventory().addItem(itemManager.getItem("ItemPoint").getItemStack());
        // The cancel is lifted only after every step above has run, so the plate stays in the
        // world. If any step throws, the event stays cancelled and no plate is placed.
        event.setCancelled(false);
    }

    @Override
    public void onInventoryClick(InventoryClickEvent event) {
        // Do nothing here
    }
}
