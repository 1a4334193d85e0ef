package org.quamemex.listener.guard;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.quamemex.hologram.LegacyMaterial;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Protects parkour points from being broken and cancels block breaking in a parkour.
 *
 */
public class BlockBreakListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Only breaking blocks of these two plate types is checked against the parkour points.
     */
    private static final Material GOLD_PLATE;
    private static final Material IRON_PLATE;
    static {
        GOLD_PLATE = LegacyMaterial.GOLD_PLATE.toMaterial();
        IRON_PLATE = LegacyMaterial.IRON_PLATE.toMaterial();
    }

    /**
     * Calls on block break event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onBlockBreak(final BlockBreakEvent event) {
        final QuameMexManager manager = plugin.getManager();

        // A player in a parkour cannot break any block.
        final PlayerParkour playerParkour = manager.getParkourManager().getPlayerParkour(event.getPlayer());
        if (playerParkour != null) {
            event.setCancelled(true);
            return;
        }

        final Material material = event.getBlock().getType();
        // Other block types skip the point search, which scans every point of every parkour.
        if (Objects.equals(material, GOLD_PLATE) || Objects.equals(material, IRON_PLATE)) {
            manager.getParkourManager().getParkours().forEach(parkour ->
                    parkour.getPoints().stream().filter(point ->
                            isSameBlock(event.getBlock().getLocation(), point.getLocation()))
                            .forEachOrdered(point -> {
                                // Any point on this block cancels the break, and repeated matches
                                // only cancel again.
                                event.setCancelled(true);
                            }));
        }
    }

    /**
     * Detects if location of two blocks are same or not.
     *
     * @param location1 Location of block 1.
     * @param location2 Location of block 2.
     * @return True if same.
     */
    public boolean isSameBlock(final Location location1, final Location location2) {
        // Worlds are compared by name and positions by block, so two locations in the same block
        // match even with different fractional coordinates.
        return (location1.getWorld().getName().equals(location2.getWorld().getName())
                && location1.getBlockX() == location2.getBlockX()
                && location1.getBlockY() == location2.getBlockY()
                && location1.getBlockZ() == location2.getBlockZ());
    }
}
