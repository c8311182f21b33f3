/*
 * Turns a placed cauldron item into a registered experience cauldron when its first lore line is
 * exactly GTExpCauldron. It writes a new entry with zero experience under the block's world_x_y_z
 * key and saves the config. It then adds a matching CauldronConfiguration to the plugin map, so
 * isCauldronBlock matches the block at once. Plain cauldrons and cauldrons with other lore are
 * left to normal placement.
 */
package com.syvavan.plugin.experiencecauldron.events.block;

import com.syvavan.plugin.experiencecauldron.CauldronConfiguration;
import com.syvavan.plugin.experiencecauldron.GTExperienceCauldronPlugin;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class eventPlaceExperienceCauldron implements Listener {
	GTExperienceCauldronPlugin plugin;
	FileConfiguration config;

	public eventPlaceExperienceCauldron(GTExperienceCauldronPlugin passedPlugin) {
		this.plugin= passedPlugin;
		Logger logger = Logger.getLogger("GTExperienceCauldron");
		logger.info("eventPlaceExperienceCauldron :: Constructor");
		this.config = this.plugin.getConfig();
	}
	
	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent event) {
		Block blockPlaced = event.getBlock();
		ItemStack handItem = event.getItemInHand();
		Material handMaterial = handItem.getType();
		
		// Only material and lore are checked; the display name is ignored, so any cauldron item
		// whose first lore line matches counts.
		if (!handMaterial.equals(Material.CAULDRON)) {
			return;
		}

		ItemMeta meta = handItem.getItemMeta();
		List<String> lore = meta.getLore();

		// Items without lore give null here, so this is tested before the size check.
		if (lore == null) {
			return;
		}
		
		if (lore.size() < 1) {
			return;
		}
		
		// Is this even a ExpCauldron - if not; we're done
		int loreLocation = -1;
		// Only index 0 is checked; the same text on a later lore line does not count.
		if (lore.get(0).equals("GTExpCauldron")) {
			loreLocation = 0;
		}

		if (loreLocation == -1) {
			return;
		}

		// OK, let's do a proper setting of the block - get player details
        Player player = event.getPlayer();
        // The display name is stored, so it may differ from the account name.
        String playerName = player.getDisplayName();
        String playerUUID = player.getUniqueId().toString();

        // Set the Location
        Location location = blockPlaced.getLocation();
        World world = location.getWorld();
        String worldName = world.getName();
        String experienceCauldronsLocation = this.plugin.getCauldronLocation(location);
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".location", experienceCauldronsLocation);
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".uuid", playerUUID);
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".world", worldName);
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".name", playerName);
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".experience", 0);
        // A block location is whole-numbered, so these doubles look like 10.0 and are read back
        // later as 10.
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".x", location.getX());
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".y", location.getY());
        this.config.set("experienceCauldrons."+experienceCauldronsLocation+".z", location.getZ());
        this.plugin.saveConfig();
        
        // Add into the Hashmap
        CauldronConfiguration newCauldron = new CauldronConfiguration(plugin, world.getName(), playerUUID, playerName, location.getX(), location.getY(), location.getZ(), 0.0F);
        // addCauldronConfiguration rebuilds the key from this object's location; it gives the same
        // string as experienceCauldronsLocation because both come from the same block and world.
        this.plugin.addCauldronConfiguration(newCauldron);

        player.sendMessage("GTExpCauldron Placed!");
	}
}
