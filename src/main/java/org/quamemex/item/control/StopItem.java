/*
 * Creator item that, when used, ends a player's parkour run. It calls restore on their run,
 * removes them from their parkour through the manager, and sends them the cancelled message. Its
 * block-place and inventory-click handlers are empty.
 */
package org.quamemex.item.control;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.quamemex.item.CreatorItem;
import org.quamemex.player.PlayerParkour;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

public class StopItem extends CreatorItem
{

    private static final String SETTINGS_KEY = "Settings.items.parkour-cancel";
    private static final String MATERIAL = "BED";
    private static final byte DATA = 0;

    public StopItem()
    {
        super( "ItemStop", SETTINGS_KEY, MATERIAL, DATA );
    }

    @Override
    public void onInteract( PlayerInteractEvent event )
    {
        Player player = event.getPlayer();
        event.setCancelled( true );
        ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour( player );
        // The parkour is looked up before leave, which takes it together with the run.
        Parkour parkour = parkourManager.getParkourOf( playerParkour );
        playerParkour.restore();

        parkourManager.leave( parkour, playerParkour );
        // The message key is Messages.CANCELLED, which is the string "cancelled".
        manager.getMessageSender().sendFormatted( player, Messages.CANCELLED, null );
    }

    @Override
    public void onBlockPlace( BlockPlaceEvent event )
    {
    }

    @Override
    public void onInventoryClick( InventoryClickEvent event )
    {
    }

}
