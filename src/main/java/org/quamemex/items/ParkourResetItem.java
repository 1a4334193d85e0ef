/*
 * Menu item that teleports the player to the first point of their current parkour; it only
 * teleports and leaves the parkour history untouched.
 */
package org.quamemex.items;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.PlayerState;

public class ParkourResetItem extends MenuItem{

    public ParkourResetItem(QuameMex plugin){
        super(plugin, "Settings.items.parkour-reset", "WOOD_DOOR", (byte) 0);
    }

    public void onClick(Player player) {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        Parkour parkour = map.get(player).getParkour();
        // Index 0 holds the start, since placePoint adds the start first when the list is empty.
        player.teleport(parkour.getPoints().get(0).getLocation());
    }
}
