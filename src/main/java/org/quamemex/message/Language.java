/*
 * Loads one language's texts from a YAML file in the plugin's data folder, first adding any keys
 * missing there from the copy bundled in the plugin jar and then saving the file. Each string
 * value is stored with its & colour codes translated, and each list is stored with every element
 * translated. An unknown id falls back to "Undefined string". A failure while loading is not
 * thrown but added to the plugin's problems list.
 */
package org.quamemex.message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.org.apache.commons.io.IOUtils;
import org.quamemex.main.QuameMex;
import org.quamemex.storage.YamlFile;
import org.quamemex.compat.MinecraftCompat;

public class Language
{

    private Map<String, String> messages = new HashMap<>();
    private Map<String, List<String>> lists = new HashMap<>();
    private QuameMex plugin = QuameMex.getInstance();

    public Language(String language)
    {
        try
        {
            // For a language "en" this reads Language/en.yml; if loadLanguage returns null,
            // getKeys throws and the catch below records the problem.
            YamlConfiguration file = loadLanguage( "Language/" + language );
            // Deep keys include section paths; sections are neither String nor List and are
            // skipped, while nested values are stored under dotted paths such as "a.b".
            for ( String id : file.getKeys( true ) )
            {
                Object value = file.get( id );
                if ( value instanceof String )
                {
                    messages.put(
                            id,
                            ChatColor.translateAlternateColorCodes(
                                    '&',
                                    (String)value
                            )
                    );
                }
                else if ( value instanceof List )
                {
                    List<String> list = new ArrayList<>();
                    // A list element that is not a String throws here, which ends the loop and
                    // leaves the maps only partly filled.
                    for (String v : (List<String>)value) {
                        list.add( ChatColor.translateAlternateColorCodes('&', v) );
                    }
                    lists.put( id, list );
                }
            }
        }
        catch ( Exception ex )
        {
            plugin.getProblems().add( "Language file " + plugin.getConfig().getString( "Settings.language" ) + ".yml could not be loaded!" );
        }
    }

    public String get(String id)
    {
        return messages.containsKey( id ) ? messages.get( id ) : "Undefined string";
    }

    public List<String> getList(String id)
    {
        // The fallback is a fixed-size list with one element, while a known id returns the stored
        // list itself.
        List<String> list = Arrays.asList( "Undefined string" );
        return (lists.containsKey( id )) ? lists.get( id ) : list;
    }

    public Map<String, List<String>> getLists()
    {
        // The internal map is returned, not a copy.
        return lists;
    }

    public YamlConfiguration loadLanguage(String fileName) throws Exception
    {
        File file = new File( plugin.getDataFolder(), fileName + ".yml" );
        boolean created = !file.exists();
        if ( created )
        {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        YamlConfiguration yaml = new YamlFile();
        yaml.load( file );
        YamlConfiguration fileInJAR = new YamlFile();
        final InputStream input = plugin.getResource( fileName + ".yml" );
        // With no bundled file of this name the data-folder file is used as it is. One that was
        // only made above is deleted again and null is returned.
        if (input == null) {
            if ( created )
            {
                file.delete();
                return null;
            }
            return yaml;
        }
        File tempFile = File.createTempFile( fileName, ".yml" );
        // The temp copy is needed because the bundled file is read as a stream but loaded from a
        // file. A failed copy is thrown, and the constructor records it as a problem.
        tempFile.deleteOnExit();
        try ( input; FileOutputStream out = new FileOutputStream( tempFile ) )
        {
            // newer servers no longer bundle commons-io, so the shaded copy is used there
            if (MinecraftCompat.current.isAtLeast( MinecraftCompat.MinecraftVersion.v1_16_R1 )) {
                org.apache.commons.io.IOUtils.copy( input, out );
            } else {
                IOUtils.copy( input, out );
            }
        }
        fileInJAR.load( tempFile );
        // Only keys missing from the data-folder file are copied, so edited texts are kept. If the
        // file has "start" and the jar has "start" and "reset", only "reset" is added.
        for ( String k : fileInJAR.getKeys( true ) )
        {
            if ( !yaml.contains( k ) )
            {
                yaml.set( k, fileInJAR.get( k ) );
            }
        }
        // Saving writes the added keys back, so the data-folder file already holds them on the
        // next load.
        yaml.save( file );
        return yaml;
    }

}
