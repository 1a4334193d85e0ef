/*
 * Owns the plugin's config files, language, message sender, item and parkour managers and a fixed
 * set of event listeners, all built once in the constructor. Construction first detects the
 * optional PlaceholderAPI and WelteVia plugins, then opens the config files and builds the
 * language from the main config. QuameMex calls registerListeners and sendMessage after loading,
 * and shutdownParkours on disable. registerListeners reads the view distance back through
 * QuameMex.getManager, so it works only once the plugin has stored this manager.
 */
package org.quamemex.main;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.actions.MessageSender;
import org.quamemex.storage.ConfigFile;
import org.quamemex.hook.WelteViaFlag;
import org.quamemex.hook.QuameMexPlaceholders;
import org.quamemex.item.ItemManager;
import org.quamemex.listener.guard.BlockBreakListener;
import org.quamemex.listener.guard.BlockPlaceListener;
import org.quamemex.listener.guard.EntityDamageListener;
import org.quamemex.listener.guard.InventoryClickListener;
import org.quamemex.listener.guard.PlayerDropItemListener;
import org.quamemex.listener.guard.PlayerInteractListener;
import org.quamemex.listener.guard.PlayerPickupItemListener;
import org.quamemex.listener.guard.PlayerRespawnListener;
import org.quamemex.listener.guard.ViewDistanceListener;
import org.quamemex.listener.item.ItemClickListener;
import org.quamemex.listener.session.PlayerJoinListener;
import org.quamemex.listener.session.PlayerQuitListener;
import org.quamemex.message.Language;
import org.quamemex.parkour.ParkourManager;

public final class QuameMexManager {

    private final QuameMex plugin;

    private final MessageSender messageSender;
    private final ParkourManager parkourManager;
    private final ItemManager itemManager;

    /**
     * Listeners are created with the manager, before the constructor body runs, but take effect
     * only when registerListeners hands them to Bukkit.
     */
    private final Listener[] listeners = new Listener[]{new InventoryClickListener(), new EntityDamageListener(),
            new BlockBreakListener(), new BlockPlaceListener(), new PlayerDropItemListener(), new PlayerInteractListener(),
            new ViewDistanceListener(), new PlayerPickupItemListener(), new PlayerRespawnListener(),
            new PlayerJoinListener(), new PlayerQuitListener(), new ItemClickListener()};

    private final ConfigFile config, parkoursConfig, historyConfig;
    private final Language language;

    /**
     * Stays null when PlaceholderAPI is not installed.
     */
    private QuameMexPlaceholders placeholders;
    private WelteViaFlag welteViaFlag;

    public QuameMexManager() {
        // The plugin reference must exist before loadHooks, which reads its data folder and saves
        // resources.
        plugin = QuameMex.getInstance();
        loadHooks();

        // Loading config
        config = new ConfigFile("config", true);
        parkoursConfig = new ConfigFile("parkours", false);
        historyConfig = new ConfigFile("history", false);

        // Initialize the language
        language = new Language(config.getString("Settings.language"));
        messageSender = new MessageSender();

        // Creating loaders
        itemManager = new ItemManager();
        // Only constructed here; items and parkours are loaded later by QuameMex.onEnable, which
        // records load failures as problems.
        parkourManager = new ParkourManager();
    }

    public void loadHooks() {
        // PlaceholderAPI Detection
        Server server = Bukkit.getServer();
        // Plugins are detected by name only; when PlaceholderAPI is present the expansion is
        // created and registered at once.
        if (server.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            placeholders = new QuameMexPlaceholders();
            placeholders.register();
        }

        // WelteVia Detection
        boolean welteVia = false;
        if (server.getPluginManager().getPlugin("WelteVia") != null) {
            welteVia = true;
        }
        // The flag is created in every case, so getWelteViaFlag returns a non-null object after
        // construction even when WelteVia is absent.
        welteViaFlag = new WelteViaFlag(welteVia);

        // Loading models, with the leaderboard templates that CreateCommand copies
        if (welteViaFlag.isWelteVia()) {
            for (String model : new String[]{"icon", "top", "player"}) {
                String path = "Models/template/leaderboard-" + model + ".lb";
                // Each template is copied from the plugin jar only when missing, so files already
                // in the data folder are left as they are.
                if (!new File(plugin.getDataFolder(), path).exists()) {
                    plugin.saveResource(path, false);
                }
            }
            WelteViaAPI.loadModels(plugin);
        }
    }

