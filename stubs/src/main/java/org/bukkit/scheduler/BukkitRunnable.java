// Stand-in for Bukkit's BukkitRunnable: a task on the stand-in server's threads, where a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private volatile boolean cancelled;
    private volatile Future<?> task;

    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.scheduler.scheduleAtFixedRate(this::tick, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        if (cancelled) {
            task.cancel(false);
        }
    }

    public void runTask(JavaPlugin plugin) {
        task = Bukkit.mainThread.submit(this::tick);
    }

    /**
     * This also works before scheduling, where Bukkit throws IllegalStateException.
     */
    public void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel(false);
        }
    }

    private void tick() {
        if (!cancelled) {
            try {
                run();
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
    }
}
