// Stand-in for the Bukkit API interface org.bukkit.entity.ExperienceOrb: an orb holding experience points.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    int getExperience();

    void setExperience(int value);
}
