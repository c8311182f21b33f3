package com.syvavan.plugin.experiencecauldron.events.block;

import com.syvavan.plugin.experiencecauldron.CauldronConfiguration;
import com.syvavan.plugin.experiencecauldron.GTExperienceCauldronPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Keeps registered cauldrons safe from damage by non-owners, block and entity explosions, fluid
 * flow, fire, pistons and dispensing.
 */
public class eventProtectBlockInteractions implements Listener {
	GTExperienceCauldronPlugin plugin;
	FileConfiguration config;

	public eventProtectBlockInteractions(GTExperienceCauldronPlugin passedPlugin) {
		this.plugin= passedPlugin;
		Logger logger = Logger.getLogger("GTExperienceCauldron");
		logger.info("eventBreakBlock :: Constructor");
		this.config = this.plugin.getConfig();
	}
	
	// Stop players from damaging an experience cauldron that belongs to someone else
    @EventHandler
    public void onBlockDamageEvent(BlockDamageEvent event) {
        // Check the Material, if it's not what we're worrying about; we're done
		Block block = event.getBlock();
		if (!this.plugin.isCauldronBlock(block)) {
			return;
		}

        // Get the block that we think they may be breaking
        String potentialCauldronLocation = this.plugin.getCauldronLocation(block.getLocation());

		// Get the player
        Player player = event.getPlayer();

        HashMap<String, CauldronConfiguration> cauldronConfigurations = this.plugin.getCauldronConfigurations();
        if (!cauldronConfigurations.containsKey(potentialCauldronLocation)) {
            this.plugin.getLogger().info("No matching Config for this Cauldron.");
            return; // We know it's not a breakable cauldron anyway
        }

        CauldronConfiguration cauldronConfig = cauldronConfigurations.get(potentialCauldronLocation);
        // Only non-owners are cancelled; the owner's damage goes on to the break handler.
        if (!cauldronConfig.doesBelongTo(player.getUniqueId().toString())) {
            player.sendMessage("This GTCreativeCauldron belongs to someone else.");
            event.setCancelled(true);
            return;
        }

        return;
    }
	
    @EventHandler
    public void onBlockExplodeEvent(BlockExplodeEvent event) {
    	// Get the list of blocks the event will process
    	List<Block> blocks = event.blockList();
    	
    	// Check to see if any are experience cauldrons - and if they are, remove it from the list
    	// so it's not exploded
    	for (Iterator<Block> iterator = blocks.iterator(); iterator.hasNext();) {
    		Block thisBlock = iterator.next();
        	if (this.plugin.isCauldronBlock(thisBlock)) {
        		iterator.remove();
        	}
    	}

    	return;    	
    }

    // Creepers and lit TNT: the same as a block explosion
    @EventHandler
    public void onEntityExplodeEvent(EntityExplodeEvent event) {
    	for (Iterator<Block> iterator = event.blockList().iterator(); iterator.hasNext();) {
        	if (this.plugin.isCauldronBlock(iterator.next())) {
        		iterator.remove();
        	}
    	}
    }
 
    // cancel these events if either of the two target blocks is a cauldron
    @EventHandler
    public void onBlockFromToEvent(BlockFromToEvent event) {
    	Block blockFrom = event.getBlock();
    	Block blockTo   = event.getToBlock();
    	
    	// Cancelled when either the source or the destination is a cauldron, so fluid can neither
    	// leave one nor flow into one.
    	if (!this.plugin.isCauldronBlock(blockFrom) && !this.plugin.isCauldronBlock(blockTo)) {
    		return;
    	}
    	
    	event.setCancelled(true);
    	return;
    }

    @EventHandler
    public void onBlockIgniteEvent(BlockIgniteEvent event) {
    	Block block = event.getBlock();
    	if (this.plugin.isCauldronBlock(block)) {
    		event.setCancelled(true);
    		return;
    	}
    }

    @EventHandler
    public void onBlockPistonExtendEvent(BlockPistonExtendEvent event) {
    	Block blockFrom = event.getBlock();
    	List<Block> blocksMoved = event.getBlocks();
    	
    	// Covers both a cauldron as the piston block itself and one among the blocks being pushed.
    	if (this.plugin.isCauldronBlock(blockFrom)) {
    		event.setCancelled(true);
    		return;
    	}
    	
    	for (Block checkBlock : blocksMoved) {
    		if (this.plugin.isCauldronBlock(checkBlock)) {
    			event.setCancelled(true);
    			return;
    		}
    	}
    }

    @EventHandler
    public void onBlockPistonRetractEvent(BlockPistonRetractEvent event) {
    	Block blockFrom = event.getBlock();
    	List<Block> blocksMoved = event.getBlocks();
    	
    	// Covers both the piston block and any cauldron being pulled by a sticky piston.
    	if (this.plugin.isCauldronBlock(blockFrom)) {
    		event.setCancelled(true);
    		return;
    	}
    	
    	for (Block checkBlock : blocksMoved) {
    		if (this.plugin.isCauldronBlock(checkBlock)) {
    			event.setCancelled(true);
    			return;
    		}
    	}
    }
    
    @EventHandler
    public void onBlockDispenseEvent(BlockDispenseEvent event) {
    	Block blockFrom  = event.getBlock();
    	
    	if (this.plugin.isCauldronBlock(blockFrom)) {
    		event.setCancelled(true);
    		return;
    	}
    }

}
