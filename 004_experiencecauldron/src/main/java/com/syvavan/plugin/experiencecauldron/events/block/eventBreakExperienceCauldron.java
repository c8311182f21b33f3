/*
 * Handles a player breaking a registered cauldron. Non-owners are refused and the event is
 * cancelled. For the owner, the stored experience is dropped as one orb, the block becomes air,
 * and a cauldron item tagged with the GTExpCauldron lore line is dropped for later re-placing. The
 * saved entry and the map entry are then removed. The experience is read before that removal, so
 * the stored value is still available when the orb is spawned.
 */
package com.syvavan.plugin.experiencecauldron.events.block;

import com.syvavan.plugin.experiencecauldron.CauldronConfiguration;
import com.syvavan.plugin.experiencecauldron.GTExperienceCauldronPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class eventBreakExperienceCauldron implements Listener {
	GTExperienceCauldronPlugin plugin;
	FileConfiguration config;

	public eventBreakExperienceCauldron(GTExperienceCauldronPlugin passedPlugin) {
		this.plugin= passedPlugin;
		Logger logger = Logger.getLogger("GTExperienceCauldron");
		logger.info("eventBreakExperienceCauldron :: Constructor");
		this.config = this.plugin.getConfig();
	}
	
	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent event) {
		Block block = event.getBlock();
		
		// Filters out everything except registered cauldrons before any message or lookup.
		if (!this.plugin.isCauldronBlock(block)) {
			return;
		}

		Player player = event.getPlayer();
		player.sendMessage("GTExpCauldron Attempting Break!");
		
		Location blockLocation = block.getLocation();
		String cauldronLocation = this.plugin.getCauldronLocation(blockLocation);
		
		HashMap<String, CauldronConfiguration> cauldronConfigurations = this.plugin.getCauldronConfigurations();

		// Not a cauldron block!
		if (!cauldronConfigurations.containsKey(cauldronLocation)) {
			return;
		}
		
		CauldronConfiguration thisCauldron = cauldronConfigurations.get(cauldronLocation);
		
		// Not your cauldron!
		if (!thisCauldron.doesBelongTo(player.getUniqueId().toString())) {
			player.sendMessage("You cannot break someone else's GTExpCauldron!");
            event.setCancelled(true);
			return;
		}
		
		// At this point; we know it's a valid cauldron and we know that we can break it
		World cauldronWorld = thisCauldron.getWorld();
		
		Float cauldronExp = thisCauldron.getExperience();
		player.sendMessage("Giving you back: "+cauldronExp.intValue()+" experience!");
		ExperienceOrb orb = cauldronWorld.spawn(blockLocation, ExperienceOrb.class);
		// Fractions are dropped: a stored 12.9 spawns an orb worth 12.
		orb.setExperience(cauldronExp.intValue());
		
		ItemStack experienceCauldron = new ItemStack(Material.CAULDRON);
		experienceCauldron.setAmount(1);  // Overkill, defaults to this
		
		ItemMeta meta = experienceCauldron.getItemMeta();
		List<String> lore = new ArrayList<String>();
		// This text must match the place listener's lore.get(0) check exactly, or the dropped item
		// places as a plain cauldron.
		lore.add("GTExpCauldron");
		meta.setLore(lore);
		meta.setDisplayName("GT ExpCauldron");
		experienceCauldron.setItemMeta(meta);

		// Remove Cauldron Block
		block.setType(Material.AIR);
		
		// Spawn Cauldron Item
		cauldronWorld.dropItem(blockLocation, experienceCauldron);
		
		// Remove Cauldron Config
		// Remove from config
		this.config.set("experienceCauldrons."+cauldronLocation, null);
		this.plugin.saveConfig();
		
		// Remove from HashMap
		this.plugin.removeCauldronConfiguration(cauldronLocation);
	}
}
