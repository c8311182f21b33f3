// Stand-in for the Bukkit API abstract class org.bukkit.enchantments.Enchantment: the enchantment registry,
// with the 1.12 id constructor beside the 1.13 key constructor.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {
    private static final List<Enchantment> registered = new ArrayList<Enchantment>();
    private static boolean acceptingNew = true;

    private final int id;
    private final NamespacedKey key;

    public Enchantment(int id) {
        this.id = id;
        this.key = null;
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
        return key != null ? key.equals(other.key) : other.key == null && id == other.id;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : id;
    }

    @Override
    public String toString() {
        return "Enchantment[" + (key != null ? key : Integer.toString(id)) + ", " + getName() + "]";
    }

    public static void registerEnchantment(Enchantment enchantment) {
        for (Enchantment known : registered) {
            boolean sameId = enchantment.id >= 0 && known.id == enchantment.id;
            boolean sameKey = enchantment.key != null && enchantment.key.equals(known.key);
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
