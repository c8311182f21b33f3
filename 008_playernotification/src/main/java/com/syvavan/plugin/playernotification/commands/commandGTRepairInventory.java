package com.syvavan.plugin.playernotification.commands;

import com.syvavan.plugin.playernotification.PlayerNotificationPlugin;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Handles /gtRepair [player]. An op repairs the items of the named online player, or their own
 * items when no usable name is given.
 */
public class commandGTRepairInventory implements CommandExecutor
{
    PlayerNotificationPlugin plugin;
    
    public commandGTRepairInventory(PlayerNotificationPlugin passedPlugin)
    {
        plugin = passedPlugin;
    }
    
    /**
     * isRepairable
     * Checks whether the stack's material is one of the repairable materials
     * @param invStack 
     * @return boolean
    **/
    private boolean isRepairable( ItemStack invStack ) {
        // The match is on material only, so enchantments, custom names and amount play no part.
        // invStack must not be null; both callers check for null before calling.
        return(
                invStack.getType().equals(Material.ANVIL) ||
                invStack.getType().equals(Material.BOW) ||
                invStack.getType().equals(Material.CHAINMAIL_BOOTS) ||
                invStack.getType().equals(Material.CHAINMAIL_CHESTPLATE) ||
                invStack.getType().equals(Material.CHAINMAIL_HELMET) ||
                invStack.getType().equals(Material.CHAINMAIL_LEGGINGS) ||
                invStack.getType().equals(Material.DIAMOND_AXE) ||
                invStack.getType().equals(Material.DIAMOND_BARDING) ||
                invStack.getType().equals(Material.DIAMOND_BOOTS) ||
                invStack.getType().equals(Material.DIAMOND_CHESTPLATE) ||
                invStack.getType().equals(Material.DIAMOND_HELMET) ||
                invStack.getType().equals(Material.DIAMOND_HOE) ||
                invStack.getType().equals(Material.DIAMOND_LEGGINGS) ||
                invStack.getType().equals(Material.DIAMOND_PICKAXE) ||
                invStack.getType().equals(Material.DIAMOND_SPADE) ||
                invStack.getType().equals(Material.DIAMOND_SWORD) ||
                invStack.getType().equals(Material.ELYTRA) ||
                invStack.getType().equals(Material.FISHING_ROD) ||
                invStack.getType().equals(Material.FLINT_AND_STEEL) ||
                invStack.getType().equals(Material.GOLD_AXE) ||
                invStack.getType().equals(Material.GOLD_BARDING) ||
                invStack.getType().equals(Material.GOLD_BOOTS) ||
                invStack.getType().equals(Material.GOLD_CHESTPLATE) ||
                invStack.getType().equals(Material.GOLD_HELMET) ||
                invStack.getType().equals(Material.GOLD_HOE) ||
                invStack.getType().equals(Material.GOLD_LEGGINGS) ||
                invStack.getType().equals(Material.GOLD_PICKAXE) ||
                invStack.getType().equals(Material.GOLD_SPADE) ||
                invStack.getType().equals(Material.GOLD_SWORD) ||
                invStack.getType().equals(Material.IRON_AXE) ||
                invStack.getType().equals(Material.IRON_BARDING) ||
                invStack.getType().equals(Material.IRON_BOOTS) ||
                invStack.getType().equals(Material.IRON_CHESTPLATE) ||
                invStack.getType().equals(Material.IRON_HELMET) ||
                invStack.getType().equals(Material.IRON_HOE) ||
                invStack.getType().equals(Material.IRON_LEGGINGS) ||
                invStack.getType().equals(Material.IRON_PICKAXE) ||
                invStack.getType().equals(Material.IRON_SPADE) ||
                invStack.getType().equals(Material.IRON_SWORD) ||
                invStack.getType().equals(Material.LEATHER_BOOTS) ||
                invStack.getType().equals(Material.LEATHER_CHESTPLATE) ||
                invStack.getType().equals(Material.LEATHER_HELMET) ||
                invStack.getType().equals(Material.LEATHER_LEGGINGS) ||
                invStack.getType().equals(Material.SHEARS) ||
                invStack.getType().equals(Material.SHIELD) ||
                invStack.getType().equals(Material.STONE_AXE) ||
                invStack.getType().equals(Material.STONE_HOE) ||
                invStack.getType().equals(Material.STONE_PICKAXE) ||
                invStack.getType().equals(Material.STONE_SPADE) ||
                invStack.getType().equals(Material.STONE_SWORD) ||
                invStack.getType().equals(Material.WOOD_AXE) ||
                invStack.getType().equals(Material.WOOD_HOE) ||
                invStack.getType().equals(Material.WOOD_PICKAXE) ||
                invStack.getType().equals(Material.WOOD_SPADE) ||
                invStack.getType().equals(Material.WOOD_SWORD)
                );
    }
	
