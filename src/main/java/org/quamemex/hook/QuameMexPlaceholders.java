/*
 * Serves parkour leaderboard values to PlaceholderAPI under the identifier quamemex, reading each
 * map from the plugin's ParkourManager. The request identifier is split on underscores. Three
 * parts name a map, a field and a 1-based place. Two parts name a map and a field for the
 * requesting player. A missing map, an absent entry or an unknown field gives blank text, "?" or a
 * struck-through zero time, and any exception returns null.
 */
package org.quamemex.hook;

import java.util.ArrayList;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;
import org.quamemex.player.offline.ParkourPlayerData;

public class QuameMexPlaceholders extends PlaceholderExpansion {

    private final QuameMex plugin;

    public QuameMexPlaceholders() {
        this.plugin = QuameMex.getInstance();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        return QuameMex.getInstance().getDescription().getAuthors().toString();
    }

    @Override
    public String getIdentifier() {
        return "quamemex";
    }

    @Override
    public String getVersion() {
        return QuameMex.getInstance().getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // Requests without a player return blank text, even the place form that never reads the
        // player.
        if (player == null) {
            return "";
        }

        try {
            // A map name containing an underscore adds a part and falls to the blank branch;
            // "spawn_time_1" gives map spawn, type time and index 0.
            String[] values = identifier.split("_");
            if (values.length == 3) {
                String map = values[0];
                String type = values[1];
                // Converts the 1-based place to the 0-based index getEntry takes; a non-numeric
                // value throws, and the catch below returns null.
                int place = Integer.valueOf(values[2]) - 1;

                QuameMexManager quameMexManager = plugin.getManager();
                ParkourManager parkourManager = quameMexManager.getParkourManager();
                Parkour parkour = parkourManager.getParkour(map);
                if (parkour == null) {
                    return "";
                }

                // The casts below require the entry's first element to be a UUID string and its
                // second the stored run data.
                Object[] arrayOfflinePlayer = parkour.getEntry(place);
                if (arrayOfflinePlayer == null) {
                    switch (type) {
                        case "name":
                            return "";
                        case "time":
                            // With no entry at that index, a time-shaped value is still returned,
                            // struck through and followed by a colour reset.
                            return ChatColor.STRIKETHROUGH + "00:00.000" + ChatColor.RESET;
                        default:
                            return "";
                    }
                }

                String uuid = (String) arrayOfflinePlayer[0];
                ParkourPlayerData offlinePlayerParkour = (ParkourPlayerData) arrayOfflinePlayer[1];
                switch (type) {
                    case "name":
                        return Bukkit.getOfflinePlayer(UUID.fromString(uuid)).getName();
                    case "time":
                        return offlinePlayerParkour.getFormattedTime();
                    default:
                        return "";
                }
            } else if (values.length == 2) {
                String map = values[0];
                String type = values[1];

                QuameMexManager quameMexManager = plugin.getManager();
                ParkourManager parkourManager = quameMexManager.getParkourManager();
                Parkour parkour = parkourManager.getParkour(map);
                if (parkour == null) {
                    return "";
                }

                // Looks up the requester's stored run by UUID string; null means no recorded run
                // on this map.
                ParkourPlayerData offlinePlayerParkour = parkour.getOfflinePlayer(player.getUniqueId().toString());
                if (offlinePlayerParkour == null) {
                    switch (type) {
                        case "time":
                            return ChatColor.STRIKETHROUGH + "00:00.000" + ChatColor.RESET;
                        case "place":
                            return "?";
                        default:
                            return "?";
                    }
                }

                switch (type) {
                    case "time":
                        return offlinePlayerParkour.getFormattedTime();
                    case "place":
                        // Rank is the UUID's position in the getOfflinePlayers key set plus one,
                        // so it follows that set's iteration order; an absent key gives -1,
                        // printed as 0.
                        return "" + (new ArrayList<>(parkour.getOfflinePlayers().keySet()).indexOf(player.getUniqueId().toString()) + 1);
                    default:
                        return "";
                }
            } else {
                return "";
            }
        } catch (Exception exception) {
            // Any failure, such as a malformed UUID or place number, yields null rather than text.
            return null;
        }
    }

}
