/*
 * Protects parkour blocks from being broken. A player with an entry in the manager's player-state
 * map cannot break any block. For everyone else, a break is cancelled only when the block is a
 * gold or iron plate standing in the same block as some parkour point.
 */
package org.quamemex.listener;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.PlayerState;
import org.quamemex.util.MaterialResolver;
import org.quamemex.util.ParkourPoint;

public class BlockBreakListener implements Listener {
	
	public QuameMex plugin;
	
	public BlockBreakListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		
		final HashMap<Player, PlayerState> map = plugin.getManager().getPlayerStates();
		
		if(!map.containsKey(event.getPlayer())){
			
			//Check if the block is a plate.
			if(event.getBlock().getType().equals(MaterialResolver.resolve("GOLD_PLATE", (byte) 0).getMaterial()) || event.getBlock().getType().equals(MaterialResolver.resolve("IRON_PLATE", (byte) 0).getMaterial())){
				
				//Check if the block is part of any parkour.
				for(final Parkour parkour : this.getPlugin().getManager().getParkours()){
					
					for(final ParkourPoint point : parkour.getPoints()){
						
						//If the block is part of a parkour, don't allow it to be broken.
						if(this.isSameBlock(event.getBlock().getLocation(), point.getLocation())){
							
							event.setCancelled(true);
							
						}
						
					}
					
				}
				
			}
			
		}else{
			
			// Players tracked in the state map may not break any block at all, plate or not.
			event.setCancelled(true);
			
		}
		
	}
	
	/**
	 * Compares the world name and the whole block coordinates, so locations inside one block count
	 * as equal whatever their fractions, yaw or pitch; e.g. (10.2, 64.0, -3.7) and (10.9, 64.5,
	 * -3.1) both floor to block (10, 64, -4).
	 */
	public boolean isSameBlock(final Location location_1, final Location location_2){
		
		if(location_1.getWorld().getName().equals(location_2.getWorld().getName()) && location_1.getBlockX() == location_2.getBlockX() && location_1.getBlockY() == location_2.getBlockY() && location_1.getBlockZ() == location_2.getBlockZ()){
			
			return true;
			
		}
		
		return false;

	}
	
	public QuameMex getPlugin(){
		
		return this.plugin;
		
	}

}
