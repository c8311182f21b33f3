// Stand-in for the Bukkit API interface org.bukkit.entity.LivingEntity: health, attributes, effects, equipment.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
    double getHealth();

    @Deprecated
    double getMaxHealth();

    void damage(double amount);

    AttributeInstance getAttribute(Attribute attribute);

    boolean addPotionEffect(PotionEffect effect);

    Collection<PotionEffect> getActivePotionEffects();

    EntityEquipment getEquipment();
}
