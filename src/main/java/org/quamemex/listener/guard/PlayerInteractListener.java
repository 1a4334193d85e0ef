package org.quamemex.listener.guard;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.quamemex.compat.MinecraftCompat;
import org.quamemex.item.ItemManager;
import org.quamemex.item.ParkourItem;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

/**
 * Passes item interactions of players in a parkour to the matching item.
 *
 */
public class PlayerInteractListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls when player interacting.
     *
     * @param event Event.
     */
    @EventHandler
    public void onPlayerInteract(final PlayerInteractEvent event) {
        final QuameMexManager manager = plugin.getManager();
        final Player player = event.getPlayer();

        final PlayerParkour playerParkour = manager.getParkourManager().getPlayerParkour(event.getPlayer());
        // Item actions only apply to players in a parkour.
        if (playerParkour == null) {
            return;
        }

        // Only clicks reach the items. Physical actions, such as stepping on a plate, are ignored
        // here.
        if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK
                || event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            ItemStack item;
            // Servers before 1.9 have one hand and only getItemInHand.
            if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_9_R1)) {
                item = player.getInventory().getItemInHand();
            } else {
                // From 1.9 on, an interaction can fire once per hand. Off-hand events, and events
                // whose item is not the main-hand item, are skipped, so an item acts once per click.
                if (event.getHand() != EquipmentSlot.HAND
                        || !event.getPlayer().getInventory().getItemInMainHand().equals(event.getItem())) {
                    return;
                }
                item = player.getInventory().getItemInMainHand();
            }

            final ItemManager itemManager = manager.getItemManager();
            // A null result means the held item is no parkour item.
            final ParkourItem parkourItem = itemManager.findItem(item);
            if (parkourItem != null) {
                parkourItem.onInteract(event);
            }
        }
    }
}
