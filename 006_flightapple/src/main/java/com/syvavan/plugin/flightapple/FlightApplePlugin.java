package com.syvavan.plugin.flightapple;

import com.syvavan.plugin.flightapple.commands.commandGiveFlightApple;
import com.syvavan.plugin.flightapple.events.player.eventPlayerInteract;
import com.syvavan.plugin.flightapple.events.player.eventPlayerItemConsumeEvent;
import com.syvavan.plugin.flightapple.events.player.eventPlayerLogin;
import com.syvavan.plugin.flightapple.events.player.eventPlayerToggleFlightEvent;

import java.util.ArrayList;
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

/**
 * Main plugin class: loads config, wires the give command and the four player listeners, and
 * builds the lore-tagged apple that every listener recognises by its exact "Apple of Flying" lore
 * line.
 */
public class FlightApplePlugin extends JavaPlugin {
	Logger logger;

	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	public FlightApplePlugin() {
		super();
		// Listeners and the command fetch the same named logger, so all plugin log lines share the
		// "GTFlightApple" name.
		logger = Logger.getLogger("GTFlightApple");
	}

	// ------------------------------------------------------------------------
	// onEnable
	// ------------------------------------------------------------------------

	@Override
	public void onEnable() {
		logger.info("GTFlightApple has been Enabled.");

		// some basic initialization
		registerConfig();
		// Config is registered before listeners because the eventPlayerInteract constructor reads
		// randThreshold from it.
		registerCommands();
		registerEvents();
	}

	// ------------------------------------------------------------------------
	// methods
	// ------------------------------------------------------------------------

	// get our config file and default unset config items
	public void registerConfig() {
		// get the config
		FileConfiguration config = this.getConfig();
		// With copyDefaults on, saveConfig writes any bundled default keys into the file on disk,
		// which is where flySpeed and the minutesTo* timings read later come from.
		config.options().copyDefaults(true);
		saveConfig();

		// fill in any basic defaults
		String configVersion = config.getString("version", "-1");
		// This compares references, not text, so it only matches when getString hands back the
		// very same "-1" literal passed as the fallback.
		if (configVersion == "-1") {
			config.set("version", "1.0");
		}
	}

	// register our commands
	public void registerCommands() {
		// give flight apple command
		this.getCommand("giveFlightApple").setExecutor(
				new commandGiveFlightApple(this));
	}

	// register our events
	public void registerEvents() {
		// get the plugin manager
		PluginManager pm = getServer().getPluginManager();

		// register our events with Bukkit
		pm.registerEvents(new eventPlayerItemConsumeEvent(this), this);
		pm.registerEvents(new eventPlayerInteract(this), this);
		pm.registerEvents(new eventPlayerToggleFlightEvent(this), this);
		pm.registerEvents(new eventPlayerLogin(this), this);
	}

	// get a string from the config file,
	// set it to a default value if it is not set
	public String getConfigWithDefault(String configItemName,
			String defaultString) {
		// grab what is there to be grabbed
		String readString = getConfig().getString(configItemName);

		// default if we need to
		if (readString == null || readString.isEmpty())
			readString = defaultString;

		// return what we've found, or defaulted to
		return readString;
	}

	// give the specified player a flight apple
	public void giveFlightApple(Player player) {
		// Builds the apple the same way the interaction reward does; the lore text must stay
		// identical or the consume and interact handlers will not treat it as a flight apple.
		PlayerInventory inventory = player.getInventory();

		// go ahead and create the flight apple as desired
		ItemStack flightApple = new ItemStack(Material.APPLE);
		ItemMeta flightAppleMeta = flightApple.getItemMeta();
		List<String> flightAppleLore = new ArrayList<String>();
		flightAppleLore.add("Apple of Flying");
		flightAppleMeta.setLore(flightAppleLore);
		flightApple.setItemMeta(flightAppleMeta);

		// see if we have an empty slot first
		int firstEmptySlot = inventory.firstEmpty();
		// firstEmpty returns -1 when the inventory is full, so the apple is dropped at the
		// player's feet rather than lost.
		if (firstEmptySlot > -1) {
			// we've got an empty slot to insert into
			inventory.setItem(firstEmptySlot, flightApple);
		} else {
			// we have no room, drop the item into the world
			player.getWorld().dropItem(player.getLocation(), flightApple);
		}

		// message the player they've been given the item
		// $1 has been given a GTFlightApple
		player.sendMessage(player.getDisplayName()
				+ " has been given a GTFlightApple");
	}
}
