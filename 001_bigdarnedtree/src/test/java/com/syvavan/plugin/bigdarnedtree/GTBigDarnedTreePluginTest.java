/*
 * Integration tests for the giant-tree growth plugin that run it on a fresh server under a
 * temporary folder for each test. Each test first calls start with the config lines it needs, then
 * grows saplings, advances ticks and checks blocks, player positions, chat and the server log. The
 * config is written before the server is built so the plugin reads it when it loads. Later changes
 * made through getConfig take effect on the next growth without a restart, so the plugin reads
 * those values at growth time.
 */
package com.syvavan.plugin.bigdarnedtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.BlockState;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;
import standin.StandInWorld;

public class GTBigDarnedTreePluginTest {
	/**
	 * Expected first and last line of the command's reply.
	 */
	static final String DASHES = "--------------------------------------------------";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	StandInServer server;
	StandInWorld world;
	JavaPlugin plugin;

	/**
	 * The config file must exist before the server is created and the plugin loaded, or the plugin
	 * starts with its defaults. Calling start with no arguments writes an empty file. Alice joins
	 * as an op for the command tests.
	 */
	void start(String... config) throws Exception {
		File file = new File(folder.getRoot(), "plugins/GTBigDarnedTree/config.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(config));
		server = new StandInServer(folder.getRoot());
		plugin = server.load(new File("target/classes"));
		world = server.getWorld("world");
		server.run("join alice op");
	}

	Material type(int x, int y, int z) {
		return world.getBlockAt(x, y, z).getType();
	}

	/**
	 * Scans the 81 by 81 square from -40 to 40 on x and z at one height, 6561 blocks, wide enough
	 * to hold every limb the tests grow.
	 */
	int logsAt(int y) {
		int logs = 0;
		for (int x = -40; x <= 40; x++) {
			for (int z = -40; z <= 40; z++) {
				logs += type(x, y, z) == Material.LOG ? 1 : 0;
			}
		}
		return logs;
	}

	@Test
	public void commandTellsTheConfiguredRule() throws Exception {
		start();
		List<String> messages = server.getPlayer("alice").messages;
		server.run("alice /bigdarnedtree");
		assertEquals(Arrays.asList(DASHES, messages.get(1), "   => Allow Random Growth from an Oak Sapling",
				"   => Oak Saplings grow into GIANT trees 30% of the time", DASHES), messages);
		// Clearing the list lets the size and index checks below see only the second reply.
		messages.clear();
		plugin.getConfig().set("allowRandomGrowth", false);
		plugin.getConfig().set("paymentBlocksRequired", 6);
		server.run("alice /bigdarnedtree");
		// Switching to paid growth with 6 blocks makes the reply seven lines long, with the
		// payment line at index 4.
		assertEquals(7, messages.size());
		assertEquals("   => You should place 6 GOLD_BLOCK blocks in ", messages.get(4));
		assertEquals(DASHES, messages.get(6));
		// The console reply goes to standard output, so it is captured here; the finally block
		// restores the real stream even if the command throws.
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console));
		try {
			server.run("/bigdarnedtree");
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString().contains("   => You should place 6 GOLD_BLOCK blocks in "));
	}

	@Test
	public void randomGrowthTurnsOakGiant() throws Exception {
		// A 100 percent chance makes every oak sapling turn giant.
		start("chanceOfRandomGrowth: 100");
		server.run("grow 0 64 0");
		// Right after growing, the sapling is an ordinary four-log tree; the giant shape only
		// appears after a tick.
		assertEquals(4, world.count(Material.LOG));
		server.run("tick");
		// A log three blocks east of the trunk base can only come from the giant shape.
		assertEquals(Material.LOG, type(3, 64, 0));
		assertEquals(Material.LOG, type(-2, 67, -2));
		// the top trunk log's ball reaches y=70 in one block only; its limb adds more
		assertTrue(logsAt(70) > 1);
		int logs = world.count(Material.LOG);
		// Setting the chance to 0 at runtime must stop the next sapling from turning giant, even
		// after ten ticks.
		plugin.getConfig().set("chanceOfRandomGrowth", 0);
		server.run("grow 100 64 0");
		server.run("tick 10");
		assertEquals(logs + 4, world.count(Material.LOG));
		assertEquals(Material.AIR, type(103, 64, 0));
	}

	@Test
	public void onlyOakSpeciesGrowGiant() throws Exception {
		// A limb length of 1 keeps the grown trees small.
		start("chanceOfRandomGrowth: 100", "maximumLimbLength: 1");
		// BIG_TREE counts as oak and turns giant; BIRCH below stays at four logs.
		server.run("grow 0 64 0 BIG_TREE");
		server.run("tick");
		assertEquals(Material.LOG, type(3, 64, 0));
		int logs = world.count(Material.LOG);
		server.run("grow 100 64 0 BIRCH");
		server.run("tick 10");
		assertEquals(logs + 4, world.count(Material.LOG));
		assertEquals(Material.AIR, type(103, 64, 0));
	}

	@Test
	public void leavesOnlyAroundLimbsEndingBeyondTwelveBlocks() throws Exception {
		start("chanceOfRandomGrowth: 100", "maximumLimbLength: 1");
		// The growth event is built by hand from two log states: one at the event location and one
		// 16 blocks above it.
		BlockState near = world.getBlockAt(0, 64, 0).getState();
		BlockState far = world.getBlockAt(0, 80, 0).getState();
		near.setType(Material.LOG);
		far.setType(Material.LOG);
		server.getPluginManager().callEvent(new StructureGrowEvent(new Location(world, 0, 64, 0), TreeType.TREE,
				false, null, Arrays.asList(near, far)));
		server.run("tick");
		// Only the upper log gets leaves five blocks to its west; the log at the sapling height
		// does not.
		assertEquals(Material.AIR, type(-5, 64, 0));
		assertEquals(Material.LEAVES, type(-5, 80, 0));
	}

	@Test
	public void paidGrowthNeedsEnoughPaymentBlocks() throws Exception {
		start("allowRandomGrowth: false");
		// Payment positions on the layer under the sapling. Only the first three are filled at
		// first, so three blocks fall short and four are enough.
		int[][] payment = {{-1, -1}, {-1, 0}, {1, 1}, {0, 1}};
		for (int i = 0; i < 3; i++) {
			server.run("setblock " + payment[i][0] + " 63 " + payment[i][1] + " GOLD_BLOCK");
		}
		server.run("grow 0 64 0");
		server.run("tick 10");
		// A refused payment logs a message, leaves the ordinary tree and consumes no gold.
		assertTrue(server.log.contains("Not Enough Payment Blocks!"));
		assertEquals(4, world.count(Material.LOG));
		assertEquals(3, world.count(Material.GOLD_BLOCK));
		server.run("setblock 0 63 1 GOLD_BLOCK");
		server.run("grow 0 64 0");
		server.run("tick");
		assertEquals(Material.LOG, type(3, 64, 0));
		// The giant growth may take the payment blocks or build over them, so each spot may be
		// gold or dirt.
		for (int[] at : payment) {
			assertTrue(Arrays.asList(Material.GOLD_BLOCK, Material.DIRT).contains(type(at[0], 63, at[1])));
		}
	}

	@Test
	public void paymentTakesOnlyTheFirstRequiredBlocks() throws Exception {
		// With two blocks required and three offered, the block at (1, -1) must stay gold after
		// the giant tree grows.
		start("allowRandomGrowth: false", "paymentBlocksRequired: 2", "maximumLimbLength: 1");
		server.run("setblock -1 63 1 GOLD_BLOCK");
		server.run("setblock 0 63 0 GOLD_BLOCK");
		server.run("setblock 1 63 -1 GOLD_BLOCK");
		server.run("grow 0 64 0");
		server.run("tick");
		assertEquals(Material.LOG, type(3, 64, 0));
		assertEquals(Material.GOLD_BLOCK, type(1, 63, -1));
	}

	@Test
	public void rescueLiftsPlayersCaughtInTheTree() throws Exception {
		start("chanceOfRandomGrowth: 100");
		// Alice stands one block east of the trunk, inside the space the giant tree fills.
		server.run("tp alice 1 64 0");
		server.run("grow 0 64 0");
		// a tree growing in another world before this one's tasks run leaves them this tree's place
		BlockState other = server.getWorld("other").getBlockAt(0, 64, 0).getState();
		other.setType(Material.LOG);
		server.getPluginManager().callEvent(new StructureGrowEvent(other.getLocation(), TreeType.TREE, false, null,
				Arrays.asList(other)));
		// Nine ticks in, the rescue has not run yet and Alice is still at y 64.
		server.run("tick 9");
		assertEquals(64, server.getPlayer("alice").getLocation().getBlockY());
		server.run("tick");
		Location at = server.getPlayer("alice").getLocation();
		// The tenth tick moves her to the highest block above her x and z, which is higher than
		// where she stood.
		assertEquals(world.getHighestBlockAt(at).getLocation(), at);
		assertTrue(at.getY() > 64);
		// The rescue must not have thrown while handling the other world's tree.
		for (String line : server.log) {
			assertFalse(line, line.contains("generated an exception"));
		}
	}

	@Test
	public void rescueSparesPlayersOutsideTheRadiusOrInTheOpen() throws Exception {
		start("chanceOfRandomGrowth: 100", "maximumLimbLength: 1");
		server.run("join bob");
		// Alice is 20 blocks east with a log just above her head; Bob is 10 blocks south under
		// stone at y 70. Neither is moved after ten ticks.
		server.run("tp alice 20 64 0");
		server.run("setblock 20 65 0 LOG");
		server.run("tp bob 0 64 10");
		server.run("setblock 0 70 10 STONE");
		server.run("grow 0 64 0");
		server.run("tick 10");
		assertEquals(new Location(world, 20, 64, 0), server.getPlayer("alice").getLocation());
		assertEquals(new Location(world, 0, 64, 10), server.getPlayer("bob").getLocation());
	}

	@Test
	public void expansionStopsAtLimbLengthOne() throws Exception {
		// Every expansion chance is 100 with a limb length of 2, so limbs keep expanding until
		// their length runs down to one.
		start("chanceOfRandomGrowth: 100", "chanceContinuedExpansion: 100", "chanceExpandFromThisLimb: 100",
				"maximumLimbLength: 2");
		server.run("grow 0 64 0");
		server.run("tick");
		// Even with no expansion from limbs, the second tree must still grow its giant trunk base.
		plugin.getConfig().set("chanceExpandFromThisLimb", 0);
		server.run("grow 100 64 0");
		server.run("tick");
		assertEquals(Material.LOG, type(103, 64, 0));
		for (String line : server.log) {
			assertFalse(line, line.contains("generated an exception"));
		}
	}
}
