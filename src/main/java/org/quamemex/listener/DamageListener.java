/*
 * Cancels all damage to players who have a parkour state. A tracked player who drops below block
 * height 0 is sent back to a parkour point, chosen by how many points they have reached.
 */
package org.quamemex.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;

public class DamageListener implements Listener {
	
	public QuameMex plugin;
	
	public DamageListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event){
		
		if(event.getEntity() instanceof Player){
			
			final Player player = (Player) event.getEntity();
			
			if(this.getPlugin().getManager().getPlayerStates().containsKey(player)){
				
				//Disable player damage.
				event.setCancelled(true);
				
				//If the player fell below the world, teleport the player to the last reached point.
				if(event.getEntity().getLocation().getBlockY() < 0){
					
					final Parkour parkour = this.getPlugin().getManager().getPlayerStates().get(player).getParkour();
					// With N reached points the target is index N-1 of the parkour's point list,
					// e.g. 3 reached points teleports the player to the point at index 2.
					final int content_player = parkour.findHistory(player).getReachedPoints().size();
					
					player.teleport(parkour.getPoints().get(content_player - 1).getLocation());
					
				}
				
			}
			
		}
		
	}
	
	public QuameMex getPlugin(){
		
		return this.plugin;
		
	}

}
