// Stand-in for the Bukkit API enum org.bukkit.entity.EntityType: the entities the stand-in makes.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM,
    EXPERIENCE_ORB,
    PLAYER,
    ARMOR_STAND,
    HORSE,
    ZOMBIE,
    SKELETON,
    CREEPER,
    SPIDER,
    CAVE_SPIDER,
    ENDERMAN,
    BLAZE,
    PIG,
    COW,
    SHEEP,
    CHICKEN,
    WOLF,
    BAT,
    VILLAGER
}
