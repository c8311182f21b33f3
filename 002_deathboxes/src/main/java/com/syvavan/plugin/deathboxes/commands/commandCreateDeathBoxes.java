package com.syvavan.plugin.deathboxes.commands;

import com.syvavan.plugin.deathboxes.GTDeathBoxPlugin;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class commandCreateDeathBoxes implements CommandExecutor {
  GTDeathBoxPlugin plugin;

  public commandCreateDeathBoxes(GTDeathBoxPlugin passedPlugin) {
    plugin = passedPlugin;
  }
  
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    Logger logger = Logger.getLogger("GTDeathBoxes");
    
    /* Ensure the command has a player sender */
    if (!(sender instanceof Player)) {
      sender.sendMessage("You must be a player to use this command.");
      logger.info("Command sent by non-player");
      return false;
    }      
    logger.info("Command sent: " + command.getName() + " by " + sender.getName());
    
    /* Typecast the sender as a player */
    Player player = (Player) sender;
    
    /* Ensure the player is op */
    if (player.isOp() != true) {
      player.sendMessage("You must be an Op to run this command.");
      return false;
    }
    
    /* Ensure proper number of args for this command */
    if (args.length != 6) {  
      player.sendMessage("Please give Coordinates for DeathBoxLocation as: x0 y0 z0 x1 y1 z1");
      return false;
    }
    
    /* Retrieve input data */
    int x0, y0, z0, x1, y1, z1;
    try {
      x0 = Integer.parseInt(args[0]);
      y0 = Integer.parseInt(args[1]);
      z0 = Integer.parseInt(args[2]);
      x1 = Integer.parseInt(args[3]);
      y1 = Integer.parseInt(args[4]);
      z1 = Integer.parseInt(args[5] );  
    } catch (NumberFormatException e) {
      player.sendMessage("Please give Coordinates for DeathBoxLocation as: x0 y0 z0 x1 y1 z1");
      return false;
    }
    // Each axis must grow strictly, so the box is at least two blocks wide on every axis and the
    // loops below run low to high.
    if (x0 >= x1 || y0 >= y1 || z0 >= z1) { 
      player.sendMessage("Please give Coordinates such that x0y0z0 < x1y1z1");
      return false;      
    }
    
    /* Dimensions are valid, so now get the world */
    World thisWorld = player.getWorld();
    
    /* Check to make sure there is no previous DeathboxLocation */
    FileConfiguration config = this.plugin.getConfig();
    // Only one box is allowed; once a world name is stored, the command refuses until that key is
    // removed from the config.
    if (config.contains("deathboxLocation.world")) {
      player.sendMessage("The server already contains a DeathBoxLocation.");
      return false;
    }
    
    /* Then place data into FileConfiguration */    
    config.set("deathboxLocation.world", thisWorld.getName());
    config.set("deathboxLocation.x0", x0);
    config.set("deathboxLocation.y0", y0);
    config.set("deathboxLocation.z0", z0);
    config.set("deathboxLocation.x1", x1);
    config.set("deathboxLocation.y1", y1);
    config.set("deathboxLocation.z1", z1);
    // The corners are saved before any blocks change, so a later failure still leaves the box
    // stored.
    this.plugin.saveConfig();
    
    /* Then Demarcate Deathbox using SeaLanterns for Walls/Floor/Ceiling */
    
    /* First Walls Floor and Ceiling */
    for (int xLoop = x0; xLoop <= x1; xLoop++) {
      for (int yLoop = y0; yLoop <= y1; yLoop++) {
        for (int zLoop = z0; zLoop <= z1; zLoop++) {
          /* Get Current locaiton */
          Location blockLocation = new Location(thisWorld, xLoop, yLoop, zLoop);
          /* Convert this block to SeaLantern */
            
          blockLocation.getBlock().setType(Material.SEA_LANTERN);
        }
      }
    }
    
    /* Then Clear the Deathbox Inside the Walls */
    for (int xLoop = x0+1; xLoop <= x1-1; xLoop++) {
      for (int yLoop = y0+1; yLoop <= y1-1; yLoop++) {
        for (int zLoop = z0+1; zLoop <= z1-1; zLoop++) {
          /* Get Current locaiton */
          Location blockLocation = new Location(thisWorld, xLoop, yLoop, zLoop);
          /* Clear the AIR for the Deathbox */
            
          blockLocation.getBlock().setType(Material.AIR);
        }
      }
    }
    
    return true;
  }
}
