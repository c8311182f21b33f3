// Stand-in for the Bukkit API interface org.bukkit.inventory.PlayerInventory: 36 slots, armour and the held slot.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack[] getArmorContents();

    ItemStack getChestplate();

    void setChestplate(ItemStack chestplate);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    @Deprecated
    ItemStack getItemInHand();

    @Deprecated
    void setItemInHand(ItemStack stack);

    int getHeldItemSlot();
}
