// Stand-in for the Bukkit server API of a Minecraft server (not the real server): only what MineEconomy calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs on the console's own thread: the host calls tick() 20 times a second, tests call it directly. */
public class BukkitScheduler {
    private record Task(Runnable runnable, long period, long[] next) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long now;

    /** The task first runs after delay ticks (0 is the next tick), then every period ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, Math.max(period, 1), new long[] {now + Math.max(delay, 1)}));
        return tasks.size();
    }

    public void tick() {
        now++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next[0] <= now) {
                task.next[0] += task.period;
                task.runnable.run();
            }
        }
    }
}
