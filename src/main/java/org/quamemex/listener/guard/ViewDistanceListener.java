package org.quamemex.listener.guard;

import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.quamemex.hologram.LegacyMaterial;
import org.quamemex.hologram.HologramBlock;
import org.quamemex.player.PlayerParkour;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

/**
 * Represents a view distance listener.
 *
 */
public class ViewDistanceListener implements Listener {

    protected final QuameMex plugin = QuameMex.getInstance();

    private int viewDistance;
    /**
     * Holds the position where holograms were last refreshed for each player. It is static so
     * PlayerQuitListener can remove players who quit.
     */
    private static HashMap<Player, Location> lastLocations = new HashMap<>();

    private static final Material GOLD_PLATE;
    private static final Material IRON_PLATE;
    static {
        GOLD_PLATE = LegacyMaterial.GOLD_PLATE.toMaterial();
        IRON_PLATE = LegacyMaterial.IRON_PLATE.toMaterial();
    }

    /**
     * Gets boolean if the player is out of range or not.
     *
     * @param player Player.
     * @param distance Distance.
     * @return True if the player is out of range.
     */
    private boolean isOutOfRange(final Player player, final int distance) {
        // With no stored position a refresh is due, for example on the first move after joining.
        if (!lastLocations.containsKey(player)) {
            return true;
        }

        if (lastLocations.get(player).getWorld().getName().equals(player.getLocation().getWorld().getName())) {
            // Location.distance only works within one world, so it is used here only after the
            // world check. A refresh is due after moving more than the given distance from the stored
            // position.
            return lastLocations.get(player).distance(player.getLocation()) > distance;
        }
        // After a world change the entry is cleared and false is returned. The next move then
        // finds no entry and triggers the refresh.
        lastLocations.remove(player);
        return false;
    }

    /**
     * Calls on player move event.
     *
     * @param event Event.
     */
    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) {
        final QuameMexManager manager = plugin.getManager();
        final ParkourManager parkourManager = manager.getParkourManager();

        // Hologram visibility is recalculated only after 10 blocks of movement, not on every move
        // event.
        if (isOutOfRange(event.getPlayer(), 10)) {
            final Player player = event.getPlayer();
            // The destination is stored, so the next refresh comes 10 more blocks away from here.
            lastLocations.put(player, event.getTo());

            parkourManager.getParkours().forEach(parkour -> {
                for (final HologramBlock point : parkour.getPoints()) {
                    // Points in other worlds are left as they are.
                    if (player.getLocation().getWorld().getName().equals(point.getLocation().getWorld().getName())) {
                        try {
                            // A point farther than viewDistance has both lines hidden, and a
                            // nearer point has them shown. Exceptions are swallowed so one point
                            // cannot stop the rest.
                            if (player.getLocation().distance(point.getLocation()) > viewDistance) {
                                    point.getTitleLine().removeFrom(player);
                                    point.getSubtitleLine().removeFrom(player);
                            } else {
                                point.getTitleLine().sendSpawnTo(player);
                                point.getSubtitleLine().sendSpawnTo(player);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

        final Player player = event.getPlayer();
        final Location location = player.getLocation();

        final PlayerParkour playerParkour = parkourManager.getPlayerParkour(event.getPlayer());
        if (playerParkour != null) {
            final Parkour parkour = parkourManager.getParkourOf(playerParkour);
            // Flight is stopped during a running parkour. Clearing allowFlight as well keeps the
            // player from taking off again.
            if (parkour.getStatus() == Parkour.ParkourStatus.ON && player.isFlying()) {
                player.setAllowFlight(false);
                player.setFlying(false);
            }
        }

        final Material material = location.getBlock().getType();
        // Point actions only trigger when the block at the player's feet is a plate.
        if (Objects.equals(material, GOLD_PLATE) || Objects.equals(material, IRON_PLATE)) {
            for (final Parkour parkour : manager.getParkourManager().getParkours()) {
                for (final HologramBlock point : parkour.getPoints()) {
                    if (isSameBlock(location, point.getLocation())) {
                        // Every branch returns, so one move handles at most one point.
                        if (parkour.getStatus() == Parkour.ParkourStatus.OFF) {
                            parkour.sendMessage(player, Messages.DISABLED);
                            return;
                        } else if (point.getId() == 1) {
                            parkour.join(player);
                            return;
                        } else if (point.getId() == parkour.getPoints().get(parkour.getPoints().size() - 1).getId()) {
                            if (playerParkour != null) {
                                parkour.checkPoint(playerParkour, point);
                            } else {
                                parkour.sendMessage(player, Messages.NOTIFY);
                            }
                            return;
                        } else if (playerParkour != null) {
                            parkour.touchPoint(playerParkour, point);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Detects if location of two blocks are same or not.
     *
     * @param location1 Location of block 1.
     * @param location2 Location of block 2.
     * @return True if same.
     */
    public boolean isSameBlock(final Location location1, final Location location2) {
        return (location1.getWorld().getName().equals(location2.getWorld().getName())
                && location1.getBlockX() == location2.getBlockX()
                && location1.getBlockY() == location2.getBlockY()
                && location1.getBlockZ() == location2.getBlockZ());
    }

    /**
     * Gets last locations.
     *
     * @return last locations.
     */
    public static HashMap<Player, Location> getLastLocations() {
        return lastLocations;
    }

    /**
     * Sets view distance value.
     *
     * @param viewDistance View distance value.
     */
    public void setViewDistance(final int viewDistance) {
        this.viewDistance = viewDistance;
    }
}
