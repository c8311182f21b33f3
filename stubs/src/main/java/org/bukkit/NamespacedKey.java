// Stand-in for the Bukkit API class org.bukkit.NamespacedKey: a namespace (the plug-in's name) and a key.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName(), key);
    }

    private NamespacedKey(String namespace, String key) {
        // Both parts are lowercased but not validated here; Bukkit throws IllegalArgumentException
        // for characters outside its allowed set.
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NamespacedKey)) {
            return false;
        }
        NamespacedKey other = (NamespacedKey) obj;
        return namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + key.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
