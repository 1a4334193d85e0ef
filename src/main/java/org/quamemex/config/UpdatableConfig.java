/*
 * Loads a named YAML file from the plugin's data folder, creating it from the copy bundled in the
 * plugin jar when it is absent. When asked to initialize an existing file, validateFile compares
 * it with the bundled default. A different number of comment lines, or any bundled key missing on
 * disk, moves the current file aside as name.yml.old_N and writes a fresh default. The changed
 * flag records that the file was created or recreated. Failures are not thrown but added to the
 * plugin's problems or warnings lists. save writes the in-memory values back to disk and reloads
 * them.
 */
package org.quamemex.config;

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
import org.quamemex.storage.YamlFile;

public class UpdatableConfig extends YamlConfiguration {

    private QuameMex plugin;
    private String name;
    /**
     * Set when the file was just created from the default or found outdated during validation;
     * callers read it through isChanged.
     */
    private Boolean changed;
    /**
     * The file actually loaded, which may be a freshly recreated default; it stays null if an
     * exception occurs before the assignment.
     */
    private File file;

    /**
     * initialize requests validation against the bundled default; validation is skipped for a file
     * created in this same call, since that file already is the default.
     */
    public UpdatableConfig(QuameMex plugin, String name, boolean initialize) {
        this.plugin = plugin;
        // The extension is appended here, so callers pass the bare name, e.g. "settings" loads
        // settings.yml, and getName returns the suffixed form.
        this.name = name + ".yml";
        this.changed = false;
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder ().mkdir ();
        }
        File resourceFile = new File(plugin.getDataFolder(), this.getName());
        try {
            if (!resourceFile.exists()) {
                this.changed = true;
                // An empty file is created first and copyDefault then fills it from the jar
                // resource of the same name.
                resourceFile.createNewFile();
                resourceFile = copyDefault(resourceFile);
            }
            if (initialize && !this.isChanged()) {
                resourceFile = validateFile(resourceFile);
            }
            this.file = resourceFile;
            // load parses the file into this object; an exception here lands in the catch below
            // and is recorded as a problem rather than rethrown.
            load(resourceFile);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.getPlugin().getProblems().add("File " + name + " couldn't be loaded!");
        }
    }

    /**
     * Streams the bundled resource with the same name over resourceFile. A missing resource raises
     * FileNotFoundException, which the catch blocks of both callers turn into a problem entry.
     */
    private File copyDefault(File resourceFile) throws FileNotFoundException, IOException  {
        InputStream in = this.getPlugin().getResource(this.getName());
        if (in == null) {
            throw new FileNotFoundException();
        }
        // Both streams are closed by the try-with-resources once the copy finishes.
        try (in; OutputStream out = new FileOutputStream(resourceFile)) {
            ByteStreams.copy(in, out);
        }
        return resourceFile;
    }

    // Recreates the file from the bundled default when its comments or keys differ from it
    private File validateFile(File file) {
        try {
            // Two YamlFile instances hold the bundled and the on-disk content for the key
            // comparison below.
            YamlConfiguration fileInJAR = new YamlFile();
            YamlConfiguration tempFile = new YamlFile();
            tempFile.load(file);
            InputStream inputstream = this.getPlugin().getResource(this.getName());
            if (inputstream == null) {
                this.getPlugin().getProblems().add("File " + this.getName() + " doesn't exists in orginal file!");
                return null;
            }

            List<String> comments = new ArrayList<>();
            List<String> new_comments = new ArrayList<>();
            DataInputStream in;
            BufferedReader br;
            String strLine;

            in = new DataInputStream(inputstream);
            br = new BufferedReader(new InputStreamReader(in));
            while ((strLine = br.readLine()) != null)   {
                // A line counts as a comment only if # is its first character or follows one or
                // two spaces. Only the counts are compared, so edited comment text with the same
                // number of lines does not trigger recreation.
                if (strLine.startsWith("#") || strLine.startsWith(" #") || strLine.startsWith("  #")) {
                    comments.add(strLine);
                }
            }
            FileInputStream n_fstream = new FileInputStream(file);
            DataInputStream n_in = new DataInputStream(n_fstream);
            BufferedReader n_br = new BufferedReader(new InputStreamReader(n_in));
            String n_strLine;
            while ((n_strLine = n_br.readLine()) != null)   {
                if (n_strLine.startsWith("#") || n_strLine.startsWith(" #") || n_strLine.startsWith("  #")) {
                    new_comments.add(n_strLine);
                }
            }

            // e.g. a bundled file with 12 comment lines and a disk file with 11 marks the file as
            // changed.
            if (comments.size() != new_comments.size()) {
                this.changed = true;
            }

            // The resource is fetched again because the first stream has already been read to its
            // end; this copy is read as UTF-8 for the key comparison.
            InputStreamReader isr = new InputStreamReader(this.getPlugin().getResource(this.getName()), "UTF-8");
            try (BufferedReader reader = new BufferedReader(isr)) {
                fileInJAR.load(reader);
                // Nested paths are included, so a missing subkey also marks the file changed; keys
                // that exist only on disk are ignored.
                for (String k: fileInJAR.getKeys(true) ) {
                    if (!tempFile.contains(k)) {
                        this.changed = true;
                        break;
                    }
                }
            }
            inputstream.close ();
            in.close ();
            br.close ();

            n_fstream.close();
            n_in.close ();
            n_br.close ();
            isr.close();

            if (this.isChanged()) {
                int i = 1;
                // Probes .old_1, .old_2 and so on and takes the first unused suffix, so earlier
                // backups are never overwritten, e.g. with settings.yml.old_1 present the file
                // becomes settings.yml.old_2.
                while (true) {
                    File oldFile = new File(this.getPlugin().getDataFolder(), this.getName() + ".old_" + i);
                    if (!oldFile.exists()) {
                        // renameTo reports failure by returning false; then the existing file is
                        // kept and loaded unchanged, and a problem is recorded.
                        boolean success = file.renameTo(oldFile);
                        if (success) {
                            this.getPlugin().getWarnings().add("File " + this.getName() + " has been recreated.");
                            File resourceFile = new File(this.getPlugin().getDataFolder(), this.getName());
                            // After the rename the original path is free, so a new file is created
                            // there and filled from the jar.
                            resourceFile.createNewFile();
                            return copyDefault(resourceFile);
                        } else {
                            this.getPlugin().getProblems().add("An error occured during validating " + this.getName() + " file.");
                            return file;
                        }
                    }
                    i++;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.getPlugin().getProblems().add("File " + this.getName() + " couldn't be loaded!");
            return null;
        }
        // Reached when nothing differs: the original file is returned unchanged.
        return file;
    }

    /**
     * Writes the current values to the named file in the data folder, then reloads from it so the
     * in-memory state matches what was written. Failures are only logged as warnings.
     */
    public void save() {
        File config;
        try {
            config = new File(this.plugin.getDataFolder(), this.getName());
            this.save(config);
            this.load(config);
        } catch (IOException | InvalidConfigurationException ex) {
            this.plugin.getLogger().log(Level.WARNING, "YAML Configuration cannot be saved!", ex);
        }
    }

// ---------------------------------------------- GETTER ----------------------------------------------
    public QuameMex getPlugin(){
        return this.plugin;
    }

    public File getFile() {
        return this.file;
    }

    public String getName() {
        return this.name;
    }

    public Boolean isChanged() {
        return this.changed;
    }
}
