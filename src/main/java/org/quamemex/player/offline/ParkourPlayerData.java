package org.quamemex.player.offline;

import java.util.HashMap;

import org.quamemex.player.timing.TimingPlayerParkour;

/**
 * A player's stored best run on one course: a split per point id, as history.yml holds it.
 */
public class ParkourPlayerData {

    private final HashMap<Integer, TimingPlayerParkour> timings = new HashMap<>();

    public HashMap<Integer, TimingPlayerParkour> getTimings() {
        return timings;
    }

    public void addTiming(int pointId, TimingPlayerParkour timing) {
        timings.put(pointId, timing);
    }

    /**
     * The best run's time: the sum of its splits.
     */
    public Long getBestTime() {
        return timings.values().stream().mapToLong(TimingPlayerParkour::getTime).sum();
    }

    public String getFormattedBestTime() {
        return new TimingPlayerParkour(getBestTime()).getFormattedTime();
    }

    public String getFormattedTime() {
        return getFormattedBestTime();
    }
}
