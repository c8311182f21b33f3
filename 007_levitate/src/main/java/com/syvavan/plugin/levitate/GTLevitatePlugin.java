/*
 * Bukkit plugin entry point that prepares the configuration file on enable, then attaches the
 * command executors and event listeners, each handed this plugin so they can read settings through
 * it. registerRecipes is called last and does nothing.
 */
package com.syvavan.plugin.levitate;

import com.syvavan.plugin.levitate.commands.commandGTLevitateCommandHandler;
import com.syvavan.plugin.levitate.events.entity.eventEntityToggleGlideEvent;
import com.syvavan.plugin.levitate.events.player.eventPlayerInteractEvent;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GTLevitatePlugin extends JavaPlugin {
	Logger logger = Logger.getLogger("GTLevitate");
	
	@Override
	public void onEnable() {
		logger.info("GTLevitate has been Enabled.");
		registerConfig();
		registerCommands();
		registerEvents();
		registerRecipes();
	}
	
	public void registerConfig() {
		FileConfiguration config = this.getConfig();
		config.options().copyDefaults(true); // copy defaults for missing config options
		// Saving right after copyDefaults writes the bundled default values into the config file
		// on disk, so keys missing from an older file appear there.
		this.saveConfig();
		String configVersion = config.getString("version","-1");
		if (configVersion == "-1") {
			// no version present yet, so write one in
			config.set("version", "1.0");
		}
	}
	
	public void registerRecipes() {
	}
	
	public void registerCommands() {
		// getCommand returns null for a name not declared in plugin.yml, so both names must be
		// declared there; each gets its own executor instance.
		getCommand("gtlevitate").setExecutor(new commandGTLevitateCommandHandler(this));
		getCommand("gtlev").setExecutor(new commandGTLevitateCommandHandler(this));
	}
	
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new eventPlayerInteractEvent(this), this);
		pm.registerEvents(new eventEntityToggleGlideEvent(this), this);
	}

	/**
	 * Returns defaultString when the key is absent or its value is empty; any other value is
	 * returned as read.
	 */
	public String getConfigWithDefault(String configItemName, String defaultString) {
		String readString = this.getConfig().getString(configItemName);
		if (readString == null || readString.isEmpty()) {
			readString = defaultString;
		}
		return readString;
	}

}
