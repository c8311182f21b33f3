/*
 * Starts the plugin: onEnable loads and saves the configuration first, then binds the two commands
 * and registers the death listener, so the commands and the listener all work against a config
 * that has already been written. They reach that shared config through this plugin object.
 */
package com.syvavan.plugin.deathboxes;

import com.syvavan.plugin.deathboxes.commands.commandCreateDeathBoxes;
import com.syvavan.plugin.deathboxes.commands.commandDeathBoxes;
import com.syvavan.plugin.deathboxes.events.player.eventPlayerDeathEvent;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GTDeathBoxPlugin extends JavaPlugin {
	
	Logger logger = Logger.getLogger("GTDeathBoxPlugin");

	public void onEnable(){
		logger.info("GTDeathBoxPlugin has been Enabled.");
		registerConfig();
		registerCommands();
		registerEvents();
	}
	
	public void registerConfig(){
		FileConfiguration config = getConfig();
		config.options().copyDefaults(true);
		saveConfig();
		
		String configVersion = config.getString("version", "-1");
		if(configVersion == "-1"){
			config.set("version", "1.0");
			saveConfig();
		}
	}
	
	public void registerCommands(){
		this.getCommand("createdeathboxes").setExecutor(new commandCreateDeathBoxes(this));
		this.getCommand("gtdeathboxes").setExecutor(new commandDeathBoxes(this));
	}
	
	public void registerEvents(){
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new eventPlayerDeathEvent(this), this);
	}
	
	/**
	 * Returns the stored string, or the given default when the key is missing or holds an empty
	 * string, so callers never get null back.
	 */
	public String getConfigWithDefault(String configItemName, String defaultString){
		String readString = getConfig().getString(configItemName);
		if( readString == null || readString.isEmpty() ){
			readString = defaultString;
		}
		return readString;
	}
}
