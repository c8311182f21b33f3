// Stand-in for the Bukkit API interface org.bukkit.entity.Player: only the members the plug-ins and the stand-in call.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, InventoryHolder {
    String getDisplayName();

    @Override
    PlayerInventory getInventory();

    @Deprecated
    ItemStack getItemInHand();

    @Deprecated
    void setItemInHand(ItemStack item);

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    int getFoodLevel();

    void setFoodLevel(int value);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    boolean isFlying();

    float getFlySpeed();

    void setFlySpeed(float value) throws IllegalArgumentException;
}
