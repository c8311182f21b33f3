package com.syvavan.plugin.flightapple.events.player;

import com.syvavan.plugin.flightapple.FlightApplePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Counts each player's interactions in the config and occasionally awards a flight apple; it also
 * lowers a full food bar while the apple is held so it can be eaten.
 */
public class eventPlayerInteract implements Listener {
	// local vars
	FlightApplePlugin plugin;

	/**
	 * Read once at construction; with the default 0 a roll succeeds when nextInt returns 0.
	 */
	int randThreshold;

	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	public eventPlayerInteract(FlightApplePlugin passedPlugin) {
		// remember the plugin
		plugin = passedPlugin;

		// see if the randThreshold is set
		if (!plugin.getConfig().contains("randThreshold"))
			plugin.getConfig().set("randThreshold", 0);

		// grab the program configuration
		randThreshold = plugin.getConfig().getInt("randThreshold", 0);

	}

	// ------------------------------------------------------------------------
	// onPlayerInteract
	// ------------------------------------------------------------------------
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// get the player
		Player player = event.getPlayer();

		// ----------------------------------------------------------------
		// manage the number of interactions to keep a player growing in favor
		// with the config of "randThreshold" in the config file
		// ----------------------------------------------------------------

		// see if we have a root for the player
		if (!plugin.getConfig().contains("players"))
			plugin.getConfig().createSection("players");

		// see if we have a player definition
		if (!plugin.getConfig().contains(
				"players." + player.getUniqueId()))
			plugin.getConfig().createSection(
					"players." + player.getUniqueId());

		// see if we have a spot for number of interactions
		if (!plugin
				.getConfig()
				.contains(
						"players." + player.getUniqueId()
								+ ".interactions"))
			plugin.getConfig().set(
					"players." + player.getUniqueId()
							+ ".interactions", 0);

		// see if we have a spot for the level
		if (!plugin
				.getConfig()
				.contains(
						"players." + player.getUniqueId()
								+ ".level"))
			plugin.getConfig().set(
					"players." + player.getUniqueId()
							+ ".level", 0);

		// get the number of interactions
		long numInteractions = plugin.getConfig().getLong(
				"players." + player.getUniqueId()
						+ ".interactions");

		// get the level
		long level = plugin.getConfig().getLong(
				"players." + player.getUniqueId()
						+ ".level");

		// increment and put back the number of interactions
		plugin.getConfig().set(
				"players." + player.getUniqueId()
						+ ".interactions", numInteractions + 1);
	
		// see if we should give a reward...
		if (numInteractions == 10 || numInteractions % 50 == 0) {
			// randomly calculate if we should give a reward,
			// getting less likely as the level grows

			// get our random number generator
			Random random = new Random();

			// The bound is 1 + level/5 using integer division: levels 0-4 give nextInt(1), which
			// always returns 0, and level 10 gives nextInt(3), a one in three chance with
			// threshold 0. A threshold at or above the bound can never match, so only the tenth
			// interaction would reward.
			if (numInteractions == 10
					|| random.nextInt((int) (1 + level / 5)) == randThreshold) {
				// raise the player's level
				plugin.getConfig().set(
						"players."
								+ player.getUniqueId()
								+ ".level", level + 1);

				// The counter checked here is the value before this interaction's increment, so
				// rewards come on the 11th interaction and then every 50th, including the very
				// first at count 0.
				PlayerInventory inventory = player.getInventory();

				// go ahead and create the flight apple as desired
				ItemStack flightApple = new ItemStack(Material.APPLE);
				ItemMeta flightAppleMeta = flightApple.getItemMeta();
				List<String> flightAppleLore = new ArrayList<String>();
				flightAppleLore.add("Apple of Flying");
				flightAppleMeta.setLore(flightAppleLore);
				flightApple.setItemMeta(flightAppleMeta);

				// add the item for the player
				HashMap<Integer, ItemStack> remainder = inventory
						.addItem(flightApple);
				// addItem returns whatever did not fit; any leftover is dropped at the player's
				// location.
				if (!remainder.isEmpty())
					player.getWorld().dropItem(player.getLocation(),
							flightApple);

				// send a message to the player
				player.sendMessage("You have been given a GTFlightApple");
			}
		}

		// save off the config before we exit this method
		plugin.saveConfig();

		// ----------------------------------------------------------------
		// process the interactions for the "Apple of Flying" only
		// ----------------------------------------------------------------

		// is the player holding something?
		ItemStack handItem = player.getItemInHand();
		// Runs on every interaction regardless of the reward section above, which has already
		// saved the config.
		Material handMaterial = handItem.getType();
		ItemMeta handMeta = handItem.getItemMeta();

		// make sure we are holding an apple
		if (!handMaterial.equals(Material.APPLE))
			// we have nothing to see here...
			return;

		// go through the meta data looking for the "Apple of Flying"
		Boolean isAppleOfFlying = false;
		// Only a lore-tagged apple gets through; a plain apple returns here.
		if (handMeta.hasLore()) {
			List<String> loreOriginal = handMeta.getLore();

			// look for the exact string "Apple of Flying"
			for (String loreString : loreOriginal) {
				if (loreString.equals("Apple of Flying"))
					isAppleOfFlying = true;
			}

			// return if this isn't an "Apple of Flying"
			if (!isAppleOfFlying)
				return;
		} else
			return;

		// at this point, we know the flight food is being held

		// go ahead and put the apple in their mouth
		if (player.getFoodLevel() == 20) {
			// Eating is only possible below a full food bar, so dropping from 20 to 19 lets a full
			// player consume the flight apple.
			player.setFoodLevel(19);
		}

		return;
	}
}
