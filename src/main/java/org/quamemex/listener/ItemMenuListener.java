/*
 * Runs menu item actions when a player with a parkour state clicks a named item in an open
 * inventory. The clicked item is reduced to its material and colour-stripped display name, which
 * activateMatchingItem compares with the manager's menu item list. The matching index picks the
 * item class whose onClick runs, and the inventory is closed afterwards.
 */
package org.quamemex.listener;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.quamemex.item.FirstMenuItem;
import org.quamemex.item.ParkourItem;
import org.quamemex.item.SecondMenuItem;
import org.quamemex.main.QuameMex;
import org.quamemex.player.PlayerState;

public class ItemMenuListener implements Listener {
	
	public QuameMex plugin;
	
	public ItemMenuListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		
		final HashMap<Player, PlayerState> map = plugin.getManager().getPlayerStates();
		
		//Check if the one who clicked is a player.
		if(!(event.getWhoClicked() instanceof Player)){
			
			return;
			
		}
		
		final Player player = (Player) event.getWhoClicked();
		
		//Check if the player is in game, otherwise don't check it further.
		if(!map.containsKey(player)){
			
			return;
			
		}
		
		//If the player clicked into empty space.
		if(event.getCurrentItem() == null){
			
			return;
			
		}
		
		//Check if the clicked item is null.
		final ItemStack item = event.getCurrentItem();
		
		if(item == null || item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null){
			
			return;
			
		}
		
		final String item_name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
		final Material item_stack = item.getType();
		
		this.activateMatchingItem(event, item_name, item_stack);
		
	}
	
	/**
	 * For the casts to hold, the menu list must have the first and second menu item classes at
	 * indices 0 and 1. A match at a later index cancels the click without running anything, and
	 * only the first match is handled.
	 */
	public void activateMatchingItem(final InventoryClickEvent event, final String item_name, final Material item_stack){
		
		final Player player = (Player) event.getWhoClicked();
		final List<ParkourItem> items = this.getPlugin().getManager().getMenuItems();
		
		for(int i = 0; i < items.size(); i++){
			
			final ItemStack current_item = items.get(i).getItem();
			final String current_name = ChatColor.stripColor(items.get(i).getName());
			
			// A name match alone is not enough: an item with the same text but a different
			// material is left alone.
			if(current_item.getType().equals(item_stack) && current_name.equals(item_name)){
				
				event.setCancelled(true);
				
				//Get item actions here from the item manager.
				switch(i){
					
					case 0:
						
						FirstMenuItem item = (FirstMenuItem) items.get(i);
						
						item.onClick(player);
						
						player.closeInventory();
						
						break;
						
					case 1:
						
						SecondMenuItem item_2 = (SecondMenuItem) items.get(i);
						
						item_2.onClick(player);
						
						player.closeInventory();
						
						break;
					
					default:
						
						break;
					
				}
				
				break;
				
			}
			
		}
		
	}
	
	public QuameMex getPlugin(){
		
		return this.plugin;
		
	}

}
