package org.quamemex.parkour;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.quamemex.hologram.HologramBlock;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.parkour.exception.ParkourLoadException;
import org.quamemex.player.PlayerParkour;
import org.quamemex.player.offline.ParkourPlayerData;
import org.quamemex.storage.ConfigFile;

/**
 * Holds every loaded course and finds a player's current run across all of them.
 */
public class ParkourManager {

    protected final QuameMex plugin = QuameMex.getInstance();

    private final List<Parkour> parkours = new ArrayList<>();

    public void load() throws ParkourLoadException {

        QuameMexManager manager = plugin.getManager();

        // A config with no Parkours section loads no courses and raises no error.
        if (manager.getParkoursConfig().getConfigurationSection("Parkours") == null) {
            return;
        }

        Set<String> data = manager.getParkoursConfig().getConfigurationSection("Parkours").getKeys(false);

        data
                /* Streams Secuenciales */
                .stream()
                /* Cargamos los Datos del Parkour */
                .map(parkourName -> {
                    // Creating the course registers it and loads its history before any point is
                    // read.
                    Parkour parkour = createParkour(parkourName); // Generador del Parkour.

                    ConfigFile parkourFile = manager.getParkoursConfig();

                    //Extraccion
                    Set<String> parkour_points = parkourFile.getConfigurationSection("Parkours." + parkourName + ".points")
                            .getKeys(false); // false or true to indicate to undentifies subSections.
                    parkour_points.forEach(pointId -> {
                        ConfigurationSection path = parkourFile.getConfigurationSection("Parkours." + parkourName +
                                ".points." + pointId);
                        // The yaw is read as a string and parsed. A missing yaw or world makes
                        // this point's loading fail.
                        Location location = new Location(Bukkit.getWorld(path.getString("world")),
                                path.getInt("x"),
                                path.getInt("y"),
                                path.getInt("z"),
                                Float.valueOf(path.getString("yaw")),
                                0);
                        // x and z are moved to the block centre and y stays on the block. Pitch is
                        // always 0.
                        location.setX(location.getBlockX() + 0.5);
                        location.setZ(location.getBlockZ() + 0.5);

                        ConfigFile configuration = manager.getConfig();

                        /* Puntos de inicio, finales y de control */
                        if (Integer.valueOf(pointId) == 1) { //Starter
                            List<String> template = configuration.getStringList("Settings.template.start");
                            for (int i = 0; i < template.size(); i++) {
                                // Each template list needs at least two lines, a title and a
                                // subtitle. The & colour codes are converted.
                                template.set(i, ChatColor.translateAlternateColorCodes('&', template.get(i)));
                            }
                            HologramBlock point = new HologramBlock(Integer.valueOf(pointId), location,
                                    template.get(0),
                                    template.get(1),
                                    "GOLD_PLATE", (byte) 0);
                            parkour.getPoints().add(point);

                        } else if (Integer.valueOf(pointId) == parkour_points.size()) { //Finisher
                            List<String> template = configuration.getStringList("Settings.template.finish");
                            for (int i = 0; i < template.size(); i++) {
                                template.set(i, ChatColor.translateAlternateColorCodes('&', template.get(i)));
                            }
                            HologramBlock point = new HologramBlock(Integer.valueOf(pointId), location,
                                    template.get(0),
                                    template.get(1),
                                    "GOLD_PLATE", (byte) 0);
                            parkour.getPoints().add(point);

                        } else { // CheckPoint

                            List<String> template = configuration.getStringList("Settings.template.checkpoint");
                            for (int i = 0; i < template.size(); i++) {
                                template.set(i, ChatColor.translateAlternateColorCodes('&',
                                        template.get(i).replace("%id", "" + (Integer.valueOf(pointId)-1))));
                            }
                            String title = template.get(0);
                            String subtitle = template.get(1);

                            HologramBlock point = new HologramBlock(Integer.valueOf(pointId), location,
                                    title,
                                    subtitle,
                                    "IRON_PLATE", (byte) 0);
                            parkour.getPoints().add(point);
                        }
                    });

                    // History was loaded in the constructor, so it is sorted here to set the
                    // initial ranking.
                    parkour.sort();
                    return parkour;
                })
                .forEachOrdered(parkour -> {
                    // A course is switched ON only after all of its points have been added.
                    parkour.setStatus(Parkour.ParkourStatus.ON);
                });
    }


