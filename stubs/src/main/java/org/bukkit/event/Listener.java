// Stand-in for the Bukkit API interface org.bukkit.event.Listener: marks a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
