/*
 * Holds one placed experience cauldron: its owner's UUID and name, its world name, its block
 * coordinates and its stored experience, plus the plugin used to resolve the world and reach the
 * config. Each setExperience call writes the whole entry back through saveCauldron. saveCauldron
 * builds its config key from getLocation in the plugin's world_x_y_z format. The world name and
 * coordinates must therefore stay those of the placed block, or the entry is written under a
 * different key from the one the map uses.
 */
package com.syvavan.plugin.experiencecauldron;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class CauldronConfiguration {
	String cauldronWorld;
	String cauldronPlayerUUID;
	String cauldronPlayerName;
	GTExperienceCauldronPlugin plugin;
	double cauldronBlockX;
	double cauldronBlockY;
	double cauldronBlockZ;
	float cauldronExperience;
	
	public CauldronConfiguration(GTExperienceCauldronPlugin newPlugin, String newcauldronWorld, String newcauldronPlayerUUID, String newcauldronPlayerName, double newcauldronBlockX, double newcauldronBlockY, double newcauldronBlockZ, float newcauldronExperience) {
		this.plugin = newPlugin;
		this.cauldronWorld = newcauldronWorld;
		this.cauldronPlayerUUID = newcauldronPlayerUUID;
		this.cauldronPlayerName = newcauldronPlayerName;
		this.cauldronBlockX = newcauldronBlockX;
		this.cauldronBlockY = newcauldronBlockY;
		this.cauldronBlockZ = newcauldronBlockZ;
		this.cauldronExperience = newcauldronExperience;
	}

	/**
	 * Resolves the world by name on every call instead of keeping a World, so the result follows
	 * whatever world of that name the server has loaded.
	 */
	public Location getLocation() {
		World world = plugin.getServer().getWorld(this.cauldronWorld);
		Location location = new Location(world, this.cauldronBlockX, this.cauldronBlockY, this.cauldronBlockZ);
		return location;
	}
	public World getWorld() {
		return this.plugin.getServer().getWorld(this.cauldronWorld);
	}

	public String getPlayerName() {
		return this.cauldronPlayerName;
	}

	public float getExperience() {
		return this.cauldronExperience;
	}

	/**
	 * Persists at once by rewriting the whole entry and saving the config file; nothing is
	 * batched.
	 */
	public void setExperience(float newExperience) {
		this.cauldronExperience = newExperience;
		this.saveCauldron();
	}
	
	public void saveCauldron() {
		Location location = this.getLocation();
		String experienceCauldronLocation = plugin.getCauldronLocation(location);

		FileConfiguration config = this.plugin.getConfig();
		config.set("experienceCauldrons."+experienceCauldronLocation+".location", experienceCauldronLocation);
		config.set("experienceCauldrons."+experienceCauldronLocation+".uuid", this.cauldronPlayerUUID);
		config.set("experienceCauldrons."+experienceCauldronLocation+".world", this.cauldronWorld);
		config.set("experienceCauldrons."+experienceCauldronLocation+".name", this.cauldronPlayerName);
		config.set("experienceCauldrons."+experienceCauldronLocation+".experience", this.cauldronExperience);
		config.set("experienceCauldrons."+experienceCauldronLocation+".x", location.getX());
		config.set("experienceCauldrons."+experienceCauldronLocation+".y", location.getY());
		config.set("experienceCauldrons."+experienceCauldronLocation+".z", location.getZ());
		this.plugin.saveConfig();
	}
	
	/**
	 * Exact string match against UUID text such as player.getUniqueId().toString(); player names
	 * are never compared.
	 */
	public boolean doesBelongTo(String playerUUID) {
		if (this.cauldronPlayerUUID.equals(playerUUID)) {
			return true;
		}
		return false;
	}
}
