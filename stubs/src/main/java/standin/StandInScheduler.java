// Stand-in server: delayed tasks queued for a later tick; ticks advance only when asked. Asynchronous tasks run at once on threads of their own.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private static final class Task {
        final int id;
        final long due;
        final Plugin plugin;
        final Runnable runnable;

        Task(int id, long due, Plugin plugin, Runnable runnable) {
            this.id = id;
            this.due = due;
            this.plugin = plugin;
            this.runnable = runnable;
        }
    }

    private final List<Task> queue = new ArrayList<Task>();
    private final List<Thread> asyncThreads = new ArrayList<Thread>();
    private long currentTick;
    private int nextId = 1;

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        queue.add(new Task(nextId, currentTick + Math.max(0, delay), plugin, task));
        return nextId++;
    }

    /** Starts the task on a thread of its own, as the server's asynchronous pool does. */
    @Override
    public synchronized BukkitTask runTaskAsynchronously(final Plugin plugin, final Runnable task) {
        final int id = nextId++;
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Throwable ex) {
                Logger.getLogger(plugin.getName()).log(Level.WARNING, "Task #" + id + " for " + plugin.getName() + " generated an exception", ex);
            }
        }, "async task #" + id);
        asyncThreads.add(thread);
        thread.start();
        return new BukkitTask() {
        };
    }

    /** Waits until every asynchronous task started so far has ended. */
    public void awaitAsync() throws InterruptedException {
        List<Thread> started;
        synchronized (this) {
            started = new ArrayList<Thread>(asyncThreads);
        }
        for (Thread thread : started) {
            thread.join();
        }
    }

    /** Runs n ticks; in each, the tasks then due run in the order of their due tick, then of scheduling. */
    public void tick(long n) {
        for (long i = 0; i < n; i++) {
            currentTick++;
            List<Task> due = new ArrayList<Task>();
            for (Task task : queue) {
                if (task.due <= currentTick) {
                    due.add(task);
                }
            }
            due.sort((a, b) -> a.due != b.due ? Long.compare(a.due, b.due) : Integer.compare(a.id, b.id));
            queue.removeAll(due);
            for (Task task : due) {
                try {
                    task.runnable.run();
                } catch (Throwable ex) {
                    Logger.getLogger(task.plugin.getName()).log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", ex);
                }
            }
        }
    }

    public long getCurrentTick() {
        return currentTick;
    }
}
