package org.quamemex.storage;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The YAML configuration the plug-in reads and writes its files with.
 */
public class YamlFile extends YamlConfiguration {
}
