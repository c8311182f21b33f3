/*
 * Plugin entry point: on enable it copies config defaults and saves them, binds the
 * createdeathboxes command, and registers the death listener, handing both this plugin so they can
 * read and save the shared configuration.
 */
package com.syvavan.plugin.deathboxes;

import com.syvavan.plugin.deathboxes.commands.commandCreateDeathBoxes;
import com.syvavan.plugin.deathboxes.events.player.eventPlayerDeathEvent;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GTDeathBoxPlugin extends JavaPlugin {
  Logger logger = Logger.getLogger("GTFlightApple");  

  public void onEnable() {  
    logger.info("GTFlightApple has been Enabled.");
    
    /* Register Config value */    
    registerConfig();
    
    registerCommands();
    
    registerEvents();
  }
  
  public void registerConfig() { 
	  FileConfiguration config = this.getConfig();
	  // With copyDefaults on, the saveConfig call below also writes any default keys missing from
	  // the file.
	  config.options().copyDefaults(true);
	  saveConfig();
	  
	  String configVersion = config.getString("version", "-1");
	  if (configVersion == "-1") {
		  config.set("version", "1.0");
	  }
  }
  
  public void registerCommands() {
    // getCommand returns null unless createdeathboxes is declared in the plugin description.
    getCommand("createdeathboxes").setExecutor(new commandCreateDeathBoxes(this));
  }
  
  public void registerEvents() {
    PluginManager pm = getServer().getPluginManager();
    
    pm.registerEvents(new eventPlayerDeathEvent(this), this);
  }
  
  /**
   * Returns defaultString when the key is absent or its value is empty.
   */
  public String getConfigWithDefault(String configItemName, String defaultString) {
	  String readString = this.getConfig().getString(configItemName);
	  if (readString == null || readString.isEmpty()) {
		  readString = defaultString;
	  }
	  return readString;
  }
}
