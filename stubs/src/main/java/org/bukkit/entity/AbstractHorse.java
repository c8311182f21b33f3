// Stand-in for the Bukkit API interface org.bukkit.entity.AbstractHorse.
package org.bukkit.entity;

public interface AbstractHorse extends Creature {
}
