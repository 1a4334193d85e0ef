/*
 * Menu item that teleports the player back to the last point they reached in their current
 * parkour.
 */
package org.quamemex.items;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.PlayerState;

public class ParkourPointItem extends MenuItem{

    public ParkourPointItem(QuameMex plugin){
        super(plugin, "Settings.items.parkour-point", "IRON_PLATE", (byte) 0);
    }

    public void onClick(Player player) {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        Parkour parkour = map.get(player).getParkour();
        // teleports the player back to the last point reached
        int content_player = parkour.findHistory(player).getReachedPoints().size();
        // The count n of reached points is used as a 1-based position, so it maps to list index
        // n-1, e.g. 2 reached points send the player to index 1; at least one reached point is
        // required.
        player.teleport(parkour.getPoints().get(content_player - 1).getLocation());
    }
}
