package com.syvavan.plugin.soulstones;

import com.syvavan.plugin.soulstones.commands.commandCreateSoulStone;
import com.syvavan.plugin.soulstones.events.entity.eventEntityDamageByEntity;
import com.syvavan.plugin.soulstones.events.player.eventPlayerInteract;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * SoulStones Bukkit Plugin
 * 
 */

public class SoulStonesPlugin extends JavaPlugin {

	// Log
	Logger logger = Logger.getLogger("GTSoulStones");
	
	// Configuration File Settings
	public String configSoulStoneMaterial;

	
	/**
	 * Default event: onEnable
	 */
	public void onEnable() {

		// Enable event happened
		logger.info("GTSoulStones has been Enabled." );

		// Register Config, Commands, and Events
        registerConfig();
        // Commands and listeners are registered before the material below is read, so they must
        // not use configSoulStoneMaterial during their constructors.
        registerCommands();
        registerEvents();
        registerGlowEffect();
        
        // Material used as a SoulStone, "Diamond" if not configured
        configSoulStoneMaterial = getConfigWithDefault("soulStoneMaterial", "Diamond");
	}
    
	/**
	 * Set up the configuration of the Plugin
	 */
	public void registerConfig() {
		
		FileConfiguration config = this.getConfig();
		// Copying defaults and saving writes any missing keys back to the config file on disk.
		config.options().copyDefaults(true);
		saveConfig();

		String configVersion = config.getString("version", "-1");
		// This compares references, not text, so it is true only when the "-1" fallback literal
		// itself comes back.
		if(configVersion == "-1"){

			// The version is set in memory only; saveConfig has already run, so it reaches the
			// file on the next save.
			config.set("version", "1.0");

		}
	}
	
	/**
	 * Add the Commands to the Plugin
	 */
	public void registerCommands() {

		// createsoulstone
        getCommand("createsoulstone").setExecutor(new commandCreateSoulStone(this));		
	}
	
	/**
	 * Add the Events to the Plugin
	 */
	public void registerEvents() {
	
		PluginManager pm = getServer().getPluginManager();		
		pm.registerEvents(new eventEntityDamageByEntity(this), this);
		pm.registerEvents(new eventPlayerInteract(this), this);
		
	}

	/**
	 * Register the GlowEnchant
	 */
	public void registerGlowEffect() {
		
        try{
            // Allow new enchantments to be registered
            Field f = Enchantment.class.getDeclaredField("acceptingNew");
            // The static acceptingNew flag is reflected open so registerEnchantment accepts a new
            // enchantment; a failure here is only logged.
            f.setAccessible(true);
            f.set(null, true);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        try{
        	// The glow is registered under id 70; a second registration throws
        	// IllegalArgumentException, which is logged and ignored.
        	GlowNonEnchant glow = new GlowNonEnchant(70);
            Enchantment.registerEnchantment(glow);
        }
        catch(IllegalArgumentException e){
            // This is probably since the enchant has already been created
            e.printStackTrace();
        }
        catch(Exception e){
            // Whatever Happened
            e.printStackTrace();
        }
		
	}

	/**
	 * Get the Config With Default
	 */
	public String getConfigWithDefault(String configItemName, String defaultString) {
        String readString = getConfig().getString(configItemName);
        // Both a missing key and an empty string fall back to the default.
        if(readString == null || readString.isEmpty()){
            readString = defaultString;
        }
		return readString;
	}
	

}
