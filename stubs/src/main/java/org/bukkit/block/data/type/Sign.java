// Stand-in for the Bukkit API interface org.bukkit.block.data.type.Sign (1.13): a standing sign's block data.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Rotatable;

public interface Sign extends Rotatable {
}
