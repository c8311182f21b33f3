// Stand-in for the Bukkit API interface org.bukkit.inventory.Inventory: only the members the plug-ins and the stand-in call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    int firstEmpty();

    void clear();

    InventoryHolder getHolder();
}
