// Stand-in for the Bukkit API interface org.bukkit.scheduler.BukkitTask: a task handed to the scheduler.
package org.bukkit.scheduler;

public interface BukkitTask {
}
