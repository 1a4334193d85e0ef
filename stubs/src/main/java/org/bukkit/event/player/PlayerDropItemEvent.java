// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {

    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
