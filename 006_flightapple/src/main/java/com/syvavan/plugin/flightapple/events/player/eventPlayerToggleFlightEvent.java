/*
 * Keeps a player able to fly when they toggle flight, as long as the plugin config still stores 1
 * under players.currentlyflying plus their unique ID. A missing entry reads as 0 and leaves the
 * player unchanged. The flag is set to 1 when a flight apple is eaten and set back to 0 by the
 * scheduled end-of-flight task.
 */
package com.syvavan.plugin.flightapple.events.player;

import com.syvavan.plugin.flightapple.FlightApplePlugin;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class eventPlayerToggleFlightEvent implements Listener {
	// local vars
	FlightApplePlugin plugin;

	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	public eventPlayerToggleFlightEvent(FlightApplePlugin passedPlugin) {
		plugin = passedPlugin;

		// Uses the same logger name as the rest of the plugin, so these messages appear alongside
		// its other log lines.
		Logger logger = Logger.getLogger("GTFlightApple");
		logger.info("eventPlayerToggleFlightEvent :: Constructor");
	}

	// ------------------------------------------------------------------------
	// onPlayerToggleFlightEvent
	// ------------------------------------------------------------------------
	@EventHandler
	public void onPlayerToggleFlightEvent(PlayerToggleFlightEvent event) {
		// get the player and the config file
		Player player = event.getPlayer();
		// The config is read fresh on each event, so the 0 written when a flight ends takes effect
		// here without a reload.
		FileConfiguration config = plugin.getConfig();

		// see if we are still flying
		if (config.getInt("players.currentlyflying."
				+ player.getUniqueId(), 0) == 1) {
			// keep the flight ability enabled
			player.setAllowFlight(true);
		}
	}
}
