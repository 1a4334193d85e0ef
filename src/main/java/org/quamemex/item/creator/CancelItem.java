/*
 * Discards a parkour that is still being built when its creator uses this head item: the creator's
 * saved state is restored, every point is removed, the creator leaves, and the parkour is taken
 * out of the manager's parkour list. Block placing and inventory clicks do nothing.
 */
package org.quamemex.item.creator;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.quamemex.item.CreatorItem;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;
import org.quamemex.player.PlayerParkour;

public class CancelItem extends CreatorItem {

    private static final String CONFIG_PATH = "Settings.items.create-cancel";
    private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2NjNDcwYWUyNjMxZWZkZmFmOTY3YjM2OTQxM2JjMjQ1MWNkN2EzOTQ2NWRhNzgzNmE2YzdhMTRlODc3In19fQ==";

    public CancelItem() {
        super("ItemCancel", CONFIG_PATH, TEXTURE);
    }

    @Override
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Cancelling the interaction keeps the click from also acting on the world.
        event.setCancelled(true);
        final ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
        Parkour parkour = parkourManager.getParkourOf(playerParkour);
        playerParkour.restore();
        // The name is read for the message while the parkour is still in the manager's list; it is
        // dropped from that list only in the last step.
        player.sendMessage(manager.getLanguage().get(Messages.CANCEL).replace("%parkour", parkour.getParkourName()));
        parkour.removeAllPoints();
        parkourManager.leave(parkour, playerParkour);
        parkourManager.getParkours().remove(parkour);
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
