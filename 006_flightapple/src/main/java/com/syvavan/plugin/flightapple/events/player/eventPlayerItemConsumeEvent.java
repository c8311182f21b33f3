package com.syvavan.plugin.flightapple.events.player;

import com.syvavan.plugin.flightapple.FlightApplePlugin;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Turns a consumed flight apple into timed flight: enables flying, marks the player in config, and
 * schedules two warnings and an end task.
 */
public class eventPlayerItemConsumeEvent implements Listener {
	// local vars
	FlightApplePlugin plugin;

	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	public eventPlayerItemConsumeEvent(FlightApplePlugin passedPlugin) {
		plugin = passedPlugin;

		Logger logger = Logger.getLogger("GTFlightApple");
		logger.info("eventPlayerItemConsumeEvent :: Constructor");
	}

	// ------------------------------------------------------------------------
	// onPlayerItemConsumeEvent
	// ------------------------------------------------------------------------
	@EventHandler
	public void onPlayerItemConsumeEvent(PlayerItemConsumeEvent event) {
		final Logger logger = Logger.getLogger("GTFlightApple");

		// get the player and the item consumed
		final Player player = event.getPlayer();
		ItemStack itemConsumed = event.getItem();
		Boolean isFlightApple = false;

		// first is the item apple type?
		if (itemConsumed.getType().equals(Material.APPLE)) {
			// we have an apple, is it a flight apple?
			ItemMeta appleMeta = itemConsumed.getItemMeta();

			// we only want to check for flightapples
			if (appleMeta.hasLore()) {
				// look for the "Apple of Flying" lore line
				List<String> loreApple = appleMeta.getLore();
				for (String loreString : loreApple) {
					if (loreString.equals("Apple of Flying"))
						isFlightApple = true;
				}
				
				// check to see if we have a flight apple (otherwise allow)
				if (isFlightApple == false) {
					// we do not, allow the normal eating to continue
					event.setCancelled(false);
					// Non-flight apples and other foods pass through with the event left
					// uncancelled.
					return;
				}
					
			} else {
				// we've got no meta data, must not be a flight apple
				// allow the normal eating to continue
				event.setCancelled(false);
				return;
			}
		} else {
			// not an apple, allow the normal eating to continue
			event.setCancelled(false);
			return;
		}

		// ----------------------------------------------------------------
		// at this point, we know the flight food is being used
		// ----------------------------------------------------------------

		if (player.getAllowFlight()) {
			// we don't allow more than one flight ability at a time!
			player.sendMessage("You cannot use this, until your flight ability has ended.");
			player.sendMessage("Land before time runs out, to be safe.");
			// Cancelling keeps the apple, so a second one cannot stack or restart the timer while
			// flight is allowed.
			event.setCancelled(true);
		} else {
			// ================================================================
			// we don't have a flight ability going, go ahead and give flight
			// ================================================================

			// get the fly speed
			float flySpeed = (float) plugin.getConfig()
					.getDouble("flySpeed");

			// set player information
			player.setAllowFlight(true);
			// flySpeed comes from config with no range check; Bukkit's setFlySpeed rejects values
			// outside -1 to 1, and a missing key reads as 0.
			player.setFlySpeed(flySpeed);

			// store the config that this player is flying
			plugin.getConfig().set(
					"players.currentlyflying."
							+ player.getUniqueId(), 1);
			// The flag is saved immediately so the login and toggle listeners can restore flight
			// after a relog.
			plugin.saveConfig();

			// ..............
			// get our timing information
			// ..............
			final int minutesToFirstWarning = plugin.getConfig().getInt(
					"minutesToFirstWarning");
			// Both warnings count from the moment of eating, so the message shows minutesToEnd
			// minus the warning time; for example end 10 and first warning 5 says "5 minutes".
			final int minutesToSecondWarning = plugin.getConfig().getInt(
					"minutesToSecondWarning");

			// total minutes until flight ends
			final int minutesToEnd = plugin.getConfig().getInt(
					"minutesToEnd");

			// log flight initialization
			player.sendMessage("You can fly for " + minutesToEnd
					+ " minutes, or until you log out.");
			logger.info("Flight granted to " + player.getDisplayName()
					+ " for " + minutesToEnd + " minutes.");

			// ..............
			// schedule the first warning # of minutes to end
			// ..............
			plugin.getServer()
					.getScheduler()
					.scheduleSyncDelayedTask(plugin, new Runnable() {
						// Delays are in ticks at 20 per second, so minutes times 20 times 60; 5
						// minutes is 6000 ticks.
						@Override
						public void run() {
							player.sendMessage("Your ability to fly will end in "
									+ (minutesToEnd - minutesToFirstWarning)
									+ " minutes.");
							logger.info("Flight warning issued to "
									+ player.getDisplayName()
									+ " for "
									+ (minutesToEnd - minutesToFirstWarning)
									+ " minutes.");
						}
					}, (minutesToFirstWarning * 20 * 60));

			// ..............
			// schedule the second and final warning
			// ..............
			plugin.getServer()
					.getScheduler()
					.scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							player.sendMessage("Your ability to fly will end in "
									+ (minutesToEnd - minutesToSecondWarning)
									+ " minutes.");
							logger.info("Final flight warning issued to "
									+ player.getDisplayName()
									+ " for "
									+ (minutesToEnd - minutesToSecondWarning)
									+ " minutes.");
						}
					}, (minutesToSecondWarning * 20 * 60));

			// ..............
			// schedule the end of the flight ability
			// ..............
			plugin.getServer()
					.getScheduler()
					.scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							// inform player flight is removed
							player.sendMessage("Your ability to fly has ended.");

							// message logs of flight ability
							logger.info("Flight ability removed from "
									+ player.getDisplayName());

							// store the config that this player is no longer flying
							plugin.getConfig().set(
									"players.currentlyflying."
											+ player.getUniqueId(), 0);
							// Clearing the flag before removing flight stops the toggle listener
							// from re-enabling it afterwards.
							plugin.saveConfig();

							// turn off the actual flight capability
							player.setAllowFlight(false);
							// Restores Bukkit's default fly speed of 0.1.
							player.setFlySpeed(0.1f);
						}
					}, (minutesToEnd * 20 * 60));
		}

	}
}
