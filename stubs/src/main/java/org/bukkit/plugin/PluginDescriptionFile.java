// Stand-in for the Bukkit API (no registry serves it): what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors = new ArrayList<>();
    private final Set<String> commands;

    public PluginDescriptionFile(String name, String version) {
        this.name = name;
        this.version = version;
        this.main = null;
        this.commands = Set.of();
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        // A missing key becomes the text "null", unlike Bukkit, which throws
        // InvalidDescriptionException for a missing name, version or main.
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        if (yaml.get("author") != null) {
            authors.add(String.valueOf(yaml.get("author")));
        }
        if (yaml.get("authors") instanceof List) {
            ((List<Object>) yaml.get("authors")).forEach(author -> authors.add(String.valueOf(author)));
        }
        commands = yaml.get("commands") instanceof Map ? ((Map<String, Object>) yaml.get("commands")).keySet() : Set.of();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public Set<String> getCommands() {
        return commands;
    }
}