    public void registerListeners() {
        // Loading events
        PluginManager pluginManager = Bukkit.getPluginManager();
        try {
            // An exception from any listener stops the loop, leaving later listeners unregistered,
            // and records a single problem line.
            for (Listener listener : this.listeners) {
                pluginManager.registerEvents(listener, plugin);
                // Update view distance
                if (listener instanceof ViewDistanceListener) {
                    // Reads the distance through QuameMex.getManager rather than this object,
                    // which needs the plugin's manager field to be set already.
                    int distance = plugin.getManager().getConfig().getInt("Settings.view-distance");
                    ((ViewDistanceListener) listener).setViewDistance(distance);
                }
            }
        } catch (Exception e) {
            // This goes to the same list sendMessage prints, so listeners must be registered
            // before the report is sent for the line to appear.
            plugin.getProblems().add("Problem while loading events!");
        }
    }

    /**
     * Prints the startup report to the console: a banner, then each warning in yellow and each
     * problem in red, with a success line only when both lists are empty.
     */
    public void sendMessage() {
        ConsoleCommandSender sender = Bukkit.getConsoleSender();
        sender.sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + "**************************************************" + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + "----------------- LEAK PARKOUR ------------------" + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
        sender.sendMessage(ChatColor.RED + "License:" + ChatColor.RESET);
        sender.sendMessage(ChatColor.RED + "   - Do not modify plugin!" + ChatColor.RESET);
        sender.sendMessage(ChatColor.RED + "   - Do not share/upload anywhere!" + ChatColor.RESET);
        sender.sendMessage(ChatColor.RED + "   - Do not use for commercial purposes!" + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
        sender.sendMessage(ChatColor.YELLOW + "If you want download new version just copy this:" + ChatColor.RESET);
        sender.sendMessage(ChatColor.YELLOW + "> http://downloads.example/plugin" + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + "---------------- PROBLEM DETECTOR ---------------" + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
        // Warnings print before problems, each in the order it was added.
        plugin.getWarnings().forEach(warning ->
                sender.sendMessage(ChatColor.YELLOW + "> " + warning + ChatColor.RESET));
        plugin.getProblems().forEach(problem ->
                sender.sendMessage(ChatColor.RED + "> " + problem + ChatColor.RESET));
        if (plugin.getProblems().isEmpty() && plugin.getWarnings().isEmpty()) {
            sender.sendMessage(ChatColor.GREEN + " >  No problems found. :)" + ChatColor.RESET);
        }
        sender.sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + "**************************************************" + ChatColor.RESET);
        sender.sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
    }

    public void shutdownParkours() {
        // For every parkour, its points are removed and then each player in it is restored.
        parkourManager.getParkours().forEach(parkour -> {
            parkour.removeAllPoints();
            parkour.getPlayers().forEach(player -> player.restore());
        });
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public ParkourManager getParkourManager() {
        return parkourManager;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    /**
     * The main config, whose Settings keys supply the language and the view distance.
     */
    public ConfigFile getConfig() {
        return config;
    }

    public ConfigFile getHistoryConfig() {
        return historyConfig;
    }

    public ConfigFile getParkoursConfig() {
        return parkoursConfig;
    }

    public Language getLanguage() {
        return language;
    }

    public QuameMexPlaceholders getPlaceholders() {
        return placeholders;
    }

    public WelteViaFlag getWelteViaFlag() {
        return welteViaFlag;
    }

}
