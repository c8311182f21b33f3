// Stand-in for the Bukkit API enum org.bukkit.Effect: only the constants the plug-ins name.
package org.bukkit;

public enum Effect {
    SMOKE,
    ENDER_SIGNAL,
    GHAST_SHOOT,
    GHAST_SHRIEK,
    BLAZE_SHOOT,
    POTION_BREAK
}
