/*
 * Serves both the gtlevitate and gtlev commands and branches on the command's registered name. A
 * non-player sender is stopped only for names in commandsPlayerOnly. gtlev then requires an
 * operator and either prints help, answers an unknown subcommand, or with createpad writes a pad
 * of 9 diamond and 28 emerald blocks into the player's world. gtlevitate reads the configuration
 * on each call and explains the levitation platform to any sender, returning false when a
 * configured block name does not resolve.
 */
package com.syvavan.plugin.levitate.commands;

import com.syvavan.plugin.levitate.GTLevitatePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commandGTLevitateCommandHandler implements CommandExecutor {
	GTLevitatePlugin plugin;
	/**
	 * Lower-case command names that a non-player sender may not run; they are compared against the
	 * lower-cased command name.
	 */
	List<String> commandsPlayerOnly;

	public commandGTLevitateCommandHandler(GTLevitatePlugin passedPlugin) {
		commandsPlayerOnly = new ArrayList<String>();
		
		plugin = passedPlugin;
		
		commandsPlayerOnly.add("gtrecipes"); // example, if a command should be only by a player
		commandsPlayerOnly.add("gtlev"); // the pad is built in the player's world
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Logger logger = plugin.getLogger();
		
		Player player = null;
		
		// For a non-player sender, player stays null here: a command in commandsPlayerOnly is
		// refused, and the others answer the sender.
		if (!(sender instanceof Player)) {
			// if command not sent by player, and it's a commandsPlayerOnly go bye
			if (commandsPlayerOnly.contains(command.getName().toLowerCase())) {
				sender.sendMessage("You must be a player to run this command.");
				return false;
			}
		} else {
			player = (Player)sender;
		}
		
		// getName gives the registered command name, so an alias typed by the sender still lands
		// in the matching case, and lower-casing makes the match case-insensitive.
		switch (command.getName().toLowerCase()) {
		case "gtlev" :
			// player is non-null here because gtlev is in commandsPlayerOnly, so a non-player
			// sender has already returned above.
			if (!player.isOp()) {
				player.sendMessage("You must be OP to run this command!");
				return false;
			}
			
			Location playerLocation = player.getLocation();
			Block playerBlock = playerLocation.getBlock();
			// The block beneath the player's feet; createpad centres the pad on its given coordinates instead.
			Block playerBaseBlock = playerBlock.getRelative(0, -1, 0);

			// With no arguments the code skips this block and falls through to the short help text
			// and the break.
			if (args.length > 0) {
				// Subcommands are matched case-insensitively, so CreatePad builds the pad just as
				// createpad does.
				switch (args[0].toLowerCase()) {
				case "help":
					player.sendMessage("--------------------------------------------------");
					player.sendMessage("Use /gtlevitate for help!");
					return true;
				case "createpad":
					// Exactly three coordinate arguments are required; the pad is centred on them.
					if (args.length < 4 || args.length > 4) {
						player.sendMessage("Please use format: ");
						player.sendMessage("  /gtlev createpad <x> <y> <z>");
						return false;
					}

					// 3x3 of diamond blocks centred on the given block, ringed by emerald blocks
					playerBaseBlock = playerLocation.getWorld().getBlockAt(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));

					// The coordinates are looked up in the player's current world, and
					// Integer.parseInt throws NumberFormatException on a non-integer argument.
					// This diamond layer covers x and z offsets -1..1 at the given block's height
					// and replaces whatever blocks were there.
					playerBaseBlock.getRelative(-1, 0, -1).setType(Material.DIAMOND_BLOCK);
					playerBaseBlock.getRelative(-1, 0, 0).setType(Material.DIAMOND_BLOCK);
					playerBaseBlock.getRelative(-1, 0, 1).setType(Material.DIAMOND_BLOCK);
					playerBaseBlock.getRelative( 0, 0,-1).setType(Material.DIAMOND_BLOCK);
					                                                   
					playerBaseBlock.getRelative( 0, 0, 0).setType(Material.DIAMOND_BLOCK);
					                                                   
					playerBaseBlock.getRelative( 0, 0, 1).setType(Material.DIAMOND_BLOCK);
					playerBaseBlock.getRelative( 1, 0,-1).setType(Material.DIAMOND_BLOCK);
					playerBaseBlock.getRelative( 1, 0, 0).setType(Material.DIAMOND_BLOCK);
					playerBaseBlock.getRelative( 1, 0, 1).setType(Material.DIAMOND_BLOCK);

					// Emerald ring: rows x=-3 and x=3 take z=-1..1, rows x=-2 and x=2 take
					// z=-2..2, and rows x=-1..1 take only z=-3, -2, 2 and 3. That gives 28 blocks,
					// none inside the diamond square, so the two layers do not overlap and their
					// order does not matter.
					playerBaseBlock.getRelative(-3, 0,-1).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-3, 0, 0).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-3, 0, 1).setType(Material.EMERALD_BLOCK);

					playerBaseBlock.getRelative(-2, 0,-2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-2, 0,-1).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-2, 0, 0).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-2, 0, 1).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-2, 0, 2).setType(Material.EMERALD_BLOCK);

					playerBaseBlock.getRelative(-1, 0, -3).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-1, 0, -2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-1, 0,  2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(-1, 0,  3).setType(Material.EMERALD_BLOCK);

					playerBaseBlock.getRelative(0, 0, -3).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(0, 0, -2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(0, 0,  2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(0, 0,  3).setType(Material.EMERALD_BLOCK);

					playerBaseBlock.getRelative(1, 0, -3).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(1, 0, -2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(1, 0,  2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(1, 0,  3).setType(Material.EMERALD_BLOCK);

					playerBaseBlock.getRelative(2, 0, -2).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(2, 0, -1).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(2, 0,  0).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(2, 0,  1).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(2, 0,  2).setType(Material.EMERALD_BLOCK);

					playerBaseBlock.getRelative(3, 0, -1).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(3, 0,  0).setType(Material.EMERALD_BLOCK);
					playerBaseBlock.getRelative(3, 0,  1).setType(Material.EMERALD_BLOCK);
					
					// Returning here skips the unknown-subcommand message, which only other first
					// arguments reach.
					return true;
				}
				// Any first argument other than help or createpad ends here, and the command still
				// returns true, so Bukkit shows no usage text.
				player.sendMessage("--------------------------------------------------");
				player.sendMessage("GTLevitate doesn't understand!");
				player.sendMessage("  \"That is definitely above our head!\"");
				
				return true;
			}
			// Reached only when gtlev has no arguments; the break leads to the final return true.
			player.sendMessage("--------------------------------------------------");
			player.sendMessage("GTLevitate is a plugin that gives Levitation and Gliding fun.");
			player.sendMessage("  /gtlev createpad <x> <y> <z> - create a \"scoring pad' centered on the given coordinates");
			break;
		case "gtlevitate" :
			// Settings are read on every call instead of cached, so the next command uses whatever
			// configuration is currently loaded.
			String configPressurePlate = plugin.getConfig().getString("pressurePlate");
			String configPlatformBase = plugin.getConfig().getString("platformBase");
			String configPlatformPower = plugin.getConfig().getString("platformPower");
			// A missing numeric key reads as 0 and a missing requireElytra reads as false; neither
			// makes the check below fail.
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
			
			// From here on messages go to sender, because this case also serves the console, for
			// which player is null.
			if (!allComponentsAreValid || materialPressurePlate == null || materialPlatformBase == null || materialPlatformPower == null) {
				logger.info("INVALID CONFIGURATION FOR gtLevitate PLUGIN");
				sender.sendMessage("There is a configuration issue with the gtLevitate Plugin. Contact an Admin.");
				return false;
			}
			
			String namePressurePlate = materialPressurePlate.toString();
			String namePlatformBase = materialPlatformBase.toString();
			String namePlatformPower = materialPlatformPower.toString();
			
			sender.sendMessage("--------------------------------------------------");
			sender.sendMessage("GTLevitate is a plugin that allows you create a platform for initiating levitation:");
			sender.sendMessage("   => Place a " + namePressurePlate + " onto a " + namePlatformBase +" that is above a " + namePlatformPower);
			sender.sendMessage("   => Stepping onto the pressure plate will initiate (" + configLevitationPower +"x) levitation for " + configLevitationDuration + " seconds");
			if (configRequireElytra) {
				sender.sendMessage("   => BUT, only if you are wearing an Elytra!");
			} else {
				sender.sendMessage("   => Even if you are NOT wearing an Elytra!");
			}
			// The stack limit shown reuses levitationPower, so with levitationPower 2 this line
			// reads "up to 2 blocks".
			sender.sendMessage("   => You can stack additional " + namePlatformPower + " below the first one, to increase the strength, up to " + configLevitationPower + " blocks");
			// Only operators are told about /gtlev, which is itself op-only and player-only.
			if (player != null && player.isOp()) {
				sender.sendMessage("Administrative commands are available using /gtlev");
			}
			sender.sendMessage("--------------------------------------------------");
		// gtlevitate has no break of its own and falls into default, which breaks. Both paths then
		// return true below, as does any other command name given to this executor.
		default :
			break;
		}
		
		return true;
	}

}
