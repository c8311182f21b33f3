// Stand-in server: the state of a chest. A LEFT half with a RIGHT half to its east (or the other way round) hands out the double chest's inventory.
package org.bukkit.craftbukkit.v1_13_R1.block;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;

import standin.StandInBlock;
import standin.StandInDoubleChestInventory;
import standin.StandInInventory;

public class CraftChest extends CraftBlockState implements Chest {

    public CraftChest(StandInBlock block) {
        super(block);
    }

    @Override
    public Inventory getBlockInventory() {
        return block.record().inventory;
    }

    @Override
    public Inventory getInventory() {
        org.bukkit.block.data.type.Chest.Type half = ((org.bukkit.block.data.type.Chest) block.record().blockData).getType();
        if (half != org.bukkit.block.data.type.Chest.Type.SINGLE) {
            boolean left = half == org.bukkit.block.data.type.Chest.Type.LEFT;
            // The other half is always sought one block along x, east for LEFT, whatever way the
            // chest faces; in Minecraft the partner's side follows the chest's facing.
            StandInBlock other = (StandInBlock) block.getRelative(left ? 1 : -1, 0, 0);
            if (other.getType() == Material.CHEST) {
                org.bukkit.block.data.type.Chest.Type otherHalf = ((org.bukkit.block.data.type.Chest) other.record().blockData).getType();
                if (otherHalf == (left ? org.bukkit.block.data.type.Chest.Type.RIGHT : org.bukkit.block.data.type.Chest.Type.LEFT)) {
                    StandInInventory mine = block.record().inventory;
                    StandInInventory theirs = other.record().inventory;
                    return new StandInDoubleChestInventory(left ? mine : theirs, left ? theirs : mine);
                }
            }
        }
        return getBlockInventory();
    }
}
