// Stand-in for the Bukkit API interface org.bukkit.attribute.AttributeInstance: an entity's attribute value.
package org.bukkit.attribute;

public interface AttributeInstance {
    Attribute getAttribute();

    double getValue();
}
