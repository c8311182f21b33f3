// Stand-in server: a block state snapshot (type, byte data, block data) that update() writes back to the world.
package org.bukkit.craftbukkit.v1_13_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Sign;

import standin.StandInBlock;
import standin.StandInBlockData;
import standin.StandInWorld;

public class CraftBlockState implements BlockState {
    protected final StandInBlock block;
    private Material type;
    private byte data;
    private BlockData blockData;

    public CraftBlockState(StandInBlock block) {
        this.block = block;
        StandInWorld.BlockRecord record = block.peek();
        this.type = record.type;
        this.data = record.data;
        this.blockData = record.blockData.clone();
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        if (this.type != type) {
            this.type = type;
            this.data = 0;
            this.blockData = StandInBlockData.of(type);
        }
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    /** 1.12 material data: a sign post's is a material Sign that knows its facing. */
    @Override
    public MaterialData getData() {
        return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(type, data) : new MaterialData(type, data);
    }

    @Override
    public void setData(MaterialData data) {
        this.data = data.getData();
    }

    @Override
    public BlockData getBlockData() {
        return blockData.clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        this.type = data.getMaterial();
        this.blockData = data.clone();
    }

    @Override
    public boolean update() {
        return update(false);
    }

    /** Writes the snapshot back; without force, only onto a block still of the snapshot's type. */
    @Override
    public boolean update(boolean force) {
        StandInWorld.BlockRecord record = block.record();
        if (record.type != type) {
            if (!force) {
                return false;
            }
            block.setType(type);
            record = block.record();
        }
        record.data = data;
        record.blockData = blockData.clone();
        applyTo(record);
        return true;
    }

    /** Writes what a state class adds (sign lines, spawner settings) into the block's record. */
    protected void applyTo(StandInWorld.BlockRecord record) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + block + ", " + type + ":" + data + ", " + blockData + "}";
    }
}
