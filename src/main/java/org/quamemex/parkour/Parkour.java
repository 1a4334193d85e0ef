/*
 * Models one parkour course: its name, its ordered hologram points, the runs in progress and each
 * player's stored record times, keyed by UUID and loaded from the history config. A run begins in
 * join, which calls start, and start registers it through ParkourManager and stamps point 1.
 * touchPoint then records checkpoints in strict id order, and jumping ahead fails the run.
 * checkPoint handles the finish: a run holding one timing per earlier point goes to finishPoint,
 * which compares it with the stored record, persists it when needed and removes the run. markBusy
 * starts an 80-tick cooldown that sendMessage and join check to suppress repeated messages and
 * restarts.
 */
package org.quamemex.parkour;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.quamemex.hologram.HologramBlock;
import org.quamemex.item.ItemManager;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.message.Messages;
import org.quamemex.player.PlayerParkour;
import org.quamemex.player.offline.ParkourPlayerData;
import org.quamemex.player.timing.TimingPlayerParkour;

public class Parkour {

    /* Managers */
    protected final QuameMex plugin = QuameMex.getInstance();
    /**
     * Read while the field is initialised, so the plugin instance and its manager must exist
     * before any Parkour is constructed.
     */
    protected final QuameMexManager coreManager = plugin.getManager();

    private final String parkourName;
    /**
     * Ids are 1-based: ParkourManager.load makes id 1 the start plate and the highest id the
     * finish. getPoints hands out this live list, so callers add and remove points on it directly.
     */
    private final List<HologramBlock> points = new ArrayList<>();
    /**
     * Holds the active runs. ParkourManager.join and leave add and remove entries through
     * getPlayers.
     */
    private List<PlayerParkour> players = new ArrayList<>();
    /**
     * Players muted by sendMessage(Player, String). Each entry is removed by a task scheduled 80
     * ticks after markBusy adds it, and List.remove drops one occurrence per call.
     */
    private List<Player> delayedPlayers = new ArrayList<>();
    /**
     * The order of this map matters: sort rebuilds it by ascending best time, and getEntry reads
     * entries by position.
     */
    private LinkedHashMap<String, ParkourPlayerData> offlinePlayers = new LinkedHashMap<>();
    private ParkourStatus status;

    public Parkour(String parkourName) {
        this.parkourName = parkourName;
        this.status = ParkourStatus.OFF;

        // If loadHistory throws, for example when the history file has no "History" section and
        // getConfigurationSection returns null, the exception is ignored and the map stays empty.
        try {
            this.offlinePlayers = loadHistory();

        } catch (Exception ignored) {
        }
    }

    /* Metodo para guardar el estado y los puntos de un parkour */
    public void save() {
        // The status is stored by enum name. Coordinates are written as block integers, so the
        // +0.5 centring that ParkourManager.load adds is dropped here and applied again on load.
        coreManager.getParkoursConfig().set("Parkours." + parkourName + ".status", getStatus().toString());

        for (HologramBlock point : points) {
            coreManager.getParkoursConfig().set("Parkours." + parkourName + ".points." + point.getId() +
                    ".world", point.getLocation().getWorld().getName());
            coreManager.getParkoursConfig().set("Parkours." + parkourName + ".points." + point.getId() +
                    ".x", point.getLocation().getBlockX());
            coreManager.getParkoursConfig().set("Parkours." + parkourName + ".points." + point.getId() +
                    ".y", point.getLocation().getBlockY());
            coreManager.getParkoursConfig().set("Parkours." + parkourName + ".points." + point.getId() +
                    ".z", point.getLocation().getBlockZ());
            coreManager.getParkoursConfig().set("Parkours." + parkourName + ".points." + point.getId() +
                    ".yaw", point.getLocation().getYaw());
        }
        coreManager.getParkoursConfig().save();
    }

    /* Metodo para al Tocar el ultimo punto */
    public void checkPoint(PlayerParkour playerParkour, HologramBlock point) {
        // A run that went through every checkpoint has one timing per point except the finish.
        // With points 1 to 4, timings {1,2,3} give 3 == 4-1; any other count fails the run.
        int content_points = this.getPoints().size()-1;
        int content_player = playerParkour.getTimings().size();

        /* Detecta si uso el citerio de seguimiento de puntos y le falta puntos por tocar */
        if(content_points != content_player){
            fail(playerParkour);
            return;
        }
        // restore runs on success as well, before the record handling and the removal in
        // finishPoint.
        playerParkour.restore();
        finishPoint(playerParkour, point);
    }

