// Stand-in for the Bukkit API class org.bukkit.material.MaterialData (1.12): a material with its byte data.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData implements Cloneable {
    private final Material type;
    private byte data = 0;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public MaterialData(Material type) {
        this(type, (byte) 0);
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    /** An item stack of this material, with an amount of 0 as on the server. */
    public ItemStack toItemStack() {
        return new ItemStack(type, 0, data);
    }

    @Override
    public String toString() {
        return type + "(" + data + ")";
    }
}
