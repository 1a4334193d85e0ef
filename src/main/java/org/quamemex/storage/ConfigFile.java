/*
 * Loads a named YAML config from the plugin data folder into this YamlConfiguration, first copying
 * the bundled default out of the plugin jar when the file is missing. When validation is
 * requested, validateFile compares the local file with the bundled one by comment-line count and
 * by key set. On any difference it moves the local file to a numbered backup and writes a fresh
 * default. Problems and warnings go to the plugin's lists rather than being thrown, and save
 * writes the file back, then reloads it.
 */
package org.quamemex.storage;

import com.google.common.io.ByteStreams;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.quamemex.main.QuameMex;

public class ConfigFile extends YamlConfiguration {
  private QuameMex plugin = QuameMex.getInstance();
  private String name;
  private Boolean updateNeeded;
  private File file;

  /**
   * Loads a YAML file from the plugin data folder, copying the default one from the JAR if missing.
   * @param name file name
   * @param initialize whether the file should be validated against the default one
   */
  public ConfigFile(final String name, final boolean initialize) {
    // The stored name includes the extension, e.g. "config" becomes "config.yml", and serves both
    // the data-folder file and the jar resource.
    this.name = name + ".yml";
    this.updateNeeded = false;
    final File data = this.plugin.getDataFolder();
    if (!data.exists()) {
      data.mkdir();
    }
    File resourceFile = new File(data, this.getName());
    try {
      if (!resourceFile.exists()) {
        // A freshly copied file sets updateNeeded, which also skips validation below since the
        // copy came straight from the default.
        this.updateNeeded = true;
        resourceFile.createNewFile();
        resourceFile = this.copyDefault(resourceFile);
      }
      if (initialize && !this.getUpdateNeeded()) {
        resourceFile = this.validateFile(resourceFile);
      }
      // validateFile gives null once it has recorded its problem, and nothing is loaded then.
      if (resourceFile == null) {
        return;
      }
      // Set only when a file is available to load, so getFile stays null when validateFile
      // returned null.
      this.file = resourceFile;
      this.load(resourceFile);
    } catch (final IOException | InvalidConfigurationException exception) {
      this.plugin.getProblems().add("File " + name + " couldn't be loaded!");
    }
  }

  private File copyDefault(final File resourceFile)
      throws FileNotFoundException, IOException {
    final InputStream in = this.plugin.getResource(this.getName());
    // A missing bundled resource surfaces as FileNotFoundException, which the constructor reports
    // as a load problem.
    if (in == null) {
      throw new FileNotFoundException();
    }
    try (in; final OutputStream out = new FileOutputStream(resourceFile)) {
      ByteStreams.copy(in, out);
    }
    return resourceFile;
  }

  private File validateFile(final File file) {
    try {
      //Compare tree key of our local file with JAR's file.
      final YamlConfiguration fileInJAR = new YamlFile();
      final YamlConfiguration tempFile = new YamlFile();
      tempFile.load(file);
      
      final InputStream inputstream =
          this.plugin.getResource(this.getName());
      if (inputstream == null) {
        this.plugin.getProblems().add("File " + this.getName() + " doesn't exists in orginal file!");
        return null;
      }
      final List<String> comments = new ArrayList<>();
      final List<String> new_comments = new ArrayList<>();
      final DataInputStream in = new DataInputStream(inputstream);
      final BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String strLine;
      while ((strLine = br.readLine()) != null) {
        // A line counts as a comment if '#' follows at most two spaces; the same rule is applied
        // to the local file so the two counts can be compared.
        if (strLine.startsWith("#") || strLine.startsWith(" #")
            || strLine.startsWith("  #")) {
          comments.add(strLine);
        }
      }
      final FileInputStream n_fstream = new FileInputStream(file);
      final DataInputStream n_in = new DataInputStream(n_fstream);
      final BufferedReader n_br = new BufferedReader(new InputStreamReader(n_in));
      String n_strLine;
      while ((n_strLine = n_br.readLine()) != null) {
        if (n_strLine.startsWith("#") || n_strLine.startsWith(" #")
            || n_strLine.startsWith("  #")) {
          new_comments.add(n_strLine);
        }
      }
      // Only the number of comment lines is compared, not their text.
      if (comments.size() != new_comments.size()) {
        this.updateNeeded = true;
      }
      final InputStreamReader isr = new InputStreamReader(this.plugin.getResource(this.getName()), "UTF-8");
      try (BufferedReader reader = new BufferedReader(isr)) {
        fileInJAR.load(reader);
        // getKeys(true) includes nested paths such as a.b, so a key missing at any depth triggers
        // recreation, while extra local keys do not.
        for (final String k : fileInJAR.getKeys(true)) {
          if (!tempFile.contains(k)) {
            this.updateNeeded = true;
            break;
          }
        }
        reader.close();
      }
      inputstream.close();
      in.close();
      br.close();
      n_fstream.close();
      n_in.close();
      n_br.close();
      isr.close();
      // If a key is missing or the comments differ, rename the old file
      // and recreate it from the original one.
      if (this.getUpdateNeeded()) {
        int i = 1;
        // Picks the first free backup suffix: if config.yml.old_1 exists, the file is renamed to
        // config.yml.old_2.
        while (true) {
          final File oldFile = new File(this.plugin.getDataFolder(), this.getName() + ".old_" + i);
          if (!oldFile.exists()) {
            final boolean success = file.renameTo(oldFile);
            if (success) {
              this.plugin.getWarnings().add("File " + this.getName() + " has been recreated.");
              final File resourceFile = new File(this.plugin.getDataFolder(), this.getName());
              resourceFile.createNewFile();
              return this.copyDefault(resourceFile);
            }
            this.plugin.getProblems().add("An error occured during validating " + this.getName() + " file.");
            // When the rename fails, the old file is still loaded and the problem is recorded.
            return file;
          }
          i++;
        }
      }
    } catch (final IOException | InvalidConfigurationException exception) {
      this.plugin.getProblems().add("File " + this.getName() + " couldn't be loaded!");
      return null;
    }
    return file;
  }

  public void save() {
    try {
      final File config = new File(this.plugin.getDataFolder(), this.getName());
      this.save(config);
      // Reloading after saving makes the in-memory values match what was written.
      this.load(config);
    } catch (final IOException | InvalidConfigurationException ex) {
      this.plugin.getLogger().log(Level.WARNING,
          "YAML Configuration cannot be saved!", ex);
    }
  }

  public File getFile() {
    return this.file;
  }

  public String getName() {
    return this.name;
  }

  public Boolean getUpdateNeeded() {
    return this.updateNeeded;
  }
}
