// Stand-in for the Bukkit API interface org.bukkit.inventory.InventoryHolder: whatever owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
