// Stand-in for the Bukkit API interface org.bukkit.block.Block: only the members the plug-ins and the stand-in call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    byte getData();

    @Deprecated
    void setData(byte data);

    BlockData getBlockData();

    void setBlockData(BlockData data, boolean applyPhysics);

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    BlockState getState();

    boolean isEmpty();
}
