/*
 * Plugin entry point that sets up the config, the help command, the cauldron recipe and four
 * listeners, then loads saved cauldrons into a map keyed by a world_x_y_z string. The listeners
 * and CauldronConfiguration share this map and the plugin config. Placing adds an entry to both,
 * breaking removes it from both, and isCauldronBlock answers the protection checks by looking up a
 * block's key in the map. The map is only built in loadCauldronConfigurations, so that call must
 * run before anything reads from or adds to it.
 */
package com.syvavan.plugin.experiencecauldron;

import com.syvavan.plugin.experiencecauldron.commands.commandExperienceCauldronCommandHandler;
import com.syvavan.plugin.experiencecauldron.events.block.eventBreakExperienceCauldron;
import com.syvavan.plugin.experiencecauldron.events.block.eventPlaceExperienceCauldron;
import com.syvavan.plugin.experiencecauldron.events.block.eventProtectBlockInteractions;
import com.syvavan.plugin.experiencecauldron.events.player.eventPlayerInteract;
import com.syvavan.plugin.experiencecauldron.recipes.recipeExperienceCauldron;

import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GTExperienceCauldronPlugin extends JavaPlugin {
	Logger logger = Logger.getLogger("GTExperienceCauldron");
	/**
	 * Null until loadCauldronConfigurations runs; keys are getCauldronLocation strings.
	 */
	HashMap<String, CauldronConfiguration> cauldronConfigurations;
	FileConfiguration config;
	
    public void onEnable() { 
    	logger.info("GTExperienceCauldron has been Enabled.");
    	this.registerConfig();
    	this.registerCommands();
    	this.registerRecipes();
    	this.registerEvents();
    	this.loadCauldronConfigurations();
    }
	
    /**
     * Replaces the map on each call, so it also works as a reload; with no experienceCauldrons
     * section the map is left empty, not null.
     */
    public void loadCauldronConfigurations() {
    	cauldronConfigurations = new HashMap<String, CauldronConfiguration>();
    	
    	FileConfiguration config = this.getConfig();
    	
    	if (!config.contains("experienceCauldrons")) {
    		return;
    	}

    	for (String cauldronLocation : this.getConfig().getConfigurationSection("experienceCauldrons").getKeys(false)) {
    		// The map key is the stored location string, not the section name; both hold the same
    		// value when written by saveCauldron or the place listener.
    		String cauldronLocationIdentifier = config.getString("experienceCauldrons."+cauldronLocation+".location");
    		String cauldronPlayerUUID = config.getString("experienceCauldrons."+cauldronLocation+".uuid");
    		String cauldronPlayerName = config.getString("experienceCauldrons."+cauldronLocation+".name");
    		String cauldronWorld = config.getString("experienceCauldrons."+cauldronLocation+".world");
    		// Coordinates were saved as doubles such as 10.0 and come back as whole block numbers.
    		int cauldronX = config.getInt("experienceCauldrons."+cauldronLocation+".x");
    		int cauldronY = config.getInt("experienceCauldrons."+cauldronLocation+".y");
    		int cauldronZ = config.getInt("experienceCauldrons."+cauldronLocation+".z");
    		// Experience is saved as a float, so it is read back as a double to keep any fraction.
    		float cauldronExperience = (float) config.getDouble("experienceCauldrons."+cauldronLocation+".experience");

    		CauldronConfiguration newCauldron = new CauldronConfiguration(this, cauldronWorld, cauldronPlayerUUID, cauldronPlayerName, cauldronX, cauldronY, cauldronZ, cauldronExperience);
    		cauldronConfigurations.put(cauldronLocationIdentifier, newCauldron);
    	}
    }
    
    public HashMap<String, CauldronConfiguration> getCauldronConfigurations() {
    	return this.cauldronConfigurations;
    }
    
    public void addCauldronConfiguration(CauldronConfiguration cauldronConfig) {
    	this.cauldronConfigurations.put(this.getCauldronLocation(cauldronConfig.getLocation()), cauldronConfig);
    }
    
    /**
     * Clears the whole config section for that key and saves before dropping the map entry; an
     * unknown key leaves the map unchanged.
     */
    public void removeCauldronConfiguration(String cauldronConfigLocation) {
    	FileConfiguration config = this.getConfig();
    	config.set("experienceCauldrons."+cauldronConfigLocation, null);
    	this.saveConfig();
    	this.cauldronConfigurations.remove(cauldronConfigLocation);
    }
    
    /**
     * Tests the material first because it is cheap. A cauldron counts only when its exact key is
     * registered, so plain cauldrons are not matched, and neither is a cauldron at the same
     * coordinates in another world.
     */
    public boolean isCauldronBlock(Block block) {
    	Material blockMaterial = block.getType();
    	if (!blockMaterial.equals(Material.CAULDRON)) {
    		return false;
    	}
    	
    	Location blockLocation = block.getLocation();
    	String cauldronLocation = this.getCauldronLocation(blockLocation);

    	if (this.cauldronConfigurations.containsKey(cauldronLocation)) {
    		return true;
    	}
    	
    	return false;
    }

    // Simply register the config
    public void registerConfig() {
    	// Get my config file
    	this.config = this.getConfig();
    	
    	// Copy default values to the config
    	this.config.options().copyDefaults(true);
    	
    	// Save the config
    	this.saveConfig();

    	String configVersion = this.config.getString("version", "-1");

    	if (configVersion == "-1") {
    		this.config.set("version", "1.0");
    	}
    }

    // Register my commands to be used, etc
    public void registerCommands() {
    	this.getCommand("gtexpcauldron").setExecutor(new commandExperienceCauldronCommandHandler(this));
    }

    // Register my Events to be listened for
    public void registerEvents() {
        PluginManager pm  = this.getServer().getPluginManager();
        pm.registerEvents(new eventBreakExperienceCauldron(this), this);
        pm.registerEvents(new eventPlaceExperienceCauldron(this), this);
        pm.registerEvents(new eventPlayerInteract(this), this);
        pm.registerEvents(new eventProtectBlockInteractions(this), this);
    }
    
    // Register any recipes that Minecraft should know about
    public void registerRecipes() {
    	this.getServer().addRecipe((new recipeExperienceCauldron(this)).getRecipe());
    }

    // Wrapper - get a String config value, using a default value if not set
	public String getConfigWithDefault(String configItemName, String defaultString) {
		// Null and empty strings both fall back to the default; a missing key returns
		// defaultString.
		String readString = this.getConfig().getString(configItemName);
		if (readString == null || readString.isEmpty()) {
			readString = defaultString;
		}
		
		return readString;
	}
	
	/**
	 * Builds the key shared by the map and the config. For example, world "world" at 10.7, 64,
	 * -2.3 gives world_10_64_-3, because block coordinates are floored.
	 */
	public String getCauldronLocation(Location cauldronLocation) {
		String returnLocation = cauldronLocation.getWorld().getName()+"_";
		returnLocation += cauldronLocation.getBlockX()+"_";
		returnLocation += cauldronLocation.getBlockY()+"_";
		returnLocation += cauldronLocation.getBlockZ();

		return returnLocation;
	}

}
