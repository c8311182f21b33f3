// Stand-in for the Bukkit API interface org.bukkit.block.data.BlockData (1.13): a block's type and properties.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    String getAsString();

    BlockData clone();
}
