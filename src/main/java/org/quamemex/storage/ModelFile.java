package org.quamemex.storage;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.quamemex.storage.error.ModelFileException;
import org.quamemex.storage.error.ModelSaveException;

/**
 * A model is a YAML file with custom extension (*.lb).
 */
public class ModelFile {

  private final String name;
  private final String extension = "lb";
  private final Path path;
  private final File file;
  
  private YamlConfiguration yaml;
  
  /**
   * Creates an instance and loads the file.
   * @param plugin Main class.
   * @param name Model name.
   * @throws ModelFileException If loading has not been done properly.
   */
  public ModelFile(final JavaPlugin plugin, final String name) 
      throws ModelFileException {
    // Relative path of name plus ".lb", e.g. "spawn" gives "spawn.lb", resolved against the plugin
    // data folder below.
    this.path = Paths.get(name + "." + getExtension());
    final File pluginFile = plugin.getDataFolder();
    this.file = new File(pluginFile, path.toString());
    // Takes the last path element without extension, so "maps/spawn" becomes "spawn".
    this.name = Files.getNameWithoutExtension(file.getName());

    try {
      // The field is set only after a successful load, so on failure the constructor throws and
      // never leaves a half-loaded model.
      final YamlConfiguration yamlFile = new YamlFile();
      yamlFile.load(file);
      this.yaml = yamlFile;
    } catch (IOException | InvalidConfigurationException e) {
      throw new ModelFileException(this.name);
    }
  }
  
  /**
   * Saves configuration.
   * @throws ModelSaveException If saving has not been done properly.
   */
  public void save() throws ModelSaveException {
    try {
      yaml.save(this.file);
    } catch (IOException e) {
      throw new ModelSaveException(name);
    }
  }

  public String getName() {
    return name;
  }

  public String getExtension() {
    return extension;
  }
  
  public Path getPath() {
    return path;
  }

  public File getFile() {
    return file;
  }

  public YamlConfiguration getYaml() {
    return yaml;
  }
  
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this, new String[] {"file", "yamlFile"});
  }
}
