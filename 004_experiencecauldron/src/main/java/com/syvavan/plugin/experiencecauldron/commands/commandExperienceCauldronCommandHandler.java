/*
 * Handles /gtexpcauldron for players only. With no arguments it prints a short help text that
 * includes the recipe, and with any argument it prints a refusal message. Console and other
 * non-player senders get an error message and a false return.
 */
package com.syvavan.plugin.experiencecauldron.commands;

import com.syvavan.plugin.experiencecauldron.GTExperienceCauldronPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commandExperienceCauldronCommandHandler implements CommandExecutor {
	GTExperienceCauldronPlugin plugin;
	List<String> commandsPlayerOnly = new ArrayList<String>();
	List<String> commandsOpOnly = new ArrayList<String>();

	public commandExperienceCauldronCommandHandler(GTExperienceCauldronPlugin passedPlugin) {
		this.plugin = passedPlugin;

		this.commandsPlayerOnly.add("gtexpcauldron");
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		
		// player stays null for non-players; the else branch returns here because gtexpcauldron is
		// always in commandsPlayerOnly, so no player method is reached with null.
		if(sender instanceof Player) {
			player = (Player) sender;
		} else {
			if (this.commandsPlayerOnly.contains("gtexpcauldron")) {
				sender.sendMessage("You must be a player to run this command.");
				return false;
			}
		}
		
		if (this.commandsOpOnly.contains(command.getName().toLowerCase()) && !player.isOp()) {
			sender.sendMessage("You must be an OP to run this command.");
			return false;
		}

		switch (command.getName().toLowerCase()) {
		case "gtexpcauldron":
			if (args.length > 0) {
				// No subcommands are matched, so every first argument, whatever its text, falls to
				// default.
				switch (args[0].toLowerCase ()) {
				default:
					player.sendMessage("--------------------------------------------------");
					player.sendMessage("GTExperienceCauldron doesn't know how to make that!");
					player.sendMessage("  \"Darnit, "+player.getDisplayName()+", I'm a Plugin, not an Engineer!\"");
				}
			} else {
				player.sendMessage("--------------------------------------------------");
				player.sendMessage("GTExperienceCauldron is a plugin that allows a player to create a vessel in which Experience can be Stored. Simple create the CAULDRON using the recipe below. Use it once to deposit all of your current XP into the Cauldron, and then use it when you have no XP to withdraw all of your XP.");
				player.sendMessage("     - Recipe: a CAULDRON, and 4 LAPIS_BLOCKS");
				player.sendMessage("  /gtexpcauldron - shows this help");
			}
			break;
		}
		// Returning true tells Bukkit the command was handled, so it does not print the plugin.yml
		// usage text.
		return true;
	}

}
