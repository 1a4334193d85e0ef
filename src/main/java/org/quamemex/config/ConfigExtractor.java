/*
 * Copies a source file into a target folder, reloads the copy as YAML and rewrites every string
 * and string-list value, replacing each literal "MAP" with the given map name before saving it
 * back. extractFile drives the steps and replacePlaceholders edits the loaded configuration in
 * place. Any exception on the way makes extractFile return null instead of a file.
 */
package org.quamemex.config;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigExtractor {

    // Copies the file into the given folder and replaces every "MAP" placeholder with the map name
    public static File extractFile(File file, String filePath, String fileName, String mapName) {
        try (InputStream in = new FileInputStream(file)) {
            File tempFolder = new File(filePath);
            // mkdirs creates any missing parent folders and its result is ignored, so an existing
            // folder is fine.
            tempFolder.mkdirs();
            File tempFile = new File(filePath, fileName);
            tempFile.createNewFile();
            try (OutputStream out = new FileOutputStream(tempFile)) {
                ByteStreams.copy(in, out);
            }
            YamlConfiguration config = YamlConfiguration.loadConfiguration(tempFile);
            replacePlaceholders(config, mapName);
            config.save(tempFile);
            return tempFile;
        } catch (Exception e ) {
            return null;
        }
    }

    private static void replacePlaceholders(YamlConfiguration config, String map) {
        // getKeys(true) includes nested paths, so values under sections are visited too; section
        // keys are neither lists nor strings and are skipped.
        for (String path : config.getKeys(true)) {
            if (config.isList(path)) {
                List<String> textList = config.getStringList(path);
                // The replacement is literal and case-sensitive, e.g. "MAP_spawn" with map
                // "forest" becomes "forest_spawn".
                textList.replaceAll(s -> s.replace("MAP", map));
                config.set(path, textList);
            } else if (config.isString(path)) {
                String text = config.getString(path);
                config.set(path, text.replace("MAP", map));
            }
        }
    }
}
