/*
 * Runs the plugin's lifecycle steps against the shared ParkourManager, which each method reaches
 * through getPlugin().getManager(). It prints a console banner with the warnings and problems
 * collected so far, registers the event listeners, and fills the manager's item and template
 * lists. It also rebuilds parkours from the parkour file, loading each one's best times from the
 * history file. On shutdown, it removes parkour points and restores cached player states. Except
 * for the banner, these steps read or change manager state, so they need getManager to already
 * return the manager.
 */
package org.quamemex.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.quamemex.items.CreateCancelItem;
import org.quamemex.items.CreateFinalizeItem;
import org.quamemex.items.CreateLeaderboardItem;
import org.quamemex.items.CreateRubberItem;
import org.quamemex.items.Leaderboard1Item;
import org.quamemex.items.Leaderboard2Item;
import org.quamemex.items.MenuItem;
import org.quamemex.items.ParkourCancelItem;
import org.quamemex.items.ParkourPointItem;
import org.quamemex.items.ParkourResetItem;
import org.quamemex.listener.BlockBreakListener;
import org.quamemex.listener.BlockPlaceListener;
import org.quamemex.listener.DamageListener;
import org.quamemex.listener.DropItemListener;
import org.quamemex.listener.InteractItemListener;
import org.quamemex.listener.ItemMenuListener;
import org.quamemex.listener.JoinListener;
import org.quamemex.listener.MenuClickCancelListener;
import org.quamemex.listener.ParkourMoveListener;
import org.quamemex.listener.PickupItemListener;
import org.quamemex.listener.PlayerQuitListener;
import org.quamemex.listener.PlayerRespawnListener;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourStatus;
import org.quamemex.point.Checkpoint;

public class PluginStartup
{
  private QuameMex plugin;
  
  public PluginStartup(QuameMex plugin)
  {
    this.plugin = plugin;
  }
  
