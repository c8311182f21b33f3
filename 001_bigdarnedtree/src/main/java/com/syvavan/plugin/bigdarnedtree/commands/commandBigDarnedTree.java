/*
 * Answers the command with a framed text summary of the tree-growth settings, read from the plugin
 * configuration on each call. It always reports the command as handled.
 */
package com.syvavan.plugin.bigdarnedtree.commands;

import com.syvavan.plugin.bigdarnedtree.GTBigDarnedTreePlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Handles /bigdarnedtree by showing the sender how tree growth is currently configured.
 */
public class commandBigDarnedTree implements CommandExecutor {
	GTBigDarnedTreePlugin plugin;
	
	public commandBigDarnedTree(GTBigDarnedTreePlugin passedPlugin) {
		plugin = passedPlugin;
	}
	
	public boolean onCommand(
			CommandSender sender, 
			Command command,  
			String label, 
			String[] args) {
		// The sender may be a player or the console; either is told the configuration.
		CommandSender player = sender;
		FileConfiguration config = plugin.getConfig();
		
		player.sendMessage("--------------------------------------------------");
		player.sendMessage("GTBigDarnedTree is a plugin that creates GIANT Oak Trees, suitable for treehouses and more. It is currently configured to:");
		
		// The summary follows the listener's two modes, random chance or payment blocks. A missing
		// key reads as false, so payment mode is shown.
		if (config.getBoolean("allowRandomGrowth")) {
			player.sendMessage("   => Allow Random Growth from an Oak Sapling");
			// This is a percentage. The listener grows a giant tree when a 0 to 99 roll is below
			// it, so a value of 25 means 25 chances in 100.
			int chanceOfRandomGrowth = config.getInt("chanceOfRandomGrowth");
			player.sendMessage("   => Oak Saplings grow into GIANT trees " 
				+ chanceOfRandomGrowth + "% of the time");
			
		} else {
			player.sendMessage("   => Be grown from an Oak Sapling, with a PAYMENT");
			player.sendMessage("   => Payment is made in the soil around the saplings dirt block");
			
			String paymentBlock = config.getString("blocksForPayment");
			int numBlocks = config.getInt("paymentBlocksRequired");
			
			// The listener counts payment blocks one level below the sapling, in the 3x3 square
			// centred on it, and that square includes the centre block.
			player.sendMessage("   => You should place " + numBlocks + " " + paymentBlock + " blocks in ");
			player.sendMessage("      the 3x3 space around the saplings dirt");			
		}
		
		player.sendMessage("--------------------------------------------------");
		
		// Returning true keeps Bukkit from printing the command's usage message.
		return true;
	}
}
