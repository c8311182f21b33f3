// Stand-in for the Bukkit API enum org.bukkit.attribute.Attribute: only the attribute the plug-ins read.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
