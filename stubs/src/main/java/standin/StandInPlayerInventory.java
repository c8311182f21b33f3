// Stand-in server: a player's 36 slots, four armour slots (boots, leggings, chestplate, helmet) and the held slot 0.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private static final String[] ARMOUR = {"boots", "leggings", "chestplate", "helmet"};
    private int heldSlot = 0;

    StandInPlayerInventory(StandInPlayer player) {
        // This gives forty slots and no off-hand slot, whereas Bukkit's player inventory has
        // forty-one, with the off hand last.
        super(36 + ARMOUR.length, player);
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    @Override
    public ItemStack[] getArmorContents() {
        ItemStack[] armour = new ItemStack[ARMOUR.length];
        for (int i = 0; i < armour.length; i++) {
            armour[i] = getItem(36 + i);
        }
        return armour;
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(38);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(38, chestplate);
    }

    /** The held stack itself; an AIR stack when the hand is empty. */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack held = getItem(heldSlot);
        return held != null ? held : new ItemStack(Material.AIR, 0);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    @Override
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItemInMainHand(stack);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    @Override
    protected String slotName(int slot) {
        return slot < 36 ? (slot == heldSlot ? "slot " + slot + " (held)" : "slot " + slot) : ARMOUR[slot - 36];
    }
}
