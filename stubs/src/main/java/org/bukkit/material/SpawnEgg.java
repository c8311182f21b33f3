// Stand-in for the Bukkit API class org.bukkit.material.SpawnEgg (1.12): a MONSTER_EGG of one creature.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public class SpawnEgg extends MaterialData {
    public SpawnEgg(EntityType type) {
        // Data is the ordinal here, not Bukkit's type id.
        super(Material.MONSTER_EGG, (byte) type.ordinal());
    }
}
