package com.syvavan.plugin.soulstones.commands;

import com.syvavan.plugin.soulstones.SoulStonesPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * command: createSoulStone
 * 
 * purpose: create soulstone item
 * 
 * usage: /createsoulstone creatureName howManyPointsItHas howManyPointsMaxItHas
 * 
 */
public class commandCreateSoulStone implements CommandExecutor {

	// Instance variables
    SoulStonesPlugin plugin; // pointer to your main class, allowing access to config
    
    // Constructor: remember the object that created this object (your Main Plugin class)
    public commandCreateSoulStone(SoulStonesPlugin passedPlugin) {
    	// Remember the Plugin so we can access configuration values
    	this.plugin = passedPlugin;
	}
    
	/**
	 * Run when Command is sent
	 * 
	 */
    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	
		// Get a reference to the logger
		Logger logger = Logger.getLogger("SyvaVanPlugin");

		// Command can only be run by a player
    	if (!(sender instanceof Player)) { 
    		sender.sendMessage("You must be a player to use this command.");
    		logger.info("Command sent by non-player");
    		return false;
    	}
    	logger.info("Command sent: " + cmd.getName() + " by " + sender.getName());

    	// Only Ops may create SoulStones
        Player player = (Player)sender;

        // Returning false makes Bukkit also show the command's usage text.
        if(player.isOp() == false){
       		player.sendMessage("You must be an Op to run this command.");
            return false;
        }
        
        // Creature Name
        String creatureName = args.length > 0 ? args[0] : null;
        // A missing first argument leaves the name null, and toUpperCase then throws the
        // NullPointerException handled below.
        try{

        	// Make sure what they request is something we recognize
	        EntityType entityType = EntityType.valueOf(creatureName.toUpperCase());
	        
	        // Set the string to be the proper entityType's creature type name
	        creatureName = entityType.name().toLowerCase();
	        
        }catch(IllegalArgumentException e){
       		player.sendMessage("No creature known by that name.");
            return false;
        }catch(NullPointerException e){        	
       		player.sendMessage("You must provide a creature name.");
            return false;
        }

        // Points and Goal
        int setPoints = -1;
        try{
        	setPoints = Integer.parseInt(args[1]);
        }catch(ArrayIndexOutOfBoundsException | NumberFormatException e){
        	// A missing or non-numeric value stays -1 and is refused below.
        }
    	// Accepted points and goal are 0 to 9998 inclusive.
    	if (setPoints <= -1 || setPoints >= 9999) {
       		player.sendMessage("Points is not an acceptable number.");
     		return false;        		
        }
        int setGoal = -1;
        try{
        	setGoal = Integer.parseInt(args[2]);
        }catch(ArrayIndexOutOfBoundsException | NumberFormatException e){
        	// A missing or non-numeric value stays -1 and is refused below.
        }
        if (setGoal <= -1 || setGoal >= 9999) {
       		player.sendMessage("Goal is not an acceptable number.");
     		return false;
        }
        
        // Create the diamond
        ItemStack diamond = new ItemStack(Material.DIAMOND);
        diamond.setAmount(1);

        // Set the lore and pretty names for the diamond
        ItemMeta meta = diamond.getItemMeta();
        List<String> lore = new ArrayList<String>();
        // These lore prefixes, "SoulStone (" and "Points ( ", must match the exact text the damage
        // listener parses.
        lore.add("SoulStone (" + creatureName + ")");
        lore.add("Points ( " + setPoints + " / " + setGoal + " )");
        meta.setLore(lore);
        meta.setDisplayName("SoulStone (" + creatureName + ")");
        diamond.setItemMeta(meta);

    	// Where player is and inventory, for dropping and put item
        World world = player.getWorld();
    	Inventory inventory = player.getInventory();
    	
    	// if inventory too full, drop diamond near player
    	if (inventory.firstEmpty() == -1) {

    		// One block above the player's feet, so the item lands beside them.
    		world.dropItem(player.getLocation().add(0, 1, 0), diamond);
		
    	} else {
		
	        // else if inventory slots left, give them the diamond to their inventory...
    		inventory.setItem(inventory.firstEmpty(), diamond);
    	}
    	// Alert Player
    	player.sendMessage("Your have created a " + creatureName + " SoulStone.");
    	player.sendMessage("Kill more " + creatureName + " to fill it...");
		return true;

	}

	
}
