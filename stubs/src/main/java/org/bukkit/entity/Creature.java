// Stand-in for the Bukkit API interface org.bukkit.entity.Creature.
package org.bukkit.entity;

public interface Creature extends LivingEntity {
}
