/*
 * Menu item that lets a player leave a running parkour. It restores the player's saved state,
 * drops the player's state entry and removes the player from the parkour.
 */
package org.quamemex.items;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.PlayerState;

public class ParkourCancelItem extends MenuItem{

    public ParkourCancelItem(QuameMex plugin){
        super(plugin, "Settings.items.parkour-cancel", "BED", (byte) 0);
    }

    public void onClick(Player player) {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        Parkour parkour = map.get(player).getParkour();
        // The parkour was read above because it is reachable only through the state entry removed
        // next.
        map.get(player).restore();
        map.remove(player);
        parkour.removePlayer(player);
    }
}
