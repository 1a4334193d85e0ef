// Stand-in for the WelteVia balloon plug-in (no registry serves it): models are the Models/**.lb
// files of a plug-in's data folder, named by the file name; each load is printed.
package org.weltevia.model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;

public class ModelManager {

    private final HashMap<String, Model> models = new HashMap<>();

    public void loadModels(JavaPlugin plugin) {
        File folder = new File(plugin.getDataFolder(), "Models");
        if (!folder.isDirectory()) {
            return;
        }
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            files.filter(path -> path.toString().endsWith(".lb")).sorted().forEach(path -> {
                String name = path.getFileName().toString().replaceAll("\\.lb$", "");
                models.put(name, new Model(name, plugin.getName()));
                System.out.println("model " + name + " loaded");
            });
        } catch (IOException e) {
            System.err.println("Cannot read the models of " + plugin.getName() + ": " + e);
        }
    }

    /** A copy of the models that the plug-in loaded. */
    public HashMap<String, Model> getModels(JavaPlugin plugin) {
        HashMap<String, Model> own = new HashMap<>();
        models.forEach((name, model) -> {
            if (model.getOwner().equals(plugin.getName())) {
                own.put(name, model);
            }
        });
        return own;
    }

    public HashMap<String, Model> getModels() {
        return models;
    }

    public boolean isLoaded(String name) {
        return models.containsKey(name);
    }
}
