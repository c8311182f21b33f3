/*
 * Bukkit plugin entry point that, when enabled, copies default config values, binds the
 * giveFlightApple command to its executor, and registers four player event listeners, each handed
 * this plugin instance. It also builds the custom item, an ordinary apple marked by the lore line
 * "Apple of Flying", which the command executor gives through giveFlightApple.
 * getConfigWithDefault lets other classes read string settings with a fallback value.
 */
package com.syvavan.plugin.flightapple;

import com.syvavan.plugin.flightapple.commands.commandGiveFlightApple;
import com.syvavan.plugin.flightapple.events.player.eventPlayerInteract;
import com.syvavan.plugin.flightapple.events.player.eventPlayerItemConsumeEvent;
import com.syvavan.plugin.flightapple.events.player.eventPlayerLogin;
import com.syvavan.plugin.flightapple.events.player.eventPlayerToggleFlightEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class FlightApplePlugin extends JavaPlugin {
	Logger logger = Logger.getLogger("GTFlightApple");

	public void onEnable() {
		logger.info("GTFlightApple has been Enabled.");
		// Config comes first, so its defaults are in place before any command or listener is
		// registered.
		registerConfig();
		registerCommands();
		registerEvents();
	}

	public void registerConfig() {
		FileConfiguration config = this.getConfig();
		// With copyDefaults on, saveConfig writes any keys from the bundled defaults that the
		// on-disk config.yml lacks.
		config.options().copyDefaults(true);
		saveConfig();

		// version is not set.
		String configVersion = config.getString("version", "-1");
		if (configVersion == "-1") {
			config.set("version", "1.0");
		}
	}

	public void registerCommands() {
		getCommand("giveFlightApple").setExecutor(new commandGiveFlightApple(this));
	}

	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new eventPlayerItemConsumeEvent(this), this);
		pm.registerEvents(new eventPlayerInteract(this), this);
		pm.registerEvents(new eventPlayerToggleFlightEvent(this), this);
		pm.registerEvents(new eventPlayerLogin(this), this);
	}
	
	public String getConfigWithDefault(String configItemName, String defaultString)
	{
		String readString = this.getConfig().getString(configItemName);
		// A missing key (null) and an empty value both fall back; for example, a key set to ''
		// returns defaultString.
		if(readString == null || readString.isEmpty())
		{
			readString = defaultString;
		}
		
		return readString;
	}

	/**
	 * Give Player a valid Flight Apple
	 * 
	 * @param player
	 *            Player to be given the custom item
	 */
	public void giveFlightApple(Player player) {
		// add to the inventory.
		PlayerInventory inventory = player.getInventory();

		ItemStack flightApple = new ItemStack(Material.APPLE);

		ItemMeta flightAppleMeta = flightApple.getItemMeta();

		List<String> flightAppleLore = new ArrayList<String>();
		// This lore line is the only thing that sets the item apart from a plain apple.
		flightAppleLore.add("Apple of Flying");
		flightAppleMeta.setLore(flightAppleLore);
		flightApple.setItemMeta(flightAppleMeta);

		// addItem returns the stacks it could not fit, keyed by argument index. For this single
		// apple, a non-empty map means the apple was not added at all.
		HashMap<Integer, ItemStack> remainder = inventory.addItem(flightApple);

		// inventory full: drop the apple at the player's feet
		if (!remainder.isEmpty()) {
			player.getWorld().dropItem(player.getLocation(), flightApple);
		}
		// TODO perms
		player.sendMessage(player.getDisplayName() + " has been given a GTFlightApple");
	}
}
