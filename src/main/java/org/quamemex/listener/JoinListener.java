/*
 * Makes the two holograms of every parkour point visible to a player who joins, walking all points
 * of all parkours the manager holds.
 */
package org.quamemex.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;
import org.quamemex.util.ParkourPoint;

public class JoinListener implements Listener {
	
	public QuameMex plugin;
	
	public JoinListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		
		final Player player = event.getPlayer();
		
		for(final Parkour parkour : this.getPlugin().getManager().getParkours()){
			
			for(final ParkourPoint point : parkour.getPoints()){
				
				// Both calls share one try, so if the first hologram fails, the second is skipped
				// for that point; the loop still goes on to the next point.
				try{
					
					point.getHologram().showTo(player);
					point.getSecondHologram().showTo(player);
					
				}catch(Exception ex){
					
					//Ignore points whose holograms cannot be shown.
					
				}
				
			}
			
		}
		
	}
	
	public QuameMex getPlugin(){
		
		return this.plugin;
		
	}

}
