// Stand-in for the PlaceholderAPI plug-in (no registry serves it): holds the registered expansions.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    /** The running PlaceholderAPI, or null when the server has none. */
    public static PlaceholderAPIPlugin getInstance() {
        return Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPIPlugin papi ? papi : null;
    }

    public Map<String, PlaceholderExpansion> getExpansions() {
        return expansions;
    }
}
