// Stand-in server: the ItemMeta every item stack hands out (display name, lore, enchantments).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    /** A copy of the lore, or null when there is none. */
    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<Enchantment, Integer>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is not read and any level is stored, whereas Bukkit's item meta
        // returns false without storing a level outside the enchantment's start and maximum levels
        // unless that flag is true.
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StandInItemMeta)) {
            return false;
        }
        StandInItemMeta other = (StandInItemMeta) obj;
        return Objects.equals(displayName, other.displayName) && hasLore() == other.hasLore()
                && (!hasLore() || lore.equals(other.lore)) && enchants.equals(other.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, hasLore() ? lore : null, enchants);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (hasDisplayName()) {
            text.append("name \"").append(displayName).append("\"");
        }
        if (hasLore()) {
            text.append(text.length() > 0 ? ", " : "").append("lore ").append(lore);
        }
        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
            text.append(text.length() > 0 ? ", " : "").append("enchantment ").append(entry.getKey().getName()).append(" ").append(entry.getValue());
        }
        return text.toString();
    }
}
