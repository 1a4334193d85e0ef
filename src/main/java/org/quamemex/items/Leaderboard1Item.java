/*
 * Menu item that creates a balloon at the player's location, named after the open inventory's
 * title with the suffix _leaderboard_icon and passed the plugin's name as the third argument.
 */
package org.quamemex.items;

import org.bukkit.entity.Player;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.main.QuameMex;
import org.quamemex.objects.SkullItem;

public class Leaderboard1Item extends MenuItem{


    public Leaderboard1Item(QuameMex plugin){

        super(plugin, "Settings.items.leaderboard-1",  new SkullItem("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzY1MDViMWJlZmJhMjQyMTcwYTQ2ZTg5NDdiNTJhZWE1NGE1OTA2MGYzZTFjMzZmMjFjZWJiNDQ2OTBmOGIwYyJ9fX0=").getItemStack());

    }


    public void onClick(Player player) {
        // The title is expected to be the parkour name, e.g. title "tower" yields
        // "tower_leaderboard_icon".
        String name = player.getOpenInventory().getTitle();
        WelteViaAPI.createBalloon(name + "_leaderboard_icon", player.getLocation(), this.getPlugin().getName());
    }
}
