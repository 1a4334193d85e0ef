package org.quamemex.player;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.player.offline.ParkourPlayerData;
import org.quamemex.player.timing.TimingPlayerParkour;

/**
 * One player on one course: running it, or building it (the creator of a course is on it while
 * it is still OFF). The player's state is saved when this is made and put back by restore().
 */
public class PlayerParkour extends PlayerState {

    /**
     * The split of each point reached, by point id.
     */
    private final HashMap<Integer, TimingPlayerParkour> timings = new HashMap<>();
    /**
     * The stored best run on this course, or null before the first finish.
     */
    private ParkourPlayerData offlinePlayerParkour;
    private boolean busy;

    public PlayerParkour(Player player, ParkourPlayerData offlinePlayerParkour) {
        super(player, null);
        this.offlinePlayerParkour = offlinePlayerParkour;
    }

    public HashMap<Integer, TimingPlayerParkour> getTimings() {
        return timings;
    }

    public void addTiming(int pointId, TimingPlayerParkour timing) {
        timings.put(pointId, timing);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The run's time: the sum of its splits.
     */
    public long getTime() {
        return timings.values().stream().mapToLong(TimingPlayerParkour::getTime).sum();
    }

    public String getFormattedTime() {
        return new TimingPlayerParkour(getTime()).getFormattedTime();
    }

    public ParkourPlayerData getOfflinePlayerParkour() {
        return offlinePlayerParkour;
    }

    public void setOfflinePlayerParkour(ParkourPlayerData offlinePlayerParkour) {
        this.offlinePlayerParkour = offlinePlayerParkour;
    }
}
