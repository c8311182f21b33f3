/*
 * Handles the giveFlightApple command. It requires op status from player senders, looks up the
 * online player named in args[0], and passes that player to the plugin's giveFlightApple.
 */
package com.syvavan.plugin.flightapple.commands;

import com.syvavan.plugin.flightapple.FlightApplePlugin;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commandGiveFlightApple implements CommandExecutor {
	FlightApplePlugin plugin;

	public commandGiveFlightApple(FlightApplePlugin passedPlugin) {
		plugin = passedPlugin;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Logger logger = Logger.getLogger("GTFlightApple");
		// Only player senders are checked, so the console and other non-player senders skip the op
		// test.
		if (sender instanceof Player) {
			if (!sender.isOp()) {
				sender.sendMessage("You must be an Op to run this command.");
				// Returning false also makes Bukkit show the command's usage text.
				return false;
			}
		}

		logger.info("Command sent: " + command.getName() + " by " + sender.getName());

		Player targetPlayer = null;
		if (args.length > 0) {
			String targetName = args[0];
			// getPlayer returns null when no online player matches, and that case is handled
			// below.
			targetPlayer = plugin.getServer().getPlayer(targetName);
		} else {
			sender.sendMessage("You must provide a PlayerName");
			return false;
		}
		if (targetPlayer == null) {
			sender.sendMessage("Player " + args[0] + " is not online.");
			return false;
		}
		logger.info("Giving to: " + targetPlayer.getDisplayName());

		plugin.giveFlightApple(targetPlayer);
		return true;
	}
}