    /* Metodo para entrar a un parkour */
    public void join(Player player) {
        /* Si el jugador ya esta jugando este parkour */
        if (isPlaying(player)) {
            PlayerParkour playerParkour = coreManager.getParkourManager().getPlayerParkour(player);

            // While the run is in its 80-tick busy cooldown, a repeated join does not restart it.
            if (!playerParkour.isBusy()) reset(playerParkour);

            return;
        }
        /* Si ha empezado otro parkour */
        else if (coreManager.getParkourManager().isInParkour(player)) {
            // The player has a run on another course, so only the cooldown-gated STARTED message
            // is sent.
            sendMessage(coreManager.getParkourManager().getPlayerParkour(player), Messages.STARTED);
            return;
        }
        start(player);
    }

    /* Metodo para empezar el parkour desde cero */
    private void start(Player player) {
        // The manager builds the run with this course's stored record for the player's UUID, which
        // is null for a first attempt, and adds it to players.
        PlayerParkour playerParkour = coreManager.getParkourManager().join(this, player);

        // Stamping point 1 now makes touchPoint expect id 2 as the next point.
        playerParkour.addTiming(1, new TimingPlayerParkour(playerParkour));
        /* Inicia */
        HashMap<String, String> map = new HashMap<>();
        map.put("%parkour", this.getParkourName());
        coreManager.getMessageSender().sendFormatted(player, Messages.START, map);

        /* Mark para que no vuelva a ejecutar mensajes */
        markBusy(playerParkour);

        /* Otorgar items */
        Inventory inventory = player.getInventory();
        ItemManager itemManager = coreManager.getItemManager();
        // Hotbar slots 3 to 5 are overwritten with the course items, whatever they held before.
        inventory.setItem(3, itemManager.getItem("ItemCheckpoint").getItemStack());
        inventory.setItem(4, itemManager.getItem("ItemReset").getItemStack());
        inventory.setItem(5, itemManager.getItem("ItemStop").getItemStack());
    }

    /* Metodo para tocar el ultimo punto */
    private void finishPoint(PlayerParkour playerParkour, HologramBlock point) {
        /* Punto actual del jugador */
        TimingPlayerParkour timingPlayerParkour = new TimingPlayerParkour(playerParkour);

        int pointId = point.getId();
        // After this put, the run holds a timing for every point, the finish included.
        playerParkour.getTimings().put(pointId, timingPlayerParkour);

        /* Variables reservadas */
        HashMap<String, String> map = new HashMap<>();
        map.put("%parkour", this.getParkourName());
        // Shown as id minus one, so checkpoint labels count from the first plate after the start.
        // Point id 4 displays as "3".
        map.put("%point_id", "" + (point.getId()-1));
        map.put("%time", playerParkour.getFormattedTime());
        map.put("%point_time", timingPlayerParkour.getFormattedTime());

        /* Extraemos del archivo los datos del jugador */
        ParkourPlayerData offlinePlayerParkour = playerParkour.getOfflinePlayerParkour();
        Player player = playerParkour.getPlayer();

        /* En caso de que sea nuevo en extraer el mapa todos sus records */
        if (offlinePlayerParkour == null) {
            offlinePlayerParkour = new ParkourPlayerData();
            String uuid = playerParkour.getPlayer().getUniqueId().toString();

            playerParkour.setOfflinePlayerParkour(offlinePlayerParkour);
            this.offlinePlayers.put(uuid, offlinePlayerParkour);
        }
        /* Verificar si record por tiempo del parkour completo */
        if (offlinePlayerParkour.getTimings().size() == point.getId()) {

            // This reference is taken before saveHistory clears and refills the stored timings, so
            // the point comparison below still uses the previous record.
            TimingPlayerParkour recordTimingPlayerParkour = offlinePlayerParkour.getTimings().get(point.getId());
            Long recordTime = offlinePlayerParkour.getBestTime();

            map.put("%time_best", offlinePlayerParkour.getFormattedBestTime());
            map.put("%point_best", offlinePlayerParkour.getTimings().get(point.getId()).getFormattedTime());


            // The comparison is strict, so a tie keeps the old record and nothing is saved.
            if (playerParkour.getTime() < recordTime) {
                this.saveHistory(playerParkour);
                coreManager.getMessageSender().sendFormatted(player, Messages.FINISH_RECORD, map);
            }
            else coreManager.getMessageSender().sendFormatted(player, Messages.FINISH_OLD, map);

            /* Verificar si record por tiempo del punto actual, con el segmento de parkour */
            Long timeRaw = timingPlayerParkour.getTime();
            // Compares only this run's finish-point timing with the stored timing for the same id.
            if (timeRaw < recordTimingPlayerParkour.getTime()) {
                coreManager.getMessageSender().sendFormatted(player, Messages.POINT_RECORD, map);
            } else {
                coreManager.getMessageSender().sendFormatted(player, Messages.POINT_OLD, map);
            }
        } else {
            /* En caso de que no haya records de parkour */
            coreManager.getMessageSender().sendFormatted(player, Messages.FINISH_NEW, map);
            coreManager.getMessageSender().sendFormatted(player, Messages.POINT_NEW, map);
            this.saveHistory(playerParkour);
        }
        // Marks the Bukkit player rather than the run, because the run is discarded next; this
        // mutes sendMessage(Player, String) for 80 ticks.
        markBusy(player);

        // Called last, so isPlaying and ParkourManager.isInParkour report false only after every
        // message has been sent.
        coreManager.getParkourManager().leave(this, playerParkour);
    }

