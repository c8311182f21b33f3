/*
 * Answers a command from a player by describing how to build the levitation platform, with the
 * block names and numbers taken from the plugin's configuration. Non-players are refused first.
 * The three configured block names are then resolved to Material values, and if any of them fails
 * to resolve, the player is told to contact an admin and no description is sent.
 */
package com.syvavan.plugin.levitate.commands;

import com.syvavan.plugin.levitate.GTLevitatePlugin;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commandGTLevitate implements CommandExecutor {
	/**
	 * Plugin whose configuration is read on every call rather than cached here.
	 */
	GTLevitatePlugin plugin;
	
	public commandGTLevitate(GTLevitatePlugin passedPlugin) {
		plugin = passedPlugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Logger logger = Logger.getLogger("GTLevitate");
		
		if (!(sender instanceof Player)) {
			// if command not sent by player, go bye
			sender.sendMessage("You must be a player to use this command.");
			logger.info("Command sent by non-player");
			// Returning false tells Bukkit the command failed, which makes it show the command's
			// usage text to the sender.
			return false;
		}
		
		logger.info("Command sent: " + command.getName() + " by " + sender.getName());

		String configPressurePlate = plugin.getConfig().getString("pressurePlate");
		String configPlatformBase = plugin.getConfig().getString("platformBase");
		String configPlatformPower = plugin.getConfig().getString("platformPower");
		// getInt and getBoolean give 0 and false for a missing key, so missing numbers are printed
		// as 0 and never fail the check below.
		int configLevitationPower = plugin.getConfig().getInt("levitationPower");
		int configLevitationDuration = plugin.getConfig().getInt("levitationDuration");
		boolean configRequireElytra = plugin.getConfig().getBoolean("requireElytra");
		
		boolean allComponentsAreValid = true;
		
		// Test if these are valid or not
		Material materialPressurePlate = Material.LIGHT_WEIGHTED_PRESSURE_PLATE;
		try {
			materialPressurePlate = Material.getMaterial(configPressurePlate);
		} catch (IllegalArgumentException noption) {
			allComponentsAreValid = false;
		} catch (NullPointerException npe) {
			allComponentsAreValid = false;
		}
		Material materialPlatformBase = Material.PURPUR_BLOCK;
		try {
			materialPlatformBase = Material.getMaterial(configPlatformBase);
		} catch (IllegalArgumentException noption) {
			allComponentsAreValid = false;
		} catch (NullPointerException npe) {
			allComponentsAreValid = false;
		}
		Material materialPlatformPower = Material.REDSTONE_BLOCK;
		try {
			materialPlatformPower = Material.getMaterial(configPlatformPower);
		} catch (IllegalArgumentException noption) {
			allComponentsAreValid = false;
		} catch (NullPointerException npe) {
			allComponentsAreValid = false;
		}
		
		Player player = (Player) sender;
		
		// Either an exception in a lookup or a null result, for example pressurePlate set to a
		// name that matches no Material, ends the command here.
		if (!allComponentsAreValid || materialPressurePlate == null || materialPlatformBase == null || materialPlatformPower == null) {
			logger.info("INVALID CONFIGURATION FOR gtLevitate PLUGIN");
			player.sendMessage("There is a configuration issue with the gtLevitate Plugin. Contact an Admin.");
			return false;
		}

		// A Material's toString gives its enum constant name, such as REDSTONE_BLOCK, which is the
		// name the player is told to place.
		String namePressurePlate = materialPressurePlate.toString();
		String namePlatformBase = materialPlatformBase.toString();
		String namePlatformPower = materialPlatformPower.toString();
		
		player.sendMessage("--------------------------------------------------");
		player.sendMessage("GTLevitate is a plugin that allows you create a platform for initiating levitation:");
		player.sendMessage("   => Place a " + namePressurePlate + " onto a " + namePlatformBase +" that is above a " + namePlatformPower);
		player.sendMessage("   => Stepping onto the pressure plate will initiate (" + configLevitationPower +"x) levitation for " + configLevitationDuration + " seconds");
		if (configRequireElytra) {
			player.sendMessage("   => BUT, only if you are wearing an Elytra!");
		} else {
			player.sendMessage("   => Even if you are NOT wearing an Elytra!");
		}
		// The stack limit shown reuses levitationPower, so with levitationPower 3 this line reads
		// "up to 3 blocks".
		player.sendMessage("   => You can stack additional " + namePlatformPower + " below the first one, to increase the strength, up to " + configLevitationPower + " blocks");
		player.sendMessage("--------------------------------------------------");
		
		return true;
	}

}
