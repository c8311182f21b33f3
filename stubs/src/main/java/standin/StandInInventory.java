// Stand-in server: an inventory of numbered slots. Getters hand back the stored stacks themselves; setItem and addItem store copies.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final ItemStack[] slots;
    private final InventoryHolder holder;
    private final StandInBlock chest;

    public StandInInventory(int size, InventoryHolder holder) {
        this.slots = new ItemStack[size];
        this.holder = holder;
        this.chest = null;
    }

    StandInInventory(int size, StandInBlock chest) {
        this.slots = new ItemStack[size];
        this.holder = null;
        this.chest = chest;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    /** The slots addItem and firstEmpty use. */
    protected int storageSize() {
        return getSize();
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = isEmpty(item) ? null : item.clone();
    }

    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    /** Fills similar stacks first, then empty slots; gives back, by argument index, what did not fit. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int remaining = item.getAmount();
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                ItemStack stored = getItem(slot);
                // Stacks are capped at a fixed 64 for every item, whereas Bukkit's addItem keeps
                // to the material's own maximum stack size (16 for ender pearls, 1 for tools) and
                // to the inventory's maximum.
                if (stored != null && stored.isSimilar(item) && stored.getAmount() < 64) {
                    int moved = Math.min(remaining, 64 - stored.getAmount());
                    stored.setAmount(stored.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                if (isEmpty(getItem(slot))) {
                    ItemStack copy = item.clone();
                    copy.setAmount(Math.min(remaining, 64));
                    setItem(slot, copy);
                    remaining -= copy.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        // Only the first storageSize() slots are copied, so a player's inventory leaves out its
        // armour, whereas Bukkit's getContents covers every slot and getStorageContents only the
        // storage ones.
        ItemStack[] contents = new ItemStack[storageSize()];
        for (int slot = 0; slot < contents.length; slot++) {
            contents[slot] = getItem(slot);
        }
        return contents;
    }

    @Override
    public int firstEmpty() {
        for (int slot = 0; slot < storageSize(); slot++) {
            if (isEmpty(getItem(slot))) {
                return slot;
            }
        }
        return -1;
    }

    @Override
    public void clear() {
        for (int slot = 0; slot < getSize(); slot++) {
            setItem(slot, null);
        }
    }

    /** A chest's holder is its state (a DoubleChest once two halves join, through the state's inventory). */
    @Override
    public InventoryHolder getHolder() {
        return chest != null ? (InventoryHolder) chest.getState() : holder;
    }

    /** One line per filled slot: number, type, amount, durability and meta. */
    public String describe() {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < getSize(); slot++) {
            ItemStack item = getItem(slot);
            if (!isEmpty(item)) {
                text.append("\n  ").append(slotName(slot)).append(": ").append(item.getType()).append(" x").append(item.getAmount());
                if (item.getDurability() != 0) {
                    text.append(", durability ").append(item.getDurability());
                }
                if (item.hasItemMeta()) {
                    text.append(", ").append(item.getItemMeta());
                }
            }
        }
        return text.length() == 0 ? "\n  (empty)" : text.toString();
    }

    protected String slotName(int slot) {
        return "slot " + slot;
    }
}
