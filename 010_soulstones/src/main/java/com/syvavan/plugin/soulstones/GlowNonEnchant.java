package com.syvavan.plugin.soulstones;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

/**
 * An enchantment that does nothing, so an item carrying it only glows.
 */
public class GlowNonEnchant extends Enchantment
{
    /**
     * The tests look this glow up by the plugin's "GlowNonEnchant" key.
     */
    public GlowNonEnchant(NamespacedKey key)
    {
        super(key);
    }

    @Override
    public String getName()
    {
        return "GlowNonEnchant";
    }
}
