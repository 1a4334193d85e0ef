/*
 * Creator item that, when used, teleports a player to the first point of the parkour they are
 * running. Its block-place and inventory-click handlers do nothing.
 */
package org.quamemex.item.control;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.quamemex.item.CreatorItem;
import org.quamemex.player.PlayerParkour;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

public class ResetItem extends CreatorItem
{

    private static final String SETTINGS_KEY = "Settings.items.parkour-reset";
    private static final String MATERIAL = "WOOD_DOOR";
    private static final byte DATA = 0;

    public ResetItem()
    {
        super( "ItemReset", SETTINGS_KEY, MATERIAL, DATA );
    }

    @Override
    public void onInteract( PlayerInteractEvent event )
    {
        Player player = event.getPlayer();
        // Cancelling the event keeps the item's normal use from also happening.
        event.setCancelled( true );
        ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour( player );
        // The run and the parkour are used without null checks, so the player must be in a run.
        Parkour parkour = parkourManager.getParkourOf( playerParkour );
        // Index 0 is the first point, so the parkour needs at least one point.
        player.teleport( parkour.getPoints().get( 0 ).getLocation() );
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
