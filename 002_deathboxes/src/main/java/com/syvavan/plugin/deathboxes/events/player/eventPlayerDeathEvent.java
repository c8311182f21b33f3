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
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Sign;

/**
 * Listener that puts a dead player's drops into a chest inside the stored box, with a signed
 * marker.
 */
public class eventPlayerDeathEvent implements Listener {
  GTDeathBoxPlugin plugin;
  public eventPlayerDeathEvent(GTDeathBoxPlugin passedPlugin) {
    plugin = passedPlugin;
    
    Logger logger = Logger.getLogger("GTDeathBox");
    logger.info("eventPlayerDeathEvent :: Constructor");
  } 
  
  @EventHandler
  public void onPlayerDeathEvent(PlayerDeathEvent event) {

    /* Get the player involved */ 
    Player player = event.getEntity();
    
    /* Get deathboxLocation information from config  */
    FileConfiguration config = this.plugin.getConfig();

    // With no stored box the drops are left alone and the player is told to ask an admin.
    if (!config.contains("deathboxLocation.world")) {
      player.sendMessage("Ask an admin to configure GTDeathBoxes!");
      return;
    } 
    
    String deathboxWorldName = config.getString("deathboxLocation.world");
    int x0 = config.getInt("deathboxLocation.x0");
    int y0 = config.getInt("deathboxLocation.y0");
    int z0 = config.getInt("deathboxLocation.z0");
    int x1 = config.getInt("deathboxLocation.x1");
    int y1 = config.getInt("deathboxLocation.y1");
    int z1 = config.getInt("deathboxLocation.z1");
    
    /* Place and Setup a set of Deathboxes */
    World deathboxWorld = this.plugin.getServer().getWorld(deathboxWorldName);
    
    /* First find a free set of 3 blocks */
    for (int yLoop = y0+1; yLoop <= y1-2; yLoop+=3) {
      for (int xLoop = x0+1; xLoop <= x1-2; xLoop+=3) {
        // z starts at z0+3 so that the sign at z-1 stays inside the box and off the wall.
        for (int zLoop = z0+3; zLoop <= z1-1; zLoop+=3) {

          /* Get Current locaiton */
          Location blockLocation = new Location(deathboxWorld, xLoop, yLoop, zLoop);
          Location blockLocation2 = new Location(deathboxWorld, xLoop+1, yLoop, zLoop);
          Location blockLocation3 = new Location(deathboxWorld, xLoop, yLoop, zLoop-1);
          Location blockLocation4 = new Location(deathboxWorld, xLoop, yLoop-1, zLoop-1); 
          
          /* Get the Current block */
          Block block = blockLocation.getBlock();
          Block block2 = blockLocation2.getBlock();
          Block block3 = blockLocation3.getBlock();
          Block block4 = blockLocation4.getBlock();
          
          /* Check if the block is air */
          if (block.getType().equals(Material.AIR)) {
            /* Convert this block to a chest, along with block2 */
            block.setType(Material.CHEST);
            block2.setType(Material.CHEST);
            
            /* Place a sign on block3 */
            block3.setType(Material.SIGN_POST);
            
            /* Place a Light on block4 */
            block4.setType(Material.SEA_LANTERN);
            
            /* Empty the player contents into the new chest */              
            Chest chest = (Chest) block.getState();
            Inventory chestInventory = chest.getInventory();
            List<ItemStack> playerItems = event.getDrops();
            int playerInventorySize = playerItems.size();
            // Null entries in the drop list are skipped. Each item goes into the chest; only what
            // did not fit stays in the drop list and falls to the ground.
            for (int invLoop = 0; invLoop < playerInventorySize; invLoop++) {
              if (playerItems.get(invLoop) != null) playerItems.set(invLoop, chestInventory.addItem(playerItems.get(invLoop)).get(0));
            }
            playerItems.removeAll(Collections.singleton(null));
              
            /* Sign up the death box  */              
            Sign signForFacing = (Sign)block3.getState().getData();
            // The sign faces north. The facing is set on the material data, then written back onto
            // the sign state.
            signForFacing.setFacingDirection(BlockFace.NORTH);
               
            org.bukkit.block.Sign deathSign = (org.bukkit.block.Sign)block3.getState();
            deathSign.setData(signForFacing);

            deathSign.setLine(0, "DeathBox");
            String displayName = player.getDisplayName();
            // The name is cut to at most 13 characters, so a 20-character name shows its first 13.
            deathSign.setLine(1, displayName.substring(0, Math.min(13, displayName.length())));
            
            Date now = new Date();
                
            SimpleDateFormat sdfDate = new SimpleDateFormat("MM dd yyyy");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
            deathSign.setLine(2, sdfDate.format(now));
            deathSign.setLine(3, sdfTime.format(now));
                
            // The sign lines and facing only reach the world after update().
            deathSign.update();
            
            // One slot per death; stop after the first free one.
            return;
          }         
        }
      }
    }
    
    // Reached only when no slot on the grid has an air chest block.
    plugin.getLogger().info("deathboxLocation is FULL");
  }
}
