/*
 * Copies a YAML template file into a target directory and replaces every occurrence of the text
 * MAP in its string and string-list values with a given map name. It then saves the copy; any
 * failure returns null.
 */
package org.quamemex.storage;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtils {
  public static File copyAndReplace(File source, String path, String copyName, String mapName) {
    try (InputStream in = new FileInputStream(source)) {
      File ndir = new File(path);
      ndir.mkdirs();
      File newFile = new File(path, copyName);
      newFile.createNewFile();
      try (OutputStream out = new FileOutputStream(newFile)) {
        ByteStreams.copy(in, out);
      }
      
      YamlConfiguration yamlConfiguration = new YamlFile();
      yamlConfiguration.load(newFile);
      
      replaceMapPlaceholders(yamlConfiguration, mapName);
      
      yamlConfiguration.save(newFile);
      return newFile;
    } catch (Exception e) {
      return null;
    }
  }
  
  private static void replaceMapPlaceholders(YamlConfiguration yamlConfiguration, String mapName) {
    // Keys are walked at every depth, and section paths are neither lists nor strings so they are
    // skipped; e.g. "Join MAP" with mapName "Castle" becomes "Join Castle".
    for (String path : yamlConfiguration.getKeys(true)) {
      if (yamlConfiguration.isList(path)) {
        List<String> textList = yamlConfiguration.getStringList(path);
        textList.replaceAll(s -> s.replace("MAP", mapName));
        yamlConfiguration.set(path, textList);
      } else if (yamlConfiguration.isString(path)) {
        String text = yamlConfiguration.getString(path);
        yamlConfiguration.set(path, text.replace("MAP", mapName));
      }
    }
  }
}
