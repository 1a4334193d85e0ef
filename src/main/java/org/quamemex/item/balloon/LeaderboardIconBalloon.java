/*
 * Creator item that, when clicked in an inventory, spawns a balloon through WelteViaAPI at the
 * clicking player's location and then closes their inventory. Interacting with it or placing it
 * does nothing. The balloon id is the open inventory's title followed by a fixed suffix.
 */
package org.quamemex.item.balloon;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.item.CreatorItem;

public class LeaderboardIconBalloon extends CreatorItem
{

    private static final String SETTINGS_KEY = "Settings.items.leaderboard-1";
    private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzY1MDViMWJlZmJhMjQyMTcwYTQ2ZTg5NDdiNTJhZWE1NGE1OTA2MGYzZTFjMzZmMjFjZWJiNDQ2OTBmOGIwYyJ9fX0=";

    public LeaderboardIconBalloon()
    {
        super( "ItemBalloon1", SETTINGS_KEY, TEXTURE );
    }

    @Override
    public void onInteract( PlayerInteractEvent event )
    {
    }

    @Override
    public void onBlockPlace( BlockPlaceEvent event )
    {
    }

    @Override
    public void onInventoryClick( InventoryClickEvent event )
    {
        // The cast assumes that only players click this item.
        Player player = (Player) event.getWhoClicked();
        String name = player.getOpenInventory().getTitle();
        // With an open inventory titled "Spawn", the id becomes "Spawn-leaderboard-icon"; the
        // plugin's name is passed along as well.
        WelteViaAPI.createBalloon( name + "-leaderboard-icon", player.getLocation(), plugin.getName() );
        player.closeInventory();
    }

}
