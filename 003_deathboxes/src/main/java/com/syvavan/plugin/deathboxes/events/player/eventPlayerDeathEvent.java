/*
 * Moves a dying player's drops into a chest slot inside their world's configured box. It reads the
 * corners written by the create command and scans a grid of slots for the first one whose left
 * chest block is air. There it builds a double chest, two signs and a sea lantern, moves the drops
 * in, and writes the name, date, time and wrapped death message on the signs. Items that do not
 * fit fall as usual; with no box set, or no free slot, the drops are left alone.
 */
package com.syvavan.plugin.deathboxes.events.player;

import com.syvavan.plugin.deathboxes.GTDeathBoxPlugin;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.data.type.Chest;
import org.bukkit.block.data.type.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftChest;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftSign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class eventPlayerDeathEvent  implements Listener {
	GTDeathBoxPlugin plugin;
	public eventPlayerDeathEvent(GTDeathBoxPlugin passedPlugin) {
		plugin = passedPlugin;
		Logger logger = Logger.getLogger("GTDeathBox");
		logger.info("eventPlayerDeathEvent :: Constructor");
	}
	
	@EventHandler
	public void onPlayerDeathEvent(PlayerDeathEvent e){
		Logger logger = Logger.getLogger("GTDeathBox");
		Player player = e.getEntity();
		World thisWorld = player.getWorld();
		FileConfiguration config = plugin.getConfig();
		
		// With no box for this world the death is handled normally and only a hint is sent to the
		// dying player.
		if ( ! config.contains("deathboxLocation." + thisWorld.getName() + ".world") ){
			player.sendMessage("Ask an admin to configure GTDeathBoxes!");
			return;
		}
			    
		String deathMessage = e.getDeathMessage();
		
		String deathboxWorldName = config.getString("deathboxLocation." + thisWorld.getName() + ".world");
		int x0 = config.getInt("deathboxLocation." + thisWorld.getName() + ".x0");
		int y0 = config.getInt("deathboxLocation." + thisWorld.getName() + ".y0");
		int z0 = config.getInt("deathboxLocation." + thisWorld.getName() + ".z0");
	    int x1 = config.getInt("deathboxLocation." + thisWorld.getName() + ".x1");
	    int y1 = config.getInt("deathboxLocation." + thisWorld.getName() + ".y1");
	    int z1 = config.getInt("deathboxLocation." + thisWorld.getName() + ".z1");
	    
	    // As the create command writes it, the stored world name equals the world in the key, so
	    // the box is looked up in the world the player died in.
	    World deathboxWorld = this.plugin.getServer().getWorld(deathboxWorldName);
	    
	    //Scan the box in steps of 3 for a free slot; each slot is a double chest
	    //with a sign in front of each half and a sea lantern below the front
	    for(int yLoop=y0+1; yLoop <= y1-2; yLoop+=3){
	    	for(int xLoop=x0+1; xLoop <= x1-2; xLoop+=3){
	    		for(int zLoop=z0+3; zLoop <= z1-1; zLoop+=3){
	    			Location blockLocation =  new Location(deathboxWorld, xLoop, yLoop, zLoop);
	    			Location blockLocation2 = new Location(deathboxWorld, xLoop+1, yLoop, zLoop);
	    			Location blockLocation3 = new Location(deathboxWorld, xLoop+1, yLoop, zLoop-1);
	    			Location blockLocation4 = new Location(deathboxWorld, xLoop, yLoop-1, zLoop-1);
	    			Location blockLocation5 = new Location(deathboxWorld, xLoop, yLoop, zLoop-1);
	    			Block b = blockLocation.getBlock();
	    			Block b2 = blockLocation2.getBlock();
	    			Block b3 = blockLocation3.getBlock();
	    			Block b4 = blockLocation4.getBlock();
	    			Block b5 = blockLocation5.getBlock();
	    			
	    			// Only the left chest block is tested, so a slot counts as taken once that
	    			// block is no longer air.
	    			if(b.getType().equals(Material.AIR)){
	    				b.setType(Material.CHEST);
	    				b2.setType(Material.CHEST);
	    				b3.setType(Material.SIGN);
	    				b4.setType(Material.SEA_LANTERN);
	    				b5.setType(Material.SIGN); //Sign for death message
	    				
	    				//Set the Chests
	    				Chest leftChestData = (Chest) b.getBlockData();
	    				leftChestData.setType(Chest.Type.LEFT);
	    				b.setBlockData(leftChestData, true);
	    				// The right half copies the left half's data, so both share the same
	    				// facing and differ only in the LEFT/RIGHT type that joins them into one
	    				// double chest.
	    				Chest rightChestData = (Chest) b.getBlockData();
	    				rightChestData.setType(Chest.Type.RIGHT);
	    				b2.setBlockData(rightChestData, true);
	    				
	    				//Transfer Items to Chests
	    				CraftChest chest = (CraftChest) b.getState();
	    		    	Inventory singleChestInventory = chest.getInventory();
	    				DoubleChest doubleChest = (DoubleChest)singleChestInventory.getHolder();
	    				DoubleChestInventory chestInventory = (DoubleChestInventory) doubleChest.getInventory();
	    				List<ItemStack> playerItems = e.getDrops();
	    				int playerInventorySize = playerItems.size();
	    				
	    				// Items are moved into the chest; only what did not fit stays in the drops
	    				// list and falls to the ground.
	    				for(int invLoop=0; invLoop < playerInventorySize; invLoop++){
	    					if(playerItems.get(invLoop) != null){
	    						// addItem returns the part that did not fit, keyed by argument
	    						// index; get(0) is that leftover, or null when everything fitted,
	    						// so each drop entry becomes its remainder or null.
	    						playerItems.set(invLoop, chestInventory.addItem(playerItems.get(invLoop)).get(0));
	    					}
	    				}
	    				// Removing the nulls leaves only the leftovers in the event's drops list,
	    				// and those are what the server drops on the ground.
	    				playerItems.removeAll(Collections.singleton(null));
	    				
	    				//Make Sign with Player Name and Death Time
	    				CraftSign signForFacing = (CraftSign) b3.getState();
	    		    	Sign signData = (Sign) signForFacing.getBlockData();
	    		        signData.setRotation(BlockFace.NORTH);
	    		        
	    		        org.bukkit.block.Sign deathSign = (org.bukkit.block.Sign) b3.getState();
	    		        deathSign.setBlockData(signData);

	    		        deathSign.setLine(0, "DeathBox");
	    		        // Names longer than 13 characters are cut to their first 13.
	    		        deathSign.setLine(1, player.getDisplayName().substring(0, Math.min(13, player.getDisplayName().length())));
	    		        Date now = new Date();
	    		        SimpleDateFormat sdfDate = new SimpleDateFormat("MM dd yyyy");
	    		        // HH is the 24-hour clock, so an afternoon death is not read as a morning one.
	    		        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
	    		        deathSign.setLine(2, sdfDate.format(now));
	    		        deathSign.setLine(3, sdfTime.format(now));
	    		        
	    		        // update writes the changed lines and data back to the block; without it
	    		        // the sign stays blank.
	    		        deathSign.update();
	    		        
	    		        //Make death reason sign
	    		        
	    				CraftSign signForFacing2 = (CraftSign) b5.getState();
	    		    	Sign signData2 = (Sign) signForFacing2.getBlockData();
	    		        signData2.setRotation(BlockFace.NORTH);
	    		        
	    		        org.bukkit.block.Sign deathSign2 = (org.bukkit.block.Sign) b5.getState();
	    		        deathSign2.setBlockData(signData2);
	    		        
	    		        // Another plugin may have cleared the death message; the sign then stays blank.
	    		        String[] deathMessageWords = deathMessage == null ? new String[0] : deathMessage.split(" ");

	    		        String messageThisLine = "";
	    		        String messagePreviousLine = "";
	    		        int lineCount = 0;
	    		        
	    		        //Wrap the death message over the four sign lines
	    		        for(String word:deathMessageWords){
	    		        	messagePreviousLine = messageThisLine;
	    		        	
	    		        	if (messageThisLine.length() > 0){
	    		        		messageThisLine += " ";
	    		        	}
	    		        
	    		        	messageThisLine += word;
	    		        	
	    		        	if (messageThisLine.length() > 15){
	    		        		//"Next Line"
	    		        		deathSign2.setLine(lineCount, messagePreviousLine);
	    		        		messageThisLine = word;
	    		        		lineCount++;
	    		        		// Once four lines are written, the remaining words are dropped.
	    		        		if ( lineCount > 3 ){
	    		        			break;
	    		        		}
	    		        	}
	    		        }
	    		        // The check avoids writing a fifth line, since a sign has only indexes 0
	    		        // to 3.
	    		        if ( lineCount < 4){
	    		        	deathSign2.setLine(lineCount, messageThisLine);
	    		        }
	    		        
	    		        deathSign2.update();
	    		        
	    		        // Returning here stops the scan, so a death fills at most one slot.
	    		        return;
	    			}
	    		}
	    	}
	    }
	    // Reached only when no slot's left chest block is air; the drops are left untouched and
	    // fall normally.
	    plugin.getLogger().info("deathboxLocation is FULL");
	}
}
