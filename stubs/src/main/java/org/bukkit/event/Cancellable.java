// Stand-in for the Bukkit API interface org.bukkit.event.Cancellable: an event the host skips once cancelled.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
