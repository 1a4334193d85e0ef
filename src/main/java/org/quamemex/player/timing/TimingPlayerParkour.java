package org.quamemex.player.timing;

import java.util.Map;

import org.quamemex.player.PlayerParkour;

/**
 * One point's split: the time it took from the point reached before it.
 */
public class TimingPlayerParkour {

    /**
     * When the point was reached; 0 for a stored split.
     */
    private final long reachedAt;
    private final long time;

    /**
     * The split of a point reached now: the time since the player's last recorded point, or 0
     * when none is recorded yet, so a start and a reset begin at 0.
     */
    public TimingPlayerParkour(PlayerParkour playerParkour) {
        this.reachedAt = System.currentTimeMillis();
        this.time = playerParkour.getTimings().entrySet().stream()
                .max(Map.Entry.comparingByKey())
                .map(last -> reachedAt - last.getValue().reachedAt)
                .orElse(0L);
    }

    /**
     * A stored split.
     */
    public TimingPlayerParkour(long time) {
        this.reachedAt = 0;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /**
     * The split as mm:ss.SSS.
     */
    public String getFormattedTime() {
        return String.format("%02d:%02d.%03d", time / 60000, time / 1000 % 60, time % 1000);
    }
}
