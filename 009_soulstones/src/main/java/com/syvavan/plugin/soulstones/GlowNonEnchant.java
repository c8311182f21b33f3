package com.syvavan.plugin.soulstones;

import org.bukkit.enchantments.Enchantment;

/**
 * GlowNonEnchant
 * 
 * An Enchantment that does nothing, so an item carrying it only glows
 * 
 */
public class GlowNonEnchant extends Enchantment {

	/**
	 * The id goes straight to Enchantment. The tests expect this glow registered once, at id 70.
	 */
	public GlowNonEnchant(int id) {
		super(id);
	}

	@Override
	public String getName() {
		return "GlowNonEnchant";
	}
}
