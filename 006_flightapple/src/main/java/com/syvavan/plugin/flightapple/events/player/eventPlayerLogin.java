package com.syvavan.plugin.flightapple.events.player;

import com.syvavan.plugin.flightapple.FlightApplePlugin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Re-grants flight on login to any player whose config flag still marks them as flying.
 */
public class eventPlayerLogin implements Listener {
	// local vars
	FlightApplePlugin plugin;

	// ------------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------------
	public eventPlayerLogin(FlightApplePlugin passedPlugin) {
		plugin = passedPlugin;
	}

	// ------------------------------------------------------------------------
	// onPlayerLoginEvent
	// ------------------------------------------------------------------------
	@EventHandler
	public void onPlayerLoginEvent(PlayerLoginEvent event) {
		// get the player and the config file
		final Player player = event.getPlayer();
		// A player with no entry reads as 0 and is left unchanged.
		FileConfiguration config = plugin.getConfig();

		// see if we are flying
		if (config.getInt("players.currentlyflying."
				+ player.getUniqueId(), 0) == 1) {
			// yup, set them to allow flight again
			player.setAllowFlight(true);
		}
	}
}
