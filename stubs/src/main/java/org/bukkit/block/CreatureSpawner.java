// Stand-in for the Bukkit API interface org.bukkit.block.CreatureSpawner: a spawner's state and settings.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public interface CreatureSpawner extends BlockState {
    EntityType getSpawnedType();

    void setSpawnedType(EntityType creatureType);

    int getDelay();

    void setDelay(int delay);

    int getMinSpawnDelay();

    void setMinSpawnDelay(int delay);

    int getSpawnCount();

    void setSpawnCount(int spawnCount);
}
