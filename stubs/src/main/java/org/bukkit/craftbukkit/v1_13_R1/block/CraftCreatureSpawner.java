// Stand-in server: the state of a spawner, with the creature, delays and count it keeps.
package org.bukkit.craftbukkit.v1_13_R1.block;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;

import standin.StandInBlock;
import standin.StandInWorld;

/**
 * Setters store any value: setSpawnedType takes null or any type, where CraftBukkit throws
 * IllegalArgumentException for a type a spawner cannot spawn.
 */
public class CraftCreatureSpawner extends CraftBlockState implements CreatureSpawner {
    private EntityType spawnedType;
    private int delay;
    private int minSpawnDelay;
    private int spawnCount;

    public CraftCreatureSpawner(StandInBlock block) {
        super(block);
        StandInWorld.BlockRecord record = block.peek();
        spawnedType = record.spawnedType;
        delay = record.delay;
        minSpawnDelay = record.minSpawnDelay;
        spawnCount = record.spawnCount;
    }

    @Override
    public EntityType getSpawnedType() {
        return spawnedType;
    }

    @Override
    public void setSpawnedType(EntityType creatureType) {
        spawnedType = creatureType;
    }

    @Override
    public int getDelay() {
        return delay;
    }

    @Override
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public int getMinSpawnDelay() {
        return minSpawnDelay;
    }

    @Override
    public void setMinSpawnDelay(int delay) {
        minSpawnDelay = delay;
    }

    @Override
    public int getSpawnCount() {
        return spawnCount;
    }

    @Override
    public void setSpawnCount(int spawnCount) {
        this.spawnCount = spawnCount;
    }

    @Override
    protected void applyTo(StandInWorld.BlockRecord record) {
        record.spawnedType = spawnedType;
        record.delay = delay;
        record.minSpawnDelay = minSpawnDelay;
        record.spawnCount = spawnCount;
    }
}
