package com.syvavan.plugin.playernotification;

import com.syvavan.plugin.playernotification.commands.commandGTRepairInventory;
import com.syvavan.plugin.playernotification.events.player.eventPlayerJoin;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Enable order matters: the config is loaded before the command and the join listener are
 * registered, and both read it through this plugin.
 */
public class PlayerNotificationPlugin extends JavaPlugin {
	
	Logger logger = Logger.getLogger("GTPlayerNotification");
	public void onEnable() {
		logger.info("GTPlayerNotification has been Enabled.");
		
		// Register the Config
		registerConfig();
		
		// Register Commands
		registerCommands();
		
		// Register Events
		registerEvents();
	}
	
	// Load and parse the config file
	public void registerConfig() {
		
		FileConfiguration config = this.getConfig();
		config.options().copyDefaults(true);
		// copyDefaults merges the bundled defaults into the loaded config, and saveConfig writes
		// the merged result to disk before anything reads it.
		this.saveConfig();
		String configVersion = config.getString("version", "-1");
		// No version in the config yet, so set it in memory
		if (configVersion == "-1") {
			config.set("version", "1.0");
		}
	}
	
	// Register the commands
	public void registerCommands() {
		// getCommand returns null when "gtRepair" is not declared in plugin.yml, so the name here
		// must match that declaration.
		this.getCommand("gtRepair").setExecutor(new commandGTRepairInventory(this));
	}
	
	// Register the event(s)
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new eventPlayerJoin(this), this);
	}
	
	// Functional Procedures for the plugin
	public String getConfigWithDefault(String configItemName, String defaultString) {
		String readString = this.getConfig().getString(configItemName);
		// A missing key and an empty string are treated alike: both give defaultString.
		if (readString == null || readString.isEmpty()) {
			readString = defaultString;
		}
		return readString;
		
	} // getConfigWithDefault
	
} // class PlayerNotificationPlugin
