// Stand-in for the Bukkit API interface org.bukkit.block.data.type.Chest (1.13): which half of a double chest.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Chest extends BlockData {
    Type getType();

    void setType(Type type);

    enum Type {
        SINGLE,
        LEFT,
        RIGHT
    }
}
