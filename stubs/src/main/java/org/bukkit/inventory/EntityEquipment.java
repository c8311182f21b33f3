// Stand-in for the Bukkit API interface org.bukkit.inventory.EntityEquipment: what an entity holds and wears.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
