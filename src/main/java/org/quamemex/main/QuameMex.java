/*
 * Plugin entry point that builds the shared manager on enable, loads items and parkours, registers
 * the parkour command and listeners, then prints a startup report. Load failures are added to the
 * problems list instead of stopping the enable, and the report prints that list.
 */
package org.quamemex.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.quamemex.command.ParkourCommand;
import org.quamemex.exception.ItemLoadException;
import org.quamemex.parkour.exception.ParkourLoadException;

public class QuameMex extends JavaPlugin {

    private static QuameMex instance;
    private List<String> problems;
    private List<String> warnings;

    private QuameMexManager manager;

    @Override
    public void onEnable() {
        // Must be set before the manager is built, because QuameMexManager and the placeholder
        // expansion call getInstance in their constructors.
        instance = this;
        problems = new ArrayList<>();
        warnings = new ArrayList<>();
        manager = new QuameMexManager();

        try {
            manager.getItemManager().registerItems();
        } catch (ItemLoadException e) {
            problems.add("One of the items couldn't be loaded correctly.");
        }
        try {
            manager.getParkourManager().load();
        } catch (ParkourLoadException e) {
            problems.add("One of the parkours couldn't be loaded correctly.");
        }

        // Register Command
        getCommand("parkour").setExecutor(new ParkourCommand());
        // Enable listeners
        manager.registerListeners();
        // Entire log
        manager.sendMessage();
    }

    @Override
    public void onDisable() {
        // Parkours are shut down first, so players are restored before the plugin's scheduled
        // tasks are cancelled.
        manager.shutdownParkours();
        getServer().getScheduler().cancelTasks(this);
    }

    public static QuameMex getInstance() {
        return instance;
    }

    public QuameMexManager getManager() {
        return manager;
    }

    public List<String> getProblems() {
        return problems;
    }

    public List<String> getWarnings() {
        return warnings;
    }

}
