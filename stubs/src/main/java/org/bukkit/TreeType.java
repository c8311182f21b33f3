// Stand-in for the Bukkit API enum org.bukkit.TreeType: the tree species a sapling can grow into.
package org.bukkit;

public enum TreeType {
    TREE,
    BIG_TREE,
    REDWOOD,
    TALL_REDWOOD,
    BIRCH,
    JUNGLE,
    SMALL_JUNGLE,
    ACACIA,
    DARK_OAK
}
