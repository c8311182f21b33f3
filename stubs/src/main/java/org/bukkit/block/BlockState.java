// Stand-in for the Bukkit API interface org.bukkit.block.BlockState: a snapshot of a block that update() writes back.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.material.MaterialData;

public interface BlockState {
    Block getBlock();

    Material getType();

    void setType(Material type);

    Location getLocation();

    MaterialData getData();

    void setData(MaterialData data);

    BlockData getBlockData();

    void setBlockData(BlockData data);

    boolean update();

    boolean update(boolean force);
}
