/*
 * Creator item whose inventory click spawns a balloon with WelteViaAPI at the clicker's location
 * and then closes the clicker's inventory. Its interact and block-place handlers do nothing. The
 * balloon id is the open inventory's title plus "-leaderboard-top".
 */
package org.quamemex.item.balloon;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.item.CreatorItem;

public class LeaderboardTopBalloon extends CreatorItem
{

    private static final String SETTINGS_KEY = "Settings.items.leaderboard-2";
    /**
     * Same texture as LeaderboardPlayerBalloon; only the balloon id suffix differs.
     */
    private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDUzZmExYjU3ZTRmNzg0ZDE2ZTVhMmRhYTJmNzQ2YjJlY2ZlNjI0Y2NkNzRhNGQ0YWNjNmEyZTZhMDgzZjU0ZSJ9fX0=";

    public LeaderboardTopBalloon()
    {
        super( "ItemBalloon2", SETTINGS_KEY, TEXTURE );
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
        Player player = (Player) event.getWhoClicked();
        // The title must be taken before closeInventory, while the clicked view is still the open
        // one.
        String name = player.getOpenInventory().getTitle();
        // For a title "Spawn", the id is "Spawn-leaderboard-top".
        WelteViaAPI.createBalloon( name + "-leaderboard-top", player.getLocation(), plugin.getName() );
        player.closeInventory();
    }

}