    /* Metodo para reinicia partida */
    private void reset(PlayerParkour playerParkour) {
        playerParkour.getTimings().clear();
        // Starts again from the start plate, with the same stamping as start, without giving items
        // again.
        playerParkour.addTiming(1, new TimingPlayerParkour(playerParkour));
        sendMessage(playerParkour, Messages.RESET);
        markBusy(playerParkour);
    }

    /* Metodo para fallar el parkour */
    private void fail(PlayerParkour playerParkour) {
        // On failure the run is restored, messaged, put into cooldown and then removed from
        // players.
        playerParkour.restore();

        HashMap<String, String> map = new HashMap<>();
        map.put("%parkour", this.getParkourName());
        coreManager.getMessageSender().sendFormatted(playerParkour.getPlayer(), Messages.FAILED, map);

        markBusy(playerParkour);
        coreManager.getParkourManager().leave(this, playerParkour);
    }

    /* Metodo para tocar un puntos del parkour */
    public void touchPoint(PlayerParkour playerParkour, HologramBlock point) {
        HashMap<Integer, TimingPlayerParkour> timingsPlayerParkour = playerParkour.getTimings();

        int pointId = point.getId();
        // The next expected id is the timing count plus one: after the start, timings {1} expect
        // id 2.
        int nextPointId = timingsPlayerParkour.size() + 1;

        /* Si sobre pasa los puntos */
        if (pointId > nextPointId) {
            fail(playerParkour);
            return;
        }/* Si sigue el criterio los puntos */
        else if (pointId == nextPointId) {
            TimingPlayerParkour timingPlayerParkour = new TimingPlayerParkour(playerParkour);
            timingsPlayerParkour.put(pointId, timingPlayerParkour);

            HashMap<String, String> map = new HashMap<>();

            map.put("%parkour", this.getParkourName());
            map.put("%point_id", "" + (point.getId()-1));
            map.put("%time", playerParkour.getFormattedTime());
            map.put("%point_time", timingPlayerParkour.getFormattedTime());


            /* Tiempo Actual */
            Long timeRaw = timingPlayerParkour.getTime();

            ParkourPlayerData offlinePlayerParkour = playerParkour.getOfflinePlayerParkour();
            Player playerBukkit = playerParkour.getPlayer();

            // Without any stored data for the player, every checkpoint is reported as NEW.
            if (offlinePlayerParkour != null) {
                // The stored data lacks this point id, so the point is reported as NEW and the
                // method ends before %point_best is needed.
                if (!offlinePlayerParkour.getTimings().containsKey(point.getId())) {
                    coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT, map);
                    coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT_NEW, map);
                    return;
                }

                TimingPlayerParkour recordTimingPlayerParkour = offlinePlayerParkour.getTimings().get(point.getId());
                map.put("%point_best", recordTimingPlayerParkour.getFormattedTime());

                /* Si le gano al record de este punto */
                if (timeRaw < recordTimingPlayerParkour.getTime()) {
                    coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT, map);
                    coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT_RECORD, map);

                }/* En caso de que le perdio al record de este punto */
                else {
                    coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT, map);
                    coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT_OLD, map);
                }
            } else {
                coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT, map);
                coreManager.getMessageSender().sendFormatted(playerBukkit, Messages.POINT_NEW, map);
            }
        }
    }
    /* Metodo para ordenar de bajo a alto de tiempo record de parkour terminado */
    public void sort() {
        // Nothing to reorder when there are no records.
        if (this.getOfflinePlayers().isEmpty()) return;

        // Orders players by ascending best time, fastest first.
        Comparator<Map.Entry<String, ParkourPlayerData>> valueComparator = (e1, e2) ->
                        e1.getValue().getBestTime().compareTo(e2.getValue().getBestTime());

        LinkedHashMap<String, ParkourPlayerData> sortedMap = this
                .getOfflinePlayers()
                .entrySet()
                .stream()
                .sorted(valueComparator)
                /* Encadena en un arreglo y lo lee secuencialmente */
                .collect(Collectors.toMap( Map.Entry::getKey, Map.Entry::getValue,
                                (e1, e2) -> e1, LinkedHashMap::new));

        // Swaps in a new map instead of reordering the old one, so a reference obtained earlier
        // from getOfflinePlayers keeps the previous order.
        this.offlinePlayers = sortedMap;
    }

    /* Metodo para extraer el uuid y los datos del jugador en la posicion indicada */
    public Object[] getEntry(int index) {
        try {
            // Returns {uuid, data}; after sort, index 0 is the fastest player. A negative or too
            // large index throws ArrayIndexOutOfBoundsException from the key array, which becomes
            // null.
            return new Object[]{offlinePlayers.keySet().toArray()[index],
                    offlinePlayers.get(offlinePlayers.keySet().toArray()[index])};
        } catch (ArrayIndexOutOfBoundsException exception) {
            return null;
        }
    }

    /* Metodo para parkour con uuid relacionados */
    public ParkourPlayerData getOfflinePlayer(String uuid) {
        // Null when the UUID has no record on this course.
        return getOfflinePlayers().get(uuid);
    }

    /* Metodo para guardar record de un parkour relacionado a un jugador */
    private void saveHistory(PlayerParkour playerParkour) {
        // Requires the run's record object to be set; finishPoint sets it before each call.
        ParkourPlayerData offlinePlayerParkour = playerParkour.getOfflinePlayerParkour();

        // The stored timings are replaced by the whole run, not merged with them.
        offlinePlayerParkour.getTimings().clear();

        for (Map.Entry<Integer, TimingPlayerParkour> map : playerParkour.getTimings().entrySet()) {
            String uuid = playerParkour.getPlayer().getUniqueId().toString();
            int id = map.getKey();

            long time = map.getValue().getTime();

            offlinePlayerParkour.addTiming(id, new TimingPlayerParkour(time));
            // Stored under History.<uuid>.<parkour name>.<point id> as a long, the same layout
            // that loadHistory reads.
            coreManager.getHistoryConfig().set("History." + uuid + "." + this.getParkourName() + "." + id, time);
        }
        coreManager.getHistoryConfig().save();
        // Re-sorted at once so position-based reads through getEntry reflect the new time.
        this.sort();
    }

    /* Metodo para enviar mensajes generales al sistema bukkit para jugadores que no han empezado el parkour */
    public void sendMessage(Player player, String id) {
        // Muted players get nothing, and each message that is sent starts a fresh 80-tick mute.
        if (delayedPlayers.contains(player)) return;

        HashMap<String, String> data = new HashMap<>();
        data.put("%parkour", this.getParkourName());

        coreManager.getMessageSender().sendFormatted(player, id, data);
        markBusy(player);
    }

    /* Metodo para enviar mensajes generales al sistema programado para jugadores que han empezado el parkour */
    public void sendMessage(PlayerParkour playerParkour, String id) {
        // A busy run gets no message. Otherwise it is marked busy first, so each window sends at
        // most one message.
        if (!playerParkour.isBusy()) {
            markBusy(playerParkour);

            HashMap<String, String> data = new HashMap<>();
            data.put("%parkour", this.getParkourName());

            coreManager.getMessageSender().sendFormatted(playerParkour.getPlayer(), id, data);
        }
    }

    /* Metodo para esperar 4 segundos (80 ticks) antes de enviar otro mensaje */
    public void markBusy(Object player) {
        // The parameter accepts either kind of object; anything else is ignored. At 20 ticks per
        // second, 80 ticks is about 4 seconds.
        if (player instanceof PlayerParkour) {

            PlayerParkour playerParkour = (PlayerParkour) player;
            playerParkour.setBusy(true);

            // The scheduled task runs on the server thread and clears the flag whatever state the
            // run is in by then.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
                    () -> playerParkour.setBusy(false), 80L);

        } else if (player instanceof Player) {

            Player playerObject = (Player) player;
            // Shared list, so the mute applies only on this course.
            delayedPlayers.add(playerObject);

            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
                    () -> delayedPlayers.remove(playerObject), 80L);
        }
    }

    /* Metodo para remover el ultimo punto de un parkour */
    public void removeLastPoint() {
        // Removes both hologram lines and the plate block, then drops the point. An exception at
        // any step skips the rest silently.
        try {
            if (this.getPoints().size() > 0) {
                HologramBlock point = this.getPoints().get(this.getPoints().size()-1);
                point.getTitleLine().removeFromWorld();
                point.getSubtitleLine().removeFromWorld();
                point.getLocation().getBlock().setType(Material.AIR);
                this.getPoints().remove(point);
            }
        } catch (Exception ignored) {

        }
    }

    /* Metodo para remover los puntos del parkour */
    public void removeAllPoints() {
        try {
            // Only the world objects are cleared; the points stay in the list.
            for (HologramBlock point : this.getPoints()) {
                point.getTitleLine().removeFromWorld();
                point.getSubtitleLine().removeFromWorld();
                point.getLocation().getBlock().setType(Material.AIR);
            }
        } catch (Exception ignored) {

        }
    }

    /* Metodo para cargar el historial de los jugadores en un parkour */
    private LinkedHashMap<String, ParkourPlayerData> loadHistory() throws Exception {
        // Builds the map in the config's key order; ordering by time is left to sort, which
        // ParkourManager.load calls after loading.
        LinkedHashMap<String, ParkourPlayerData> output = new LinkedHashMap<>();
        /* Ruta del historial */
        ConfigurationSection historySection = coreManager.getHistoryConfig().getConfigurationSection("History");
        /* Extraccion Datos de archivo */
        historySection.getKeys(false).forEach(uuidValue -> {
            ConfigurationSection uuidSection = historySection.getConfigurationSection(uuidValue);

            // Only UUIDs with an entry for this course are included.
            if (uuidSection.contains(this.getParkourName())) {
                ConfigurationSection mapSection = uuidSection.getConfigurationSection(this.getParkourName());
                ParkourPlayerData offlinePlayerParkour = new ParkourPlayerData();

                // Each key is parsed as a point id. A non-numeric key throws NumberFormatException
                // out of this method, which the constructor ignores, so none of the parsed history
                // is kept.
                mapSection.getKeys(false).forEach(value -> offlinePlayerParkour.addTiming(Integer.parseInt(value),
                                        new TimingPlayerParkour(mapSection.getLong(value))));
                output.put(uuidValue, offlinePlayerParkour);
            }
        });
        // Returned unsorted.
        return output;
    }

    /* Metodo para revisar si el jugador participa en una partida de parkour */
    private boolean isPlaying(Player player) {
        // Searches only this course's runs, matching on the Player object.
        if (players.stream().anyMatch(playerParkour -> Objects.equals(player, playerParkour.getPlayer()))) {
            return true;
        }
        return false;
    }
    /* ---------------------------------------------------------------------------------------------------*/

    public String getParkourName() {
        return parkourName;
    }

    /**
     * The live list, not a copy.
     */
    public List<HologramBlock> getPoints() {
        return points;
    }

    public ParkourStatus getStatus() {
        return status;
    }

    public void setStatus(ParkourStatus status) {
        this.status = status;
    }

    /**
     * The live list that ParkourManager.join and leave modify.
     */
    public List<PlayerParkour> getPlayers() {
        return players;
    }

    /**
     * The current map instance; sort replaces it with a new one.
     */
    public LinkedHashMap<String, ParkourPlayerData> getOfflinePlayers() {
        return offlinePlayers;
    }

    /**
     * The constructor sets OFF, and ParkourManager.load switches each loaded course to ON.
     */
    public enum ParkourStatus {

        OFF, ON
    }
}
