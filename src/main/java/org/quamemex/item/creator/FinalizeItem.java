/*
 * Finishes a parkour under construction. Once it has at least two points, the last placed point is
 * swapped for a finish point built from the finish template. The parkour is then switched on, the
 * creator's state is restored, the creator leaves and the parkour is saved. With one or no point,
 * only an error message is sent and nothing changes.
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
import org.quamemex.message.Language;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;
import org.quamemex.player.PlayerParkour;

public class FinalizeItem extends CreatorItem {

    private static final String CONFIG_PATH = "Settings.items.create-finalize";
    private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjA1NmJjMTI0NGZjZmY5OTM0NGYxMmFiYTQyYWMyM2ZlZTZlZjZlMzM1MWQyN2QyNzNjMTU3MjUzMWYifX19";

    public FinalizeItem() {
        super("ItemFinalize", CONFIG_PATH, TEXTURE);
    }

    @Override
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        event.setCancelled(true);
        final ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
        Parkour parkour = parkourManager.getParkourOf(playerParkour);
        Language language = manager.getLanguage();
        // A size of 0 or 1 stops here. With 3 points, the third is replaced by the finish and the
        // count stays 3.
        if (parkour.getPoints().size() <= 1) {
            player.sendMessage(language.get(Messages.ERROR).replace("%parkour", parkour.getParkourName()));
            return;
        }
        player.sendMessage(language.get(Messages.FINALIZE).replace("%parkour", parkour.getParkourName()));
        parkour.setStatus(Parkour.ParkourStatus.ON);
        // The last placed point is replaced by the finish point at the same location
        final Location location = parkour.getPoints().get(parkour.getPoints().size() - 1).getLocation().clone();
        parkour.removeLastPoint();
        final List<String> data = manager.getConfig().getStringList("Settings.template.finish");
        for (int i = 0; i < data.size(); i++)
            data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i)));
        final String title = data.get(0);
        final String subtitle = data.get(1);
        // After the removal the list is one shorter, so size + 1 gives the finish the removed
        // point's number: 3 points, then 2 after removal, so id 3.
        final HologramBlock point = new HologramBlock(parkour.getPoints().size() + 1, location,
                title, subtitle, "GOLD_PLATE", (byte) 0);
        parkour.getPoints().add(point);

        playerParkour.restore();
        parkourManager.leave(parkour, playerParkour);
        // Saving comes last, so the stored parkour already holds the finish point and the ON
        // status.
        parkour.save();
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
