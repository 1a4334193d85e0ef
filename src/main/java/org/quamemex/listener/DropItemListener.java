/*
 * Stops players who have an entry in the manager's player-state map from dropping items. The
 * lookup is keyed by the Player object, and players without an entry drop items as usual.
 */
package org.quamemex.listener;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.player.PlayerState;

public class DropItemListener implements Listener {
	
	public QuameMex plugin;
	
	public DropItemListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event){
		
		final HashMap<Player, PlayerState> map = plugin.getManager().getPlayerStates();
		final Player player = event.getPlayer();
		
		if(!map.containsKey(player)){
			
			return;
			
		}
		
		event.setCancelled(true);
		
	}

}
