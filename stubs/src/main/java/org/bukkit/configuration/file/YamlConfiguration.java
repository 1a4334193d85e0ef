// Stand-in for the Bukkit API (no registry serves it): a YAML configuration; SnakeYAML parses
// and writes it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        Object root;
        try {
            root = yaml().load(reader);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException("The top level is not a map", null);
        }
        map.clear();
        if (root != null) {
            map.putAll(withStringKeys((Map<?, ?>) root));
        }
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> source) {
        Map<String, Object> result = new LinkedHashMap<>();
        source.forEach((key, value) -> result.put(String.valueOf(key),
                value instanceof Map ? withStringKeys((Map<?, ?>) value) : value));
        return result;
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), map.isEmpty() ? "" : yaml().dump(map), StandardCharsets.UTF_8);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            // A missing file is reported here too; Bukkit ignores FileNotFoundException and logs
            // other failures through the server logger.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return configuration;
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        // Plain SnakeYAML types only; Bukkit's YamlConstructor and YamlRepresenter also read and
        // write ConfigurationSerializable objects and sections.
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }
}
