/*
 * Bukkit plugin entry point: on enable it writes the default configuration to disk, binds the
 * bigdarnedtree command to its executor, and registers the structure-grow listener. Both receive
 * this plugin and read their settings through its configuration.
 */
package com.syvavan.plugin.bigdarnedtree;

import com.syvavan.plugin.bigdarnedtree.commands.commandBigDarnedTree;
import com.syvavan.plugin.bigdarnedtree.events.player.eventStructureGrowEvent;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GTBigDarnedTreePlugin extends JavaPlugin {
	Logger logger = Logger.getLogger("GTBigDarnedTree");

	public void onEnable() {
		logger.info("GTBigDarnedTree has been Enabled.");
		
		// Config is prepared first because the command executor and the listener read values from
		// it, and the listener caches allowRandomGrowth in its constructor.
		registerConfig();
		registerCommands();
		registerEvents();
	}
	
	public void registerConfig() {
		FileConfiguration config = this.getConfig();
		config.options().copyDefaults(true);
		
		this.saveConfig();
		
		String configVersion = config.getString(
			"version", 
			"-1");
		
		if (configVersion == "-1") {
			config.set("version", "1.0");
			this.saveConfig();
		}
	}
	
	public void registerCommands() {
		// getCommand returns null when the name is not declared in the plugin descriptor, so this
		// name must match it.
		getCommand("bigdarnedtree").setExecutor(new commandBigDarnedTree(this));
	}

	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new eventStructureGrowEvent(this), this);
	}
	
	public String getConfigWithDefault(
		String configItemName, 
		String defaultString) {
		
		// Get the configuration item with the given name
		// Set it to the default if it is Null or ""
		
		String readString = this.getConfig().getString(configItemName);

		// A key that is missing or set to an empty string both yield defaultString.
		if (readString == null || readString.isEmpty()) {
			readString = defaultString;
		}
		
		return readString;
	}
}
