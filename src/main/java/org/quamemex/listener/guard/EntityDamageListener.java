/*
 * Cancels all damage to players in a parkour. When such a player takes damage at block height 0 or
 * below while their parkour is ON, it also teleports them to a point chosen by how many timings
 * they have recorded.
 */
package org.quamemex.listener.guard;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

/**
 * Cancels damage of players in a parkour.
 *
 */
public class EntityDamageListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * Calls on entity damage event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onEntityDamage(final EntityDamageEvent event) {
        final QuameMexManager manager = plugin.getManager();

        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        // Every damage cause is cancelled for a player in a parkour, not only falls into the void.
        if (manager.getParkourManager().getPlayerParkour((Player) event.getEntity()) != null) {
            event.setCancelled(true);

            final Player player = (Player) event.getEntity();
            // Only players at block Y 0 or lower go on to the teleport; any higher, the damage is
            // simply cancelled and nothing else happens.
            if (player.getLocation().getBlockY() > 0) {
                return;
            }

            final ParkourManager parkourManager = manager.getParkourManager();
            final PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
            final Parkour parkour = parkourManager.getParkourOf(playerParkour);

            // Fell into the void: back to the last reached point.
            if (parkour.getStatus() == Parkour.ParkourStatus.ON) {
                // The timing count picks the target point: with 3 timings recorded, the player is
                // sent to getPoints().get(2), which is the third point in the list.
                final int contentPlayer = playerParkour.getTimings().size();
                player.teleport(parkour.getPoints().get(contentPlayer - 1).getLocation());
            }
        }
    }
}