  /**
   * Warnings print in yellow before problems in red. The success line appears only when both lists
   * are empty, so the banner shows only what was recorded before this call.
   */
  public void sendMessage()
  {
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "**************************************************" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "----------------- LEAK PARKOUR ------------------" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "License:" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "   - Do not modify plugin!" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "   - Do not share/upload anywhere!" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "   - Do not use for commercial purposes!" + ChatColor.RESET);
    
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "If you want download new version just copy this:" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "> http://downloads.example/plugin" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "---------------- PROBLEM DETECTOR ---------------" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
    for (String warning : getPlugin().getWarnings()) {
      Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "> " + warning + ChatColor.RESET);
    }
    for (String problem : getPlugin().getProblems()) {
      Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "> " + problem + ChatColor.RESET);
    }
    if ((getPlugin().getProblems().isEmpty()) && (getPlugin().getWarnings().isEmpty())) {
      Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " >  No problems found. :)" + ChatColor.RESET);
    }
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "**************************************************" + ChatColor.RESET);
    Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + " " + ChatColor.RESET);
  }
  
  public void registerListeners()
  {
    // A single catch covers all twelve registrations. If one constructor or registration throws,
    // the listeners before it stay registered, the rest are skipped, and only a problem string is
    // recorded.
    try
    {
      Bukkit.getServer().getPluginManager().registerEvents(new InteractItemListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new ItemMenuListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new DropItemListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new MenuClickCancelListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new PickupItemListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new BlockPlaceListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new ParkourMoveListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new JoinListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new PlayerQuitListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new PlayerRespawnListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new DamageListener(this.plugin), this.plugin);
      Bukkit.getServer().getPluginManager().registerEvents(new BlockBreakListener(this.plugin), this.plugin);
    }
    catch (Exception e1)
    {
      getPlugin().getProblems().add("Problem while loading events!");
    }
  }
  
  public void shutdown()
  {
    // Points of every parkour are removed first, then each cached player state is restored. The
    // cache map itself is left unchanged.
    for (Parkour parkour : getPlugin().getManager().getParkours()) {
      parkour.removeAllPoints();
    }
    for (Map.Entry<Player, PlayerState> value : getPlugin().getManager().getPlayerCaches().entrySet())
    {
      PlayerState cache_player = value.getValue();
      cache_player.restore();
    }
  }
  
  public void registerItems()
  {
    // Builds a new list and replaces the manager's list as a whole: three in-parkour items
    // followed by four creation items, in that order.
    List<MenuItem> items = new ArrayList<>();
    
    ParkourCancelItem item1 = new ParkourCancelItem(this.plugin);
    ParkourResetItem item2 = new ParkourResetItem(this.plugin);
    ParkourPointItem item3 = new ParkourPointItem(this.plugin);
    
    CreateCancelItem item4 = new CreateCancelItem(this.plugin);
    CreateFinalizeItem item5 = new CreateFinalizeItem(this.plugin);
    CreateRubberItem item6 = new CreateRubberItem(this.plugin);
    CreateLeaderboardItem item7 = new CreateLeaderboardItem(this.plugin);
    
    items.add(item1);
    items.add(item2);
    items.add(item3);
    
    items.add(item4);
    items.add(item5);
    items.add(item6);
    items.add(item7);
    
    getPlugin().getManager().setItems(items);
  }
  
  public void registerTemplates()
  {
    // Replaces the manager's template list with the two leaderboard templates, in this order.
    List<MenuItem> items = new ArrayList<>();
    
    Leaderboard1Item item1 = new Leaderboard1Item(this.plugin);
    Leaderboard2Item item2 = new Leaderboard2Item(this.plugin);
    
    items.add(item1);
    items.add(item2);
    
    getPlugin().getManager().setTemplates(items);
  }
  
  public void loadParkours()
  {
    // With no Parkours section in the file, nothing is loaded and no parkour is created.
    if (getPlugin().getManager().getParkourFile().getConfigurationSection("Parkours") == null) {
      return;
    }
    Set<String> data = getPlugin().getManager().getParkourFile().getConfigurationSection("Parkours").getKeys(false);
    for (String parkour_name : data)
    {
      Parkour parkour = new Parkour(getPlugin(), parkour_name);
      // Point ids are the keys directly under points, read one level deep. Their count is used
      // below to recognise the finish.
      Set<String> parkour_points = getPlugin().getManager().getParkourFile().getConfigurationSection("Parkours." + parkour_name + ".points").getKeys(false);
      for (String point_id : parkour_points)
      {
        ConfigurationSection path = getPlugin().getManager().getParkourFile().getConfigurationSection("Parkours." + parkour_name + ".points." + point_id);
        String world = path.getString("world");
        int x = path.getInt("x");
        int y = path.getInt("y");
        int z = path.getInt("z");
        // Coordinates are read as whole block numbers, and yaw is parsed from its stored string,
        // so a non-numeric yaw throws NumberFormatException.
        float yaw = Float.valueOf(path.getString("yaw"));
        
        Location location = new Location(Bukkit.getWorld(world), x, y, z, yaw, 0.0F);
        // Rebuilt on the block centre, for example x=10 becomes 10.5 and z=-3 becomes -2.5. The
        // yaw is kept and the pitch is 0.
        location = new Location(location.getWorld(), location.getBlockX() + 0.5D, location.getBlockY(), location.getBlockZ() + 0.5D, yaw, 0.0F);
        
        // Point 1 is the start, the highest id the finish, all others are checkpoints
        if (Integer.valueOf(point_id).intValue() == 1)
        {
          // Each template list needs at least two lines, title first and subtitle second; every
          // line has its & colour codes translated before use.
          List<String> template = getPlugin().getManager().getConfig().getStringList("Settings.template.start");
          for (int i = 0; i < template.size(); i++) {
            template.set(i, ChatColor.translateAlternateColorCodes('&', template.get(i)));
          }
          String title = template.get(0);
          String subtitle = template.get(1);
          
          Checkpoint point = new Checkpoint(Integer.valueOf(point_id).intValue(), location, title, subtitle, "GOLD_PLATE", Byte.valueOf((byte)0));
          parkour.getPoints().add(point);
        }
        else if (Integer.valueOf(point_id).intValue() == parkour_points.size())
        {
          // The finish is found by comparing the id with the number of point keys. With ids 1 to
          // 5, id 5 equals the count of 5 and becomes the finish, while 2, 3 and 4 are
          // checkpoints. With a single point, id 1 matches the start test first, so it is never
          // treated as the finish.
          List<String> template = getPlugin().getManager().getConfig().getStringList("Settings.template.finish");
          for (int i = 0; i < template.size(); i++) {
            template.set(i, ChatColor.translateAlternateColorCodes('&', template.get(i)));
          }
          String title = template.get(0);
          String subtitle = template.get(1);
          
          Checkpoint point = new Checkpoint(Integer.valueOf(point_id).intValue(), location, title, subtitle, "GOLD_PLATE", Byte.valueOf((byte)0));
          parkour.getPoints().add(point);
        }
        else
        {
          List<String> template = getPlugin().getManager().getConfig().getStringList("Settings.template.checkpoint");
          for (int i = 0; i < template.size(); i++) {
            // %id is replaced with the id minus one, so checkpoints count from 1 after the start:
            // point 2 shows 1 and point 4 shows 3.
            template.set(i, ChatColor.translateAlternateColorCodes('&', template.get(i).replace("%id", "" + (Integer.valueOf(point_id).intValue() - 1))));
          }
          String title = template.get(0);
          String subtitle = template.get(1);
          
          // Checkpoints use IRON_PLATE, while the start and finish use GOLD_PLATE, all with data
          // byte 0.
          Checkpoint point = new Checkpoint(Integer.valueOf(point_id).intValue(), location, title, subtitle, "IRON_PLATE", Byte.valueOf((byte)0));
          parkour.getPoints().add(point);
        }
      }
      // Records are loaded only after all points are added, and the parkour is switched on as the
      // last step.
      loadHistory(parkour);
      
      parkour.setStatus(ParkourStatus.ON);
    }
  }
  
  private void loadHistory(Parkour parkour)
  {
    // History is keyed by player UUID string, each holding a subsection per parkour name. Any
    // exception, such as a missing History section, a bad UUID or a non-section entry, ends the
    // loading silently, so entries after it get no record.
    try
    {
      ConfigurationSection historySection = getPlugin().getManager().getHistoryFile().getConfigurationSection("History");
      for (String uuidValue : historySection.getKeys(false))
      {
        ConfigurationSection uuidSection = historySection.getConfigurationSection(uuidValue);
        if (uuidSection.contains(parkour.getName()))
        {
          // A long accumulates the int values, so the sum itself does not overflow. For example,
          // entries 12000 and 345 give a record of 12345. getInt yields 0 for a non-numeric value.
          long time = 0L;
          ConfigurationSection mapSection = uuidSection.getConfigurationSection(parkour.getName());
          for (String value : mapSection.getKeys(false)) {
            time += mapSection.getInt(value);
          }
          parkour.updateRecord(UUID.fromString(uuidValue), Long.valueOf(time));
        }
      }
    }
    catch (Exception e1) {}
  }
  
  public QuameMex getPlugin()
  {
    return this.plugin;
  }
}
