// Stand-in for the Bukkit API (no registry serves it): tasks run when the console lets ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private record Task(int id, Plugin plugin, Runnable runnable, long dueTick) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(nextId, plugin, task, currentTick + Math.max(1, delay)));
        return nextId++;
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    /** Lets ticks pass, 50 ms each as on a server, running each task in the tick it is due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            currentTick++;
            List<Task> due = new ArrayList<>();
            tasks.removeIf(task -> task.dueTick() <= currentTick && due.add(task));
            due.forEach(task -> task.runnable().run());
        }
    }
}
