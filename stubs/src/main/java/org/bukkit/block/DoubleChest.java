// Stand-in for the Bukkit API class org.bukkit.block.DoubleChest: the holder of a double chest's inventory.
package org.bukkit.block;

import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final DoubleChestInventory inventory;

    public DoubleChest(DoubleChestInventory chest) {
        inventory = chest;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
