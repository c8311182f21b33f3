/*
 * Integration tests for the flight apple plugin's give command and for eating the apple. The
 * command puts a lore-tagged apple into a named online player's inventory, or drops it when the
 * inventory is full, and eating it allows flight and records a flag in the plugin config. Each
 * test runs a new server in a fresh temporary folder, with Alice as an op and Bob not.
 */
package com.syvavan.plugin.flightapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;

public class FlightApplePluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	StandInServer server;
	StandInPlayer alice, bob;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
		server.run("join alice op");
		server.run("join bob");
		alice = server.getPlayer("alice");
		bob = server.getPlayer("bob");
	}

	/**
	 * A flight apple is an apple whose lore is exactly the one line "Apple of Flying".
	 */
	static boolean flightApple(ItemStack item) {
		return item != null && item.getType() == Material.APPLE
				&& Collections.singletonList("Apple of Flying").equals(item.getItemMeta().getLore());
	}

	@Test
	public void consoleGivesFlightAppleToNamedPlayer() {
		// The console may give an apple to a named player.
		server.run("/giveFlightApple bob");
		assertTrue(flightApple(bob.getInventory().getItem(0)));
		assertTrue(bob.messages.contains("bob has been given a GTFlightApple"));
	}

	@Test
	public void giveNeedsOnlineNameAndOp() {
		// The missing name, offline name and non-op cases below each give nothing.
		server.run("alice /giveFlightApple");
		assertTrue(alice.messages.contains("You must provide a PlayerName"));
		server.run("alice /giveFlightApple carol");
		assertTrue(alice.messages.contains("Player carol is not online."));
		server.run("bob /giveFlightApple bob");
		assertTrue(bob.messages.contains("You must be an Op to run this command."));
		assertNull(alice.getInventory().getItem(0));
		assertNull(bob.getInventory().getItem(0));
		// Every one of Bob's 36 slots is filled, so the apple has to be dropped into the world
		// instead.
		for (int i = 0; i < 36; i++)
			bob.getInventory().setItem(i, new ItemStack(Material.STONE));
		server.run("alice /giveFlightApple bob");
		assertTrue(bob.messages.contains("bob has been given a GTFlightApple"));
		assertTrue(server.getWorld("world").getEntities().stream()
				.anyMatch(e -> e instanceof Item && flightApple(((Item) e).getItemStack())));
	}

	@Test
	public void eatenFlightAppleGrantsFlight() {
		server.run("/giveFlightApple alice");
		// Food is lowered below full so the eat command can go through.
		alice.setFoodLevel(19);
		server.run("eat alice");
		assertTrue(alice.getAllowFlight());
		// The flag is checked in the live config rather than on disk.
		assertEquals(1, server.plugin("GTFlightApple").getConfig().getInt("players.currentlyflying." + alice.getUniqueId()));
	}
}
