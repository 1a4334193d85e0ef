/*
 * Keeps one player's timing data for one parkour: a list of timestamps and a map of checkpoint
 * times keyed by integer. On construction it loads any saved checkpoint times from the plugin's
 * history config under the path History.<player uuid>.<parkour name>. The getters return the live
 * list and map, so callers change this state directly.
 */
package org.quamemex.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;

public class PlayerHistory {

  private Player player;
  private List<Long> times;
  private HashMap<Integer, Long> checkpointTimes;
  private Parkour parkour;
  private QuameMex plugin;

  public PlayerHistory(QuameMex plugin, Parkour parkour, Player player) {
    this.player = player;
    this.times = new ArrayList<Long>();
    this.checkpointTimes = new HashMap<Integer, Long>();
    // The first entry is the creation time in epoch milliseconds, so times always holds at least
    // one element after construction.
    this.times.add(System.currentTimeMillis());
    this.plugin = plugin;
    this.parkour = parkour;

    // Requires plugin to be assigned first, since getPlugin() is read here.
    if (this.getPlugin().getManager().getHistoryConfig()
        .contains("History." + player.getUniqueId() + "." + parkour.getParkourName())) {
      ConfigurationSection section = this.getPlugin().getManager().getHistoryConfig()
          .getConfigurationSection("History." + player.getUniqueId() + "." + parkour.getParkourName());
      for (String value : section.getKeys(false)) {
        Long time = section.getLong(value);
        // Each key must parse as an integer; otherwise Integer.valueOf throws
        // NumberFormatException and construction fails.
        this.getCheckpointTimes().put(Integer.valueOf(value), time);
      }
    }
  }

  public Player getPlayer() {
    return player;
  }

  public List<Long> getTimes() {
    return times;
  }

  public HashMap<Integer, Long> getCheckpointTimes() {
    return checkpointTimes;
  }

  public Parkour getParkour() {
    return parkour;
  }

  public QuameMex getPlugin() {
    return plugin;
  }
}
