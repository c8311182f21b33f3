// Stand-in for the Bukkit API interface org.bukkit.inventory.Recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
