/*
 * Integration tests for the flight apple plugin, covering the op-only give command, timed flight
 * from eating the apple, rewards counted over block interactions and flight restored after a
 * restart. Each test starts a server over a temporary folder, either with default config or with
 * raw config text written before loading. Saved values are read back from disk, so a check passes
 * only after the plugin has saved its config.
 */
package com.syvavan.plugin.flightapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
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
	JavaPlugin plugin;
	StandInPlayer alice, bob;

	/**
	 * With non-null text the config file is written before the plugin loads; null keeps the
	 * defaults. Calling it again builds a new server over the same folder, which keeps its saved
	 * config.
	 */
	void start(String config) throws Exception {
		if (config != null) {
			File file = new File(folder.getRoot(), "plugins/GTFlightApple/config.yml");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), config.getBytes("UTF-8"));
		}
		server = new StandInServer(folder.getRoot());
		plugin = server.load(new File("target/classes"));
		server.run("join alice op");
		server.run("join bob");
		alice = server.getPlayer("alice");
		bob = server.getPlayer("bob");
	}

	@Before
	public void setUp() throws Exception {
		start(null);
	}

	static boolean flightApple(ItemStack item) {
		return item != null && item.getType() == Material.APPLE
				&& Collections.singletonList("Apple of Flying").equals(item.getItemMeta().getLore());
	}

	/**
	 * Reads one integer from the saved file on disk; a missing path reads as 0.
	 */
	int saved(String path) {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/GTFlightApple/config.yml")).getInt(path);
	}

	String flag(StandInPlayer player) {
		return "players.currentlyflying." + player.getUniqueId();
	}

	@Test
	public void opGivesFlightAppleToNamedPlayer() {
		server.run("alice /giveFlightApple bob");
		assertTrue(flightApple(bob.getInventory().getItem(0)));
		assertTrue(bob.messages.contains("bob has been given a GTFlightApple"));
	}

	@Test
	public void giveFallsBackToSenderAndRefusesConsoleAndNonOp() {
		// Stone in slot 0 pushes the apples into slots 1 and 2.
		server.run("give alice STONE");
		server.run("alice /giveFlightApple");
		// With no name, or a name not online, the apple goes to the sender.
		server.run("alice /giveFlightApple nobody");
		assertTrue(flightApple(alice.getInventory().getItem(1)) && flightApple(alice.getInventory().getItem(2)));
		assertEquals(2, Collections.frequency(alice.messages, "alice has been given a GTFlightApple"));
		// The console is refused and only logged.
		server.run("/giveFlightApple bob");
		assertTrue(server.log.contains("Command sent by non-player"));
		server.run("bob /giveFlightApple bob");
		assertNull(bob.getInventory().getItem(0));
		assertTrue(bob.messages.contains("You must be an Op to run this command."));
		for (int i = 0; i < 36; i++)
			bob.getInventory().setItem(i, new ItemStack(Material.STONE));
		server.run("alice /giveFlightApple bob");
		assertTrue(server.getWorld("world").getEntities().stream()
				.anyMatch(e -> e instanceof Item && flightApple(((Item) e).getItemStack())));
	}

	@Test
	public void eatenFlightAppleGrantsTimedFlight() {
		// The fly speed is read when the apple is eaten, so a runtime change applies.
		plugin.getConfig().set("flySpeed", 0.5);
		server.run("alice /giveFlightApple");
		alice.setFoodLevel(19);
		server.run("eat alice");
		assertTrue(alice.getAllowFlight());
		assertEquals(0.5f, alice.getFlySpeed(), 0.001);
		assertEquals(1, saved(flag(alice)));
		assertTrue(alice.messages.contains("You can fly for 10 minutes, or until you log out."));
		// At 20 ticks a second, 6000 ticks are 5 minutes; 4800 more make 9 minutes, and a final
		// 1200 make 10 minutes, when flight ends.
		server.run("tick 6000");
		assertTrue(alice.messages.contains("Your ability to fly will end in 5 minutes."));
		server.run("tick 4800");
		assertTrue(alice.messages.contains("Your ability to fly will end in 1 minutes."));
		assertTrue(alice.getAllowFlight());
		server.run("tick 1200");
		assertTrue(alice.messages.contains("Your ability to fly has ended."));
		assertFalse(alice.getAllowFlight());
		// Once flight ends, the speed goes back to 0.1 and the saved flag to 0.
		assertEquals(0.1f, alice.getFlySpeed(), 0.001);
		assertEquals(0, saved(flag(alice)));
	}

	@Test
	public void secondFlightAppleRefusedAndPlainAppleEaten() {
		server.run("alice /giveFlightApple");
		// A player who can already fly is refused, and the flight apple is not eaten.
		alice.setAllowFlight(true);
		alice.setFoodLevel(10);
		server.run("eat alice");
		assertTrue(flightApple(alice.getInventory().getItem(0)));
		assertTrue(alice.messages.contains("You cannot use this, until your flight ability has ended."));
		// A plain apple is eaten normally and grants no flight.
		server.run("give bob APPLE");
		bob.setFoodLevel(10);
		server.run("eat bob");
		assertNull(bob.getInventory().getItem(0));
		assertFalse(bob.getAllowFlight());
		assertEquals(0, saved(flag(bob)));
	}

	@Test
	public void interactionsAreCountedAndRewarded() {
		// Using block (0, 63, 0) counts as an interaction; with defaults the first one gives an
		// apple and leaves food at 19.
		server.run("use bob 0 63 0");
		assertEquals(1, saved("players." + bob.getUniqueId() + ".interactions"));
		assertTrue(flightApple(bob.getInventory().getItem(0)));
		assertTrue(bob.messages.contains("You have been given a GTFlightApple"));
		assertEquals(19, bob.getFoodLevel());
		// The next nine hits give nothing, so only the first message exists.
		for (int i = 0; i < 9; i++)
			server.run("hit bob 0 63 0");
		assertEquals(1, bob.messages.size());
		// Stepping on the block is the eleventh interaction and gives a second apple that stacks
		// with the first.
		server.run("step bob 0 63 0");
		assertEquals(2, bob.getInventory().getItem(0).getAmount());
		assertEquals(11, saved("players." + bob.getUniqueId() + ".interactions"));
	}

	@Test
	public void chanceMissesAndPlainAppleLeavesFoodFull() throws Exception {
		// This second start replaces the server built by setUp and loads the threshold config.
		start("randThreshold: 5\n");
		server.run("give bob APPLE");
		// With this threshold the first interaction gives nothing, and Bob's own apple stays at
		// amount 1.
		server.run("use bob 0 63 0");
		assertEquals(1, bob.getInventory().getItem(0).getAmount());
		assertTrue(bob.messages.isEmpty());
		assertEquals(20, bob.getFoodLevel());
		for (int i = 0; i < 10; i++)
			server.run("hit bob 0 63 0");
		// Eleven interactions in all, and the reward lands in slot 1 next to the plain apple.
		assertTrue(flightApple(bob.getInventory().getItem(1)));
	}

	@Test
	public void flyingFlagRestoresFlightOnLoginAndToggle() throws Exception {
		// Saving a flying flag for Bob and then restarting makes the plugin restore his flight
		// when he joins.
		plugin.getConfig().set(flag(bob), 1);
		plugin.saveConfig();
		start(null);
		assertTrue(bob.getAllowFlight());
		bob.setAllowFlight(false);
		// The fly command's reply reports from the saved flag; Alice has none, so she may not fly.
		assertEquals("bob is flying", server.run("fly bob"));
		assertTrue(bob.getAllowFlight());
		assertFalse(alice.getAllowFlight());
		assertEquals("alice may not fly", server.run("fly alice"));
	}
}
