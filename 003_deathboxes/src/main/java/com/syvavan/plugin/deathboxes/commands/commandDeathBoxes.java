/*
 * Answers the info command with a fixed description and says whether a box is set up for the
 * sender's own world. It judges this by the same deathboxLocation.<world>.world key that the
 * create command writes and the death listener reads.
 */
package com.syvavan.plugin.deathboxes.commands;

import com.syvavan.plugin.deathboxes.GTDeathBoxPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class commandDeathBoxes implements CommandExecutor {
	
	GTDeathBoxPlugin plugin;
	public commandDeathBoxes(GTDeathBoxPlugin passedPlugin){
		plugin = passedPlugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = (Player)sender;
		FileConfiguration config = plugin.getConfig();
		
		player.sendMessage("--------------------------------------------------");
		player.sendMessage("GTDeathBoxes is a plugin that saves player inventory on death, to a special room. It is an admin only function, and best for \"friend and family servers\". It was built so that when players lose \"all of their great stuff\", we can get it back for them.");
		// The check is per world, so a box built in one world shows as not configured to a player
		// standing in another.
		if( config.contains("deathboxLocation." + player.getWorld().getName() + ".world") ){
			player.sendMessage("   => Currently Configured!");
			player.sendMessage("   => Items are being saved");
		}else{
			player.sendMessage("   => GTDeathBoxes has not yet been configured.");
			player.sendMessage("   => Ask an admin to configure GTDeathBoxes!");
		}
		player.sendMessage("--------------------------------------------------");
		// Returning true keeps Bukkit from sending the usage text.
		return true;
	}
}
