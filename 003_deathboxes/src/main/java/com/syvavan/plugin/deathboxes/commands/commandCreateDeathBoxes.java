/*
 * Handles the op-only command that records a box region for the sender's world and builds it. It
 * checks the sender, op status, six integer arguments and strict ordering, and refuses a second
 * box for the same world. It then writes the corners under deathboxLocation.<world> and saves,
 * fills the region with sea lanterns and hollows it out. The death listener later reads these same
 * keys to place chests inside.
 */
package com.syvavan.plugin.deathboxes.commands;

import com.syvavan.plugin.deathboxes.GTDeathBoxPlugin;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class commandCreateDeathBoxes implements CommandExecutor {
	
	GTDeathBoxPlugin plugin;
	
	public commandCreateDeathBoxes(GTDeathBoxPlugin passedPlugin){
		plugin = passedPlugin;
	}
	
	@Override
	  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	    Logger logger = Logger.getLogger("GTDeathBoxes");
	    
	    // Returning false makes Bukkit also send the command's usage text to the sender.
	    if( !(sender instanceof Player) ){
	    	sender.sendMessage("You must be a player to use this command.");
	    	logger.info("Command sent by non-player");
	    	return false;
	    }
	    
	    logger.info("Command sent: " + command.getName() + " by " + sender.getName());
	    
	    Player player = (Player)sender;
	    
	    if(!player.isOp()){
	    	player.sendMessage("You must be an Op to run this command.");
		    return false;
	    }
	    
	    if( args.length != 6){
	    	player.sendMessage("Please give Coordinates for DeathBoxLocation as: x0 y0 z0 x1 y1 z1");
	    	return false;	    	
	    }
	    
	    // An argument that is not an integer makes parseInt throw NumberFormatException, so
	    // nothing is saved or built.
	    int x0 = Integer.parseInt(args[0]);
	    int y0 = Integer.parseInt(args[1]);
	    int z0 = Integer.parseInt(args[2]);
	    int x1 = Integer.parseInt(args[3]);
	    int y1 = Integer.parseInt(args[4]);
	    int z1 = Integer.parseInt(args[5]);
	    
	    // Each axis must strictly increase, so the box is at least two blocks along every axis; 0
	    // 0 0 2 2 2 is the smallest input that leaves an air block inside.
	    if( x0 >= x1 || y0 >= y1 || z0 >= z1){
	    	player.sendMessage("Please give Coordinates such that x0y0z0 < x1y1z1");
	    	return false;	    	
	    }
	    
	    World thisWorld = player.getWorld();
	    FileConfiguration config = plugin.getConfig();
	    
	    // Only one box per world is allowed; this is the same key the death listener and the info
	    // command test.
	    if( config.contains("deathboxLocation." + thisWorld.getName() + ".world") ){
	    	player.sendMessage("The world already contains a DeathBoxLocation.");
	    	return false;	    	
	    }
	    
	    config.set("deathboxLocation." + thisWorld.getName() + ".world", thisWorld.getName());
	    config.set("deathboxLocation." + thisWorld.getName() + ".x0", x0);
	    config.set("deathboxLocation." + thisWorld.getName() + ".y0", y0);
	    config.set("deathboxLocation." + thisWorld.getName() + ".z0", z0);
	    config.set("deathboxLocation." + thisWorld.getName() + ".x1", x1);
	    config.set("deathboxLocation." + thisWorld.getName() + ".y1", y1);
	    config.set("deathboxLocation." + thisWorld.getName() + ".z1", z1);
	    plugin.saveConfig();
	    
	    //Fill in the bounding box with Sea Lanterns
	    for(int xLoop=x0; xLoop <= x1; xLoop++){
	    	for(int yLoop=y0; yLoop <= y1; yLoop++){
	    		for(int zLoop=z0; zLoop <= z1; zLoop++){
	    			Location blockLocation = new Location(thisWorld, xLoop, yLoop, zLoop);
	    			Block b = blockLocation.getBlock();
	    			b.setType(Material.SEA_LANTERN);
	    		}
	    	}
	    }
	    //Clear the inside of the box
	    for(int xLoop=x0+1; xLoop <= x1-1; xLoop++){
	    	for(int yLoop=y0+1; yLoop <= y1-1; yLoop++){
	    		for(int zLoop=z0+1; zLoop <= z1-1; zLoop++){
	    			Location blockLocation = new Location(thisWorld, xLoop, yLoop, zLoop);
	    			Block b = blockLocation.getBlock();
	    			b.setType(Material.AIR);
	    		}
	    	}
	    }
	    
	    return true;
	}
}
