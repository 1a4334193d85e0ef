/*
 * Turns clicks with named items into item actions for players who have a parkour state.
 * onPlayerInteract reads the main-hand item's colour-stripped display name and its material, using
 * the inventory call that fits the server version. activateMatchingItem then looks that pair up in
 * the manager's item list and runs onClick on the class tied to the matching list index.
 */
package org.quamemex.listener;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.quamemex.item.FifthHotbarItem;
import org.quamemex.item.FirstHotbarItem;
import org.quamemex.item.FourthHotbarItem;
import org.quamemex.item.ParkourItem;
import org.quamemex.item.SecondHotbarItem;
import org.quamemex.item.SeventhHotbarItem;
import org.quamemex.item.SixthHotbarItem;
import org.quamemex.item.ThirdHotbarItem;
import org.quamemex.main.QuameMex;
import org.quamemex.player.PlayerState;
import org.quamemex.version.VersionChecker;

public class InteractItemListener implements Listener {
	
	public QuameMex plugin;
	
	public InteractItemListener(QuameMex plugin){
		
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		
		final HashMap<Player, PlayerState> map = plugin.getManager().getPlayerStates();
		final Player player = event.getPlayer();
		
		if(!map.containsKey(player)){
			
			return;
			
		}
		
		// All four click actions count; physical actions such as stepping on a pressure plate are
		// ignored.
		if(event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK){
			
			String item_name = "";
			Material item_stack = null;
			
			//Servers older than 1.9 have no off hand.
			if(VersionChecker.current.isOlderThan(VersionChecker.Version.v1_9_R1)){
				
				final ItemStack item = player.getInventory().getItemInHand();
				
				// Unnamed items cannot match any managed item, so the event is left untouched.
				if(item == null || item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null){
					
					return;
					
				}
				
				item_name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
				item_stack = item.getType();
				
			}else{
				
				//Check if the item clicked is apart of the main hand slot, otherwise don't call the clicked event.
				if(VersionChecker.current.isSameAs(VersionChecker.Version.v1_9_R1)){
					
					// The main-hand stack is compared with the event's item, so the call for an
					// item held in the off hand returns early.
					if(!event.getPlayer().getInventory().getItemInMainHand().equals(event.getItem())) return;
					
				}else{
					
					// Newer versions fire the event once per hand; only the main-hand firing goes
					// on.
					if(event.getHand() != EquipmentSlot.HAND){
						
						return;
						
					}
					
				}
				
				final ItemStack item = player.getInventory().getItemInMainHand();
				
				if(item == null || item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null){
					
					return;
					
				}
				
				// Reads the main hand again rather than using item; both refer to the same slot.
				item_name = ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName());
				item_stack = player.getInventory().getItemInMainHand().getType();
				
			}
			
			this.activateMatchingItem(event, item_name, item_stack);
			
		}
		
	}
	
	/**
	 * A match needs both the same material and the same colour-stripped name, and only the first
	 * matching entry is acted on. The entry's index decides the cast, so the manager's list must
	 * hold the seven hotbar item classes in order at indices 0 to 6. A match at index 7 or above
	 * is still cancelled but runs nothing. Cancelling before the action keeps the click from doing
	 * its normal block or item use.
	 */
	public void activateMatchingItem(final PlayerInteractEvent event, final String item_name, final Material item_stack){
		
		final Player player = event.getPlayer();
		final List<ParkourItem> items = this.getPlugin().getManager().getItems();
		
		for(int i = 0; i < items.size(); i++){
			
			final ItemStack current_item = items.get(i).getItem();
			final String current_name = ChatColor.stripColor(items.get(i).getName());
			
			if(current_item.getType().equals(item_stack) && current_name.equals(item_name)){
				
				event.setCancelled(true);
				
				//Get item actions here from the item manager.
				switch(i){
					
					case 0:
						
						FirstHotbarItem item_2 = (FirstHotbarItem) items.get(i);
						
						item_2.onClick(player);
						
						break;
						
					case 1:
						
						SecondHotbarItem item_3 = (SecondHotbarItem) items.get(i);
						
						item_3.onClick(player);
						
						break;
						
					case 2:
						
						ThirdHotbarItem item_4 = (ThirdHotbarItem) items.get(i);
						
						item_4.onClick(player);
						
						break;
					
					case 3:
						
						FourthHotbarItem item_5 = (FourthHotbarItem) items.get(i);
						
						item_5.onClick(player);
						
						break;
						
					case 4:
						
						FifthHotbarItem item_6 = (FifthHotbarItem) items.get(i);
						
						item_6.onClick(player);
						
						break;
						
					case 5:
						
						SixthHotbarItem item_7 = (SixthHotbarItem) items.get(i);
						
						item_7.onClick(player);
						
						break;
					
					case 6:
						
						SeventhHotbarItem item_8 = (SeventhHotbarItem) items.get(i);
						
						item_8.onClick(player);
						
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
