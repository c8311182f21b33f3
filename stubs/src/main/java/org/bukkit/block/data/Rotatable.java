// Stand-in for the Bukkit API interface org.bukkit.block.data.Rotatable (1.13): block data with a rotation.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Rotatable extends BlockData {
    void setRotation(BlockFace rotation);
}