	/**
	 * onCommand
	 * Activities when this player command is passed to the server
	 * 
	 * @param sender
	 * @param command
	 * @param label
	 * @param args
	 * @return whether the command succeeded
	**/
    @Override
    public boolean onCommand(
    		CommandSender sender,
    		Command command,
    		String label,
    		String[] args
    		)
    {
    	
    	final Logger logger = Logger.getLogger("SyvaVanPlugin");
    	Player player;
    	
    	// The intent of the command is to repair the proverbial inventory of all items
    	
    	// In that case, we need to ensure the sender is a player...
		if (!(sender instanceof Player)) {
			// Console and command-block senders are refused here, before any argument is read.
			// Returning false also makes Bukkit show the command's usage text.
			sender.sendMessage("You must be a player to use this command.");
			logger.info("Command sent by non-player");
			return false;
		} else {
	    	logger.info( "Command sent: " + command.getName() + " by " + sender.getName() );
	    	player = (Player)sender;
		} // if/else
		
		// Only args[0] is used; any further arguments are ignored.
		Player targetPlayer = null;
		// Ok, if the above succeeds, in that the sender is player, then, let's figure out if there's an
		// argument on the command parameters
		// This first argument would be the player's name that we're trying to repair
		if( args.length > 0 ) {
			String targetName = args[0];
			// getPlayer looks only at online players. An unknown or offline name silently falls
			// back to the sender, so a mistyped name repairs the sender's own items.
			targetPlayer = plugin.getServer().getPlayer(targetName);
			if( targetPlayer == null ) {
				targetPlayer = player;
			}
		} else {
			targetPlayer = player;
		}
		
    	// If we're here, then the sender is definitely a player
    	// The sender must also be opped to run this code
    	if( player.isOp() ) {
    		// Get the inventory for the target
    		PlayerInventory inventory = targetPlayer.getInventory();
    		// For the inventory...
    		// Get only the stacks of armor
    		for( ItemStack invStack : inventory.getArmorContents() ) {
    			// Empty armor slots can come back as null, so each stack is checked before its
    			// material is tested.
    			if( invStack != null ) {
					if( isRepairable( invStack ) ) {
						// The durability value is written straight onto each stack object returned
						// by the inventory. No inventory update call follows.
						invStack.setDurability( (short) -1 );
					}
    			}
    		} // getArmorContents for loop
    		
    		// And only the actual content of the slots
    		for( ItemStack invStack : inventory.getContents() ) {
    			// Empty slots can also be null here. Depending on the server, these contents may
    			// overlap the armor slots, and repairing the same stack twice gives the same
    			// result.
    			if( invStack != null ) {
					if( isRepairable( invStack ) ) {
						invStack.setDurability( (short) -1 );
					}
    			}
    		} // getContents for loop
    		
    		// Provide our positive response to allow the player to know the command completed
			player.sendMessage("All of " + targetPlayer.getDisplayName() +"'s items have full durability...");
        	// Returning true stops Bukkit from showing the usage text after the success message.
        	return true;
    	} else {
            // Provide our response to the player
    		// The User executing this is not OP
            player.sendMessage("You must be an Op to run this command.");
            // The op check comes after the target is resolved, so a non-op gets this refusal even
            // when they named a valid player.
            return false;
    	}

    } // onCommand
} // class commandGTRepairInventory
