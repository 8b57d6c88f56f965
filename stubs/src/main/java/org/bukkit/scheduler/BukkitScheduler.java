// Stand-in for the Bukkit API: queues tasks for later ticks and runs them as the stand-in server's time passes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    final List<BukkitTask> queue = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        BukkitTask queued = new BukkitTask(this, task, currentTick + delay);
        queue.add(queued);
        return queued;
    }

    // Runs, in order, the tasks that fall due within the next ticks.
    public void passTicks(long ticks) {
        long end = currentTick + ticks;
        Optional<BukkitTask> next;
        while ((next = queue.stream().filter(t -> t.dueTick <= end).min(Comparator.comparingLong(t -> t.dueTick))).isPresent()) {
            queue.remove(next.get());
            currentTick = next.get().dueTick;
            next.get().task.run();
        }
        currentTick = end;
    }
}
