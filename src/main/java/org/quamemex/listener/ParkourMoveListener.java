/*
 * Times parkour runs from move events: when a player stands on a gold or iron pressure plate in
 * the same block as a parkour point, the point's id decides whether the run starts or resets, a
 * checkpoint is timed, or the run finishes. Progress lives in the parkour's history for the
 * player, whose list of times grows by one millisecond timestamp at each checkpoint and at the
 * finish, with its first entry as the base for the total time. Split times per point id are kept
 * both through saveHistory and in the history's checkpoint-time map. The manager's player-state
 * map holds the state that is restored when a run ends, and cooldowns are added on start, reset,
 * fail and finish.
 */
package org.quamemex.listener;

import com.google.common.base.Objects;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.quamemex.item.ParkourItem;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourRecord;
import org.quamemex.parkour.ParkourStatus;
import org.quamemex.player.MessageSender;
import org.quamemex.player.PlayerHistory;
import org.quamemex.player.PlayerState;
import org.quamemex.point.Checkpoint;
import org.quamemex.point.MaterialLookup;

public class ParkourMoveListener
  implements Listener
{
  /**
   * Plugin whose manager supplies the parkours, the player-state map and the parkour items used
   * below.
   */
  public QuameMex plugin;

  public ParkourMoveListener(QuameMex plugin)
  {
    this.plugin = plugin;
  }

  @EventHandler
  public void onPlayerMove(PlayerMoveEvent e) {
    Player p = e.getPlayer();
    Location loc = p.getLocation();
    //Prevent flying while in an active parkour
    if ((this.plugin.getManager().getPlayerStates().containsKey(p)) && 
      (((PlayerState)this.plugin.getManager().getPlayerStates().get(p)).getParkour().getStatus() == ParkourStatus.ON) && 
      (p.isFlying())) {
      // This runs on every move, not only on plates, and also clears allow-flight so flight cannot
      // simply be switched back on during the run.
      p.setAllowFlight(false);
      p.setFlying(false);
    }

    // Only the block at the player's feet is tested, and only gold and iron plates looked up with
    // data value 0 count; any other block ends the handler here.
    if ((loc.getBlock().getType().equals(MaterialLookup.lookup("GOLD_PLATE", (byte)0).getMaterial())) || (loc.getBlock().getType().equals(MaterialLookup.lookup("IRON_PLATE", (byte)0).getMaterial())))
    {
      // The first matching point decides and each branch returns, except a middle checkpoint hit
      // without a history, which falls through so the scan goes on.
      for (Parkour parkour : getPlugin().getManager().getParkours())
      {
        for (Checkpoint point : parkour.getPoints())
        {
          if (isSameBlock(loc, point.getLocation()))
          {

            //Checks if the parkour is turned off
            if (parkour.getStatus() == ParkourStatus.OFF)
            {

              parkour.sendMessage(p, Message.DISABLED);
              return;
            }

            //Start a new Parkour
            if (point.getId() == 1)
            {
              // Id 1 is tested before the finish, so a point list holding only that point can
              // start runs but never finish them.
              onStartPointReached(parkour, p);
              return;
            }

            //Complete the Parkour
            if (point.getId() == parkour.getPoints().get(parkour.getPoints().size() - 1).getId())
            {
              // The finish is whichever point is last in the points list, so list order, not the
              // highest id, marks the end.
              onFinishPointReached(parkour, p, point);
              return;
            }
            // Middle checkpoints only count for players who already have a history on this
            // parkour.
            if (parkour.hasHistory(p)) {
              handleCheckpoint(parkour, p, point);
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Compares world names and integer block coordinates, so x 10.2 and 10.9 both match block 10,
   * while -0.5 floors to block -1.
   */
  public boolean isSameBlock(Location location1, Location location2)
  {
    if ((location1.getWorld().getName().equals(location2.getWorld().getName())) && 
      (location1.getBlockX() == location2.getBlockX()) && 
      (location1.getBlockY() == location2.getBlockY()) && 
      (location1.getBlockZ() == location2.getBlockZ()))
    {
      return true;
    }
    return false;
  }

  //--------------------------------------------------------------------------------//
  //Start points checkpoints and so on
  //--------------------------------------------------------------------------------//

  private Long getRecordTime(Parkour parkour, UUID uuid) {
    // Gives the first record whose UUID matches, using Guava's null-tolerant equality, or null
    // when none does.
    for (ParkourRecord record : parkour.getRecords()) {
      if (Objects.equal(record.getUUID(), uuid)) {
        return record.getTime();
      }
    }

    return null;
  }

  /**
   * %time is the total since the first timestamp and %point_time the split since the entry at
   * index id - 2; e.g. finish id 4 with times [t0, t1, t2] gives now - t0 and now - t2.
   */
  private void onCheckpointReached(Parkour parkour, Player player, Checkpoint point) {
    Long currentTimeMillis = Long.valueOf(System.currentTimeMillis());
    List<Long> data = parkour.findHistory(player).getTimes();
    DateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");

    String time = timeFormat.format(Long.valueOf(currentTimeMillis.longValue() - ((Long)data.get(0)).longValue()));
    Long finishTime = currentTimeMillis - ((Long)data.get(0)).longValue();

    String pointTime = timeFormat.format(Long.valueOf(currentTimeMillis.longValue() - ((Long)data.get(point.getId() - 2)).longValue()));
    Long timeLong = currentTimeMillis - ((Long)data.get(point.getId() - 2)).longValue();

    // Appending the finish time before the branch gives savePersonalSplits a timestamp for every
    // point, finish included.
    data.add(currentTimeMillis);
    HashMap map = new HashMap();
    map.put("%parkour", parkour.getName());
    // Shown numbers are one less than the id, so the first checkpoint after the start (id 2) shows
    // as 1.
    map.put("%point_id", "" + (point.getId() - 1));
    map.put("%time", time);
    map.put("%point_time", pointTime);

    // One stored split for each of ids 2 up to the finish id makes id - 1 entries, e.g. three for
    // finish id 4; that full set takes the best-time path, any other count takes the first-finish
    // path.
    if (parkour.findHistory(player).getCheckpointTimes().size() == point.getId() - 1) {
      Long recordTime = getRecordTime(parkour, player.getUniqueId());
      map.put("%time_best", timeFormat.format(recordTime));
      map.put("%point_best", timeFormat.format((Long)parkour.findHistory(player).getCheckpointTimes().get(Integer.valueOf(point.getId()))));
      // The finish split is compared first, since on a new record savePersonalSplits overwrites
      // every split, this finish split included.
      improveSplitTime(parkour, player, point, timeLong, map);
      finishWithRecord(parkour, player, finishTime, recordTime, map);
    } else {
      sendFinishMessage(parkour, player, finishTime, map);
      updateSplitTime(parkour, player, point, timeLong, map);
    }

    // The run ends either way: the history is dropped through removePlayer and a cooldown is
    // added.
    parkour.removePlayer(player);
    parkour.addCooldown(player);
  }

  /**
   * Pairs the points list with the times list by index, so both must be in the same order; ids 1
   * to 4 with [t0, t1, t2, t3] store t1 - t0, t2 - t1 and t3 - t2 for ids 2, 3 and 4.
   */
  private void savePersonalSplits(Parkour parkour, Player player)
  {
    List<Long> data = parkour.findHistory(player).getTimes();
    for (int i = 0; i < parkour.getPoints().size(); i++) {
      Checkpoint point = (Checkpoint)parkour.getPoints().get(i);

      if (point.getId() != 1) {
        parkour.saveHistory(player, point.getId(), Long.valueOf(((Long)data.get(i)).longValue() - ((Long)data.get(i - 1)).longValue()));
        parkour.findHistory(player).getCheckpointTimes().put(Integer.valueOf(point.getId()), Long.valueOf(((Long)data.get(i)).longValue() - ((Long)data.get(i - 1)).longValue()));
      }
    }
  }

  /**
   * The finish time is stored as the record without any comparison.
   */
  private void sendFinishMessage(Parkour parkour, Player player, Long finishTime, HashMap<String, String> map)
  {
    parkour.updateRecord(player.getUniqueId(), finishTime);
    MessageSender.send(player, Message.FINISHED, map);
  }

  /**
   * Only a strictly faster time replaces the record, so a tie counts as no record; a new record
   * rewrites all splits from this run.
   */
  private void finishWithRecord(Parkour parkour, Player player, Long finishTime, Long recordTime, HashMap<String, String> map) {
    if (finishTime.longValue() < recordTime.longValue()) {
      parkour.updateRecord(player.getUniqueId(), finishTime);
      MessageSender.send(player, Message.NEW_RECORD, map);
      savePersonalSplits(parkour, player);
    } else {
      MessageSender.send(player, Message.FINISHED_NO_RECORD, map);
    }
  }

  /**
   * An existing split for this id is left alone and no message is sent.
   */
  private void updateSplitTime(Parkour parkour, Player player, Checkpoint point, Long timeLong, HashMap<String, String> map) {
    if (!parkour.findHistory(player).getCheckpointTimes().containsKey(Integer.valueOf(point.getId()))) {
      parkour.saveHistory(player, point.getId(), timeLong);
      parkour.findHistory(player).getCheckpointTimes().put(Integer.valueOf(point.getId()), timeLong);
      MessageSender.send(player, Message.POINT_FIRST, map);
    }
  }

  /**
   * A strictly smaller split replaces the stored one in both stores; an equal or slower one only
   * sends POINT_NO_RECORD.
   */
  private void improveSplitTime(Parkour parkour, Player player, Checkpoint point, Long timeLong, HashMap<String, String> map) {
    if (timeLong.longValue() < ((Long)parkour.findHistory(player).getCheckpointTimes().get(Integer.valueOf(point.getId()))).longValue()) {
      parkour.saveHistory(player, point.getId(), timeLong);
      parkour.findHistory(player).getCheckpointTimes().put(Integer.valueOf(point.getId()), timeLong);
      MessageSender.send(player, Message.POINT_RECORD, map);
    } else {
      MessageSender.send(player, Message.POINT_NO_RECORD, map);
    }
  }

  /**
   * Called once completeParkour has already restored and removed the player state.
   */
  private void failParkour(Parkour parkour, Player player) {
    HashMap map = new HashMap();
    map.put("%parkour", parkour.getName());

    parkour.addCooldown(player);
    parkour.removePlayer(player);
    MessageSender.send(player, Message.FAILED, map);
  }

  private void onFinishPointReached(Parkour parkour, Player player, Checkpoint point)
  {
    if (!parkour.hasHistory(player))
      sendNotStartedMessage(parkour, player);
    else
      completeParkour(parkour, player, point);
  }

  /**
   * The state is restored and removed before the count check, so it happens on success and failure
   * alike; four points need exactly three timestamps, otherwise the run fails.
   */
  private void completeParkour(Parkour parkour, Player player, Checkpoint point)
  {
    HashMap state = getPlugin().getManager().getPlayerStates();
    ((PlayerState)state.get(player)).restore();
    state.remove(player);

    int content_points = parkour.getPoints().size() - 1;
    int content_player = parkour.findHistory(player).getTimes().size();

    if (content_points == content_player)
      onCheckpointReached(parkour, player, point);
    else
      failParkour(parkour, player);
  }

  private void sendNotStartedMessage(Parkour parkour, Player player) {
    parkour.sendMessage(player, Message.NOT_STARTED);
  }

  /**
   * A player in the state map without a history here is told they are already playing; with a
   * history and no cooldown the run resets, and on cooldown nothing happens.
   */
  private void onStartPointReached(Parkour parkour, Player player) {
    if (!parkour.hasHistory(player)) {
      if (getPlugin().getManager().getPlayerStates().containsKey(player)) {
        parkour.sendMessage(player, Message.ALREADY_PLAYING);
      }
      else
        startParkour(parkour, player);
    }
    else if (!parkour.getCooldownPlayers().contains(player))
      resetParkour(parkour, player);
  }

  /**
   * The PlayerState put in the map here is what completeParkour, handleCheckpoint and the quit
   * handling later restore and remove.
   */
  private void startParkour(Parkour parkour, Player player)
  {
    PlayerHistory playerHistory = new PlayerHistory(getPlugin(), parkour, player);
    parkour.getHistories().add(playerHistory);
    HashMap map = new HashMap();
    map.put("%parkour", parkour.getName());
    MessageSender.send(player, Message.STARTED, map);

    parkour.addCooldown(player);

    HashMap state = getPlugin().getManager().getPlayerStates();
    state.put(player, new PlayerState(player, parkour));

    // Slots 3, 4 and 5 take the manager's items at indexes 2, 1 and 0, so that list needs at least
    // three entries.
    player.getInventory().setItem(3, ((ParkourItem)getPlugin().getManager().getItems().get(2)).getItem());
    player.getInventory().setItem(4, ((ParkourItem)getPlugin().getManager().getItems().get(1)).getItem());
    player.getInventory().setItem(5, ((ParkourItem)getPlugin().getManager().getItems().get(0)).getItem());
  }

  /**
   * A fresh history replaces the old one, so every timestamp restarts, while the player state from
   * the first start stays.
   */
  private void resetParkour(Parkour parkour, Player player) {
    parkour.removePlayer(player);
    PlayerHistory playerHistory = new PlayerHistory(getPlugin(), parkour, player);
    parkour.getHistories().add(playerHistory);
    parkour.sendMessage(player, Message.RESET);
    // As on a start, the cooldown stops the next moves on the start plate from resetting again.
    parkour.addCooldown(player);
  }

  //--------------------------------------------------------------------------------//
  //Checkpoints
  //--------------------------------------------------------------------------------//

  private void handleCheckpoint(Parkour parkour, Player player, Checkpoint point) {
    // With n timestamps the expected id is n + 1: [t0, t1] expects id 3, id 4 or more fails the
    // run as a skipped checkpoint, and a lower id is ignored.
    List data = parkour.findHistory(player).getTimes();

    if (point.getId() > data.size() + 1) {
      HashMap map = new HashMap();
      map.put("%parkour", parkour.getName());

      // On a skip the state is restored and removed, then the history is dropped.
      HashMap state = getPlugin().getManager().getPlayerStates();
      ((PlayerState)state.get(player)).restore();
      state.remove(player);

      MessageSender.send(player, Message.FAILED, map);
      parkour.addCooldown(player);
      parkour.removePlayer(player);
    } else if (point.getId() == data.size() + 1) {
      // The split is measured from the timestamp at index id - 2, e.g. from t1 for id 3; appending
      // now makes the next expected id 4.
      DateFormat time_format = new SimpleDateFormat("mm:ss.SSS");
      Long currentTimeMillis = Long.valueOf(System.currentTimeMillis());
      String time = time_format.format(Long.valueOf(currentTimeMillis.longValue() - ((Long)data.get(0)).longValue()));
      String point_time = time_format.format(Long.valueOf(System.currentTimeMillis() - ((Long)data.get(point.getId() - 2)).longValue()));
      Long timeLong = Long.valueOf(System.currentTimeMillis() - ((Long)data.get(point.getId() - 2)).longValue());

      data.add(currentTimeMillis);

      HashMap map = new HashMap();
      map.put("%parkour", parkour.getName());
      map.put("%point_id", "" + (point.getId() - 1));
      map.put("%time", time);
      map.put("%point_time", point_time);

      // POINT is sent in every branch and is followed by the outcome: first split, new best or no
      // best.
      if (parkour.findHistory(player).getCheckpointTimes().containsKey(Integer.valueOf(point.getId()))) {
        map.put("%point_best", time_format.format((Long)parkour.findHistory(player).getCheckpointTimes().get(Integer.valueOf(point.getId()))));
        if (timeLong.longValue() < ((Long)parkour.findHistory(player).getCheckpointTimes().get(Integer.valueOf(point.getId()))).longValue()) {
          parkour.saveHistory(player, point.getId(), timeLong);
          parkour.findHistory(player).getCheckpointTimes().put(Integer.valueOf(point.getId()), timeLong);
          MessageSender.send(player, Message.POINT, map);
          MessageSender.send(player, Message.POINT_RECORD, map);
        } else {
          MessageSender.send(player, Message.POINT, map);
          MessageSender.send(player, Message.POINT_NO_RECORD, map);
        }
      } else {
        parkour.saveHistory(player, point.getId(), timeLong);
        parkour.findHistory(player).getCheckpointTimes().put(Integer.valueOf(point.getId()), timeLong);
        MessageSender.send(player, Message.POINT, map);
        MessageSender.send(player, Message.POINT_FIRST, map);
      }
    }
  }

  /**
   * Gives the helper methods access to the manager.
   */
  public QuameMex getPlugin() {
    return this.plugin;
  }
}
