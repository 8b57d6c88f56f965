// Stand-in for the Bukkit API: a task queued for a later tick.
package org.bukkit.scheduler;

public class BukkitTask {
    final BukkitScheduler scheduler;
    final Runnable task;
    final long dueTick;

    BukkitTask(BukkitScheduler scheduler, Runnable task, long dueTick) {
        this.scheduler = scheduler;
        this.task = task;
        this.dueTick = dueTick;
    }

    public void cancel() {
        scheduler.queue.remove(this);
    }
}
