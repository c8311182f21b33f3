package com.syvavan.plugin.flightapple.commands;

import com.syvavan.plugin.flightapple.FlightApplePlugin;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /giveFlightApple [player]; only ops may run it, and an unknown or missing name falls
 * back to the sender.
 */
public class commandGiveFlightApple implements CommandExecutor {
	FlightApplePlugin plugin;

	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	public commandGiveFlightApple(FlightApplePlugin passedPlugin) {
		plugin = passedPlugin;
	}

	// ------------------------------------------------------------------------
	// onCommand
	// ------------------------------------------------------------------------
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// grab the logger
		Logger logger = Logger.getLogger("GTFlightApple");

		// prevent somebody from sending this command from console...
		if (!(sender instanceof Player)) {
			sender.sendMessage("You must be a player to use this command.");
			logger.info("Command sent by non-player");
			// Returning false makes Bukkit also show the command's usage text.
			return false;
		}

		// log that the command is being sent
		logger.info("Command sent: " + command.getName() + " by "
				+ sender.getName());

		// get the player, and any target player we have
		Player player = (Player) sender;
		Player targetPlayer = null;

		// see if we have a target name
		if (args.length > 0) {
			String targetName = args[0];
			// getPlayer matches online players only, so an offline or misspelt name ends up giving
			// the apple to the sender.
			targetPlayer = plugin.getServer().getPlayer(targetName);

			// default the target player if we couldn't find it
			if (targetPlayer == null)
				targetPlayer = player;
		} else {
			// default the target player to the current player
			targetPlayer = player;
		}

		// are we allowed to give others flight apples?
		if (player.isOp())
		{
			// The op check comes after target lookup, so a non-op is refused whatever name they
			// pass.
			plugin.giveFlightApple(targetPlayer);
		} else {
			// tell the poor sod who doesn't have the permission
			player.sendMessage("You must be an Op to run this command.");
			return false;
		}

		// return a success to the caller
		return true;
	}

}