    /* Metodo para obtener el mejor tiempo de un jugador en un parkour */
    private Long getBestTime(Parkour parkour, String uuid) {
        // This needs the player to have stored history on this course.
        ParkourPlayerData offlinePlayerParkour = parkour.getOfflinePlayer(uuid);
        return offlinePlayerParkour.getBestTime();
    }

    /* Metodo para entrar al parkour y agregarlo a la lista de enrolados */
    public PlayerParkour join(Parkour parkour, Player player) {
        // This is null for a player with no stored history. Parkour.finishPoint creates the record
        // on the first finish.
        ParkourPlayerData offlinePlayer = parkour.getOfflinePlayer(player.getUniqueId().toString());
        PlayerParkour playerParkour = new PlayerParkour(player, offlinePlayer);

        // No duplicate check is made here, so callers must check membership first, as Parkour.join
        // does.
        parkour.getPlayers().add(playerParkour);
        return playerParkour;
    }

    /* Metodo para salir de un parkour y eliminarlo de la lista de enrolados */
    public void leave(Parkour parkour, PlayerParkour playerParkour) {
        parkour.getPlayers().remove(playerParkour);
    }

    /* Metodo para revisar si el jugador esta dentro de un parkour y recorrer todos los parkours */
    public boolean isInParkour(Player player) {
        if (parkours.stream().anyMatch(parkour -> parkour.getPlayers().stream()
                .anyMatch(playerParkour -> Objects.equals(playerParkour.getPlayer(), player)))) {
            return true;
        }
        return false;
    }

    /* Metodo para extraer la partida del jugador en cualquier parkour.
     * Retorna nullo en caso de que no se encuentre ninguna coincidencia. */
    public PlayerParkour getPlayerParkour(Player player) {
        // The first match wins, which relies on a player being in at most one course.
        for (Parkour parkour : parkours) { // Recorre todos los parkours.
            for (PlayerParkour playerParkour : parkour.getPlayers()) { // Recorre todos los jugadores del parkour.
                if (Objects.equals(playerParkour.getPlayer(), player)) {
                    return playerParkour;
                }
            }
        }
        return null;
    }

    /* Metodo para extraer el parkour relacionado al jugador PlayerParkour.
     * Si no se encuentra retorna nullo */
    public Parkour getParkourOf(PlayerParkour playerParkour) {
        for (Parkour parkour : parkours) {
            if (parkour.getPlayers().contains(playerParkour)) {
                return parkour;
            }
        }
        return null;
    }

    /* Metodo para crear el parkour con el nombre especificado y devolverlo */
    public Parkour createParkour(String parkourName) {
        Parkour parkour = new Parkour(parkourName);
        parkours.add(parkour);
        return parkour;
    }

    /* Metodo para obtener el parkour por nombre, sin distinguir mayusculas.
     * Retorna nullo si no existe */
    public Parkour getParkour(String parkourName) {
        for (Parkour parkour : parkours) {
            // The name match ignores case, and the first course in load order wins.
            if (parkour.getParkourName().equalsIgnoreCase(parkourName)) {
                return parkour;
            }
        }
        return null;
    }

    /* Metodo para actualizar al jugador los hologramas de todos los puntos de todos los parkours */
    public void showPoints(Player player) {
        parkours.forEach(parkour -> parkour.getPoints().forEach(p -> {
            // A failure on one point is swallowed, so the remaining holograms still update.
            try {
                p.getTitleLine().sendSpawnTo(player);
                p.getSubtitleLine().sendSpawnTo(player);
            } catch (Exception ignored) {

            }
        }));
    }

    /* Metodo para actualizar al jugador los hologramas de todos los puntos de todos los parkours */
    public void hidePoints(Player player) {
        parkours.forEach(parkour -> parkour.getPoints().forEach(p -> {
            try {
                p.getTitleLine().removeFrom(player);
                p.getSubtitleLine().removeFrom(player);
            } catch (Exception ignored) {

            }
        }));
    }

    /* Metodo para retornar el Parkour desde el parkourManager. */
    public List<Parkour> getParkours() {
        // This returns the live list, so changes made by callers affect lookups here.
        return parkours;
    }
}
