/*
 * Blocks item pickup for any player who has an entry in the manager's player-state map. Players
 * without an entry pick up items normally, since the handler returns before cancelling.
 */
package org.quamemex.listener;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.player.PlayerState;

public class PickupItemListener implements Listener {
	
	public QuameMex plugin;
	
	public PickupItemListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onItemPickup(PlayerPickupItemEvent event){
		
		final HashMap<Player, PlayerState> map = plugin.getManager().getPlayerStates();
		
		if(!map.containsKey(event.getPlayer())){
			
			return;
			
		}
		
		event.setCancelled(true);
		
	}

}
