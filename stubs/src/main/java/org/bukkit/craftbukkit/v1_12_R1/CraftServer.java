// Stand-in for the 1.12 server (no registry serves it): one world of air, the players, the
// plug-ins, the scheduler and the console. Its package names the version the plug-in detects.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, Player> known = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return online.values();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        // Gives null for an id that no player has joined with, unlike Bukkit, which never returns
        // null here but makes an offline player for any id.
        return known.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored, unlike Bukkit, whose inventory keeps it as its holder.
        return new Inventory(size, title);
    }

    /** The player comes online at the spawn, 0 64 0, the first time; where they left later. */
    public Player join(String name) {
        Player player = known.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 64, 0)));
        online.put(name, player);
        return player;
    }

    public void quit(Player player) {
        online.remove(player.getName());
    }

    /**
     * Throws for a name that is not online, unlike Bukkit, which returns null.
     */
    public Player getPlayer(String name) {
        Player player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
