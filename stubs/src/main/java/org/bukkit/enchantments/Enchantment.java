// Stand-in for the Bukkit API abstract class org.bukkit.enchantments.Enchantment: the enchantment registry, with the 1.12 id constructor beside the 1.13 key constructor.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;

/**
 * Registration refuses an enchantment whose id (when not negative) or key is already registered,
 * where Bukkit refuses a repeated key or a repeated name and never compares ids.
 */
public abstract class Enchantment {
    private static final List<Enchantment> registered = new ArrayList<Enchantment>();
    private static boolean acceptingNew = true;

    private final int id;
    private final NamespacedKey key;

    /** A 1.12 enchantment: its key is made from its id, so 1.13 code can look it up too. */
    public Enchantment(int id) {
        this.id = id;
        this.key = NamespacedKey.minecraft("id_" + id);
    }

    public Enchantment(NamespacedKey key) {
        this.id = -1;
        this.key = key;
    }

    public abstract String getName();

    @Deprecated
    public int getId() {
        return id;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Enchantment)) {
            return false;
        }
        Enchantment other = (Enchantment) obj;
        return key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + getName() + "]";
    }

    public static void registerEnchantment(Enchantment enchantment) {
        for (Enchantment known : registered) {
            boolean sameId = enchantment.id >= 0 && known.id == enchantment.id;
            boolean sameKey = enchantment.key.equals(known.key);
            if (sameId || sameKey) {
                throw new IllegalArgumentException("Cannot set already-set enchantment");
            }
        }
        if (!acceptingNew) {
            throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
        }
        registered.add(enchantment);
    }

    public static void stopAcceptingRegistrations() {
        acceptingNew = false;
    }

    public static Enchantment[] values() {
        return registered.toArray(new Enchantment[0]);
    }
}
