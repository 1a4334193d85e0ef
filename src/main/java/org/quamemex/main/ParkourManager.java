/*
 * Holds the plugin's shared runtime state: player states, the three configuration files, the
 * language manager, the parkour list, menu items, templates and the two optional integration
 * hooks. The constructor registers the PlaceholderAPI hook only when that plugin is present, asks
 * WelteVia for a model id when it is installed, opens the files, builds the language manager from
 * the configured language and binds the parkour command. The item and template lists start empty
 * and are later replaced through setItems and setTemplates from PluginStartup. The getters hand
 * out the live collections, so other code changes this state directly.
 */
package org.quamemex.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.command.ParkourCommand;
import org.quamemex.config.UpdatableConfig;
import org.quamemex.hook.WelteViaHook;
import org.quamemex.hook.PlaceholderHook;
import org.quamemex.items.MenuItem;
import org.quamemex.language.LanguageManager;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.PlayerState;

public final class ParkourManager
{
  private QuameMex plugin;
  private PluginStartup startup;
  /**
   * Keyed by the Player object. On shutdown, PluginStartup restores every state in this map.
   */
  private HashMap<Player, PlayerState> playerCaches = new HashMap<>();
  private UpdatableConfig config;
  private UpdatableConfig parkourFile;
  private UpdatableConfig historyFile;
  private LanguageManager language;
  private List<Parkour> parkours;
  private List<MenuItem> items;
  private List<MenuItem> templates;
  private PlaceholderHook placeholderHook;
  private WelteViaHook welteViaHook;
  
  public ParkourManager(QuameMex plugin)
  {
    this.plugin = plugin;
    this.startup = new PluginStartup(plugin);
    
    // Bukkit's getPlugin returns null when no plugin of that name is loaded, so placeholderHook
    // stays null and getPlaceholderHook returns null in that case.
    if (Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null)
    {
      placeholderHook = new PlaceholderHook();
      getPlaceholderHook().register();
    }
    
    boolean welteVia = false;
    if (Bukkit.getServer().getPluginManager().getPlugin("WelteVia") != null) {
      welteVia = true;
    }
    // Always created, so getWelteViaHook never returns null. Its enabled flag records
    // whether WelteVia is installed.
    welteViaHook = new WelteViaHook(welteVia);
    
    if (getWelteViaHook().isEnabled())
    {
      // The model id is requested and stored only when WelteVia was found, because the API is not
      // called otherwise.
      int id = WelteViaAPI.createModels(getPlugin());
      welteViaHook.setModelId(id);
    }
    
    this.config = new UpdatableConfig(getPlugin(), "config", true);
    this.parkourFile = new UpdatableConfig(getPlugin(), "parkours", false);
    this.historyFile = new UpdatableConfig(getPlugin(), "history", false);
    // The config has to be opened first, because the language manager is built from its
    // Settings.language value.
    this.language = new LanguageManager(getPlugin(), getConfig().getString("Settings.language"));
    
    this.parkours = new ArrayList<>();
    this.items = new ArrayList<>();
    this.templates = new ArrayList<>();
    // The parkour command must be declared in the plugin description; otherwise getCommand returns
    // null.
    getPlugin().getCommand("parkour").setExecutor(new ParkourCommand(plugin));
  }
  
  public QuameMex getPlugin()
  {
    return this.plugin;
  }
  
  public PluginStartup getStartup()
  {
    return this.startup;
  }
  
  public UpdatableConfig getConfig()
  {
    return this.config;
  }
  
  public LanguageManager getLanguage()
  {
    return this.language;
  }
  
  public List<Parkour> getParkours()
  {
    return this.parkours;
  }
  
  /**
   * Returns the live map rather than a copy, so additions and removals by callers change the
   * shared cache.
   */
  public HashMap<Player, PlayerState> getPlayerCaches()
  {
    return this.playerCaches;
  }
  
  public UpdatableConfig getParkourFile()
  {
    return this.parkourFile;
  }
  
  public UpdatableConfig getHistoryFile()
  {
    return this.historyFile;
  }
  
  public List<MenuItem> getItems()
  {
    return this.items;
  }
  
  public void setItems(List<MenuItem> items)
  {
    this.items = items;
  }
  
  public PlaceholderHook getPlaceholderHook()
  {
    return this.placeholderHook;
  }
  
  public List<MenuItem> getTemplates()
  {
    return this.templates;
  }
  
  public void setTemplates(List<MenuItem> templates)
  {
    this.templates = templates;
  }
  
  public WelteViaHook getWelteViaHook()
  {
    return this.welteViaHook;
  }
}
