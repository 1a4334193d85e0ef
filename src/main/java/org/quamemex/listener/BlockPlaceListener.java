package org.quamemex.listener;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.quamemex.items.PointItem;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.ParkourStatus;
import org.quamemex.player.PlayerState;

/**
 * A player in a parkour sets a point by placing a block while that parkour is OFF; while it runs,
 * placing is cancelled.
 */
public class BlockPlaceListener implements Listener {
	
	public QuameMex plugin;
	
	public BlockPlaceListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event){
		
		final HashMap<Player, PlayerState> map = plugin.getManager().getPlayerStates();
		
		//Check if the player is in game.
		if(!map.containsKey(event.getPlayer())){
			
			return;
			
		}
		
		//Point item used to place the point.
		PointItem item_point = new PointItem(plugin, PointItem.PointType.START, 0);
		
		//Check if the parkour is turned off.
		if(map.get(event.getPlayer()).getParkour().getStatus() == ParkourStatus.OFF){
			
			final Location location = event.getBlockPlaced().getLocation();
			
			// The point takes the player's facing, since a block location has a yaw of 0.
			location.setYaw(event.getPlayer().getLocation().getYaw());
			
			item_point.placePoint(event.getPlayer(), location);
			
		}else{
			
			//Disallow the player to place the block.
			event.setCancelled(true);
			
		}
		
	}

}
