package org.quamemex.listener;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.quamemex.main.QuameMex;
import org.quamemex.player.PlayerState;

/**
 * Cancels every inventory click of a player in a parkour, so items cannot be moved.
 * ItemMenuListener still receives the click and runs menu actions.
 */
public class MenuClickCancelListener implements Listener {
	
	public QuameMex plugin;
	
	public MenuClickCancelListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		
		final HashMap<Player, PlayerState> map = plugin.getManager().getPlayerStates();
		
		//Check if the one who clicked is a player.
		if(event.getWhoClicked() instanceof Player){
			
			//Check if the player is not in the game.
			if(!map.containsKey((Player) event.getWhoClicked())){
				
				return;
				
			}
			
			event.setCancelled(true);
			
		}
		
	}

}
