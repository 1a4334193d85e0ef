/*
 * Places the start point of a new parkour when the creator sets down the start item. The block's
 * location is centred and turned to the creator's yaw. A hologram point numbered 1 is built from
 * the start template and added to the parkour. Slot 0 is then given a point item so checkpoints
 * can follow. Interacting and inventory clicks do nothing.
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

public class StartItem extends CreatorItem {

    private static final String CONFIG_PATH = "Settings.items.create-start";
    private static final String MATERIAL = "GOLD_PLATE";
    private static final byte DATA = 0;

    public StartItem() {
        super("ItemStart", CONFIG_PATH, MATERIAL, DATA);
    }

    @Override
    public void onInteract(PlayerInteractEvent event) {
        // Do nothing here
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        // The event is left uncancelled, so the plate itself stays where the hologram point is
        // recorded.
        event.setCancelled(false);
        final ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
        Parkour parkour = parkourManager.getParkourOf(playerParkour);
        final Location location = event.getBlockPlaced().getLocation();
        // X and Z move to the block's middle, so block z -4 gives -3.5, the same centring
        // PointItem uses.
        location.setX(location.getBlockX() + 0.5);
        location.setZ(location.getBlockZ() + 0.5);
        location.setYaw(player.getLocation().getYaw());
        final List<String> data = manager.getConfig().getStringList("Settings.template.start");
        for (int i = 0; i < data.size(); i++)
            data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i)));
        final String title = data.get(0);
        final String subtitle = data.get(1);
        // The start is always numbered 1. PointItem then numbers each checkpoint one above the
        // point count.
        final HologramBlock point = new HologramBlock(1, location, title, subtitle, MATERIAL, DATA);
        final ItemManager itemManager = manager.getItemManager();
        parkour.getPoints().add(point);
        player.sendMessage(manager.getLanguage().get(Messages.CREATE).replace("%parkour", parkour.getParkourName()));
        // RubberItem puts the start item back in this slot when every point is erased.
        player.getInventory().setItem(0, itemManager.getItem("ItemPoint").getItemStack());
    }

    @Override
    public void onInventoryClick(InventoryClickEvent event) {
        // Do nothing here
    }
}
