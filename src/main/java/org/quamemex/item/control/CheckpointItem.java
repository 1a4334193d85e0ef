/*
 * Creator item that, when used, sends a player back to the last parkour point they reached. Its
 * block-place and inventory-click handlers are empty. The player's run is found through the
 * parkour manager, and the number of timings in that run picks the point.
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

public class CheckpointItem extends CreatorItem
{

    private static final String SETTINGS_KEY = "Settings.items.parkour-point";
    private static final String MATERIAL = "IRON_PLATE";
    private static final byte DATA = 0;

    public CheckpointItem()
    {
        super( "ItemCheckpoint", SETTINGS_KEY, MATERIAL, DATA );
    }

    @Override
    public void onInteract( PlayerInteractEvent event )
    {
        Player player = event.getPlayer();
        // Cancelling stops the held item's normal use, such as being placed, from happening on top
        // of the teleport.
        event.setCancelled( true );
        ParkourManager parkourManager = manager.getParkourManager();
        PlayerParkour playerParkour = parkourManager.getPlayerParkour( player );
        // Both lookups are used without checks, so the player must be in a run.
        Parkour parkour = parkourManager.getParkourOf( playerParkour );

        // index of the last point the player has reached
        int content_player = playerParkour.getTimings().size() - 1;

        // With three timings the index is 2, the third point; with no timings it would be -1, so
        // at least one timing must exist.
        player.teleport( parkour.getPoints().get( content_player ).getLocation() );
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
