// Stand-in for the Bukkit API interface org.bukkit.block.Chest: a chest's state and its inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
    @Override
    Inventory getInventory();

    Inventory getBlockInventory();
}
