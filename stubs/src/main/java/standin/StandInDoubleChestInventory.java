// Stand-in server: the inventory of two joined chest halves, left slots first; its holder is a DoubleChest.
package standin;

import org.bukkit.block.DoubleChest;
import org.bukkit.inventory.DoubleChestInventory;

public class StandInDoubleChestInventory extends StandInInventory implements DoubleChestInventory {
    private final StandInInventory left;
    private final StandInInventory right;

    public StandInDoubleChestInventory(StandInInventory left, StandInInventory right) {
        super(0, (org.bukkit.inventory.InventoryHolder) null);
        this.left = left;
        this.right = right;
    }

    @Override
    public int getSize() {
        return left.getSize() + right.getSize();
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(int index) {
        return index < left.getSize() ? left.getItem(index) : right.getItem(index - left.getSize());
    }

    @Override
    public void setItem(int index, org.bukkit.inventory.ItemStack item) {
        if (index < left.getSize()) {
            left.setItem(index, item);
        } else {
            right.setItem(index - left.getSize(), item);
        }
    }

    @Override
    public DoubleChest getHolder() {
        return new DoubleChest(this);
    }
}
