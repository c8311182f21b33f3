// Stand-in for the Bukkit API interface org.bukkit.inventory.DoubleChestInventory: both halves of a double chest.
package org.bukkit.inventory;

import org.bukkit.block.DoubleChest;

public interface DoubleChestInventory extends Inventory {
    @Override
    DoubleChest getHolder();
}
