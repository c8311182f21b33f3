/*
 * Integration tests for the death box plugin that allow one box per world, each saved under
 * deathboxLocation and that world's name. Ops create boxes by command, anyone can ask whether the
 * current world has one, and each death fills the next free slot of the box in the dying player's
 * world with a double chest and two signs. Each test runs a new server and plugin in a fresh
 * temporary folder.
 */
package com.syvavan.plugin.deathboxes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftChest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;
import standin.StandInWorld;

public class GTDeathBoxPluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	StandInServer server;
	StandInWorld world;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
		world = server.getWorld("world");
		server.run("join alice op");
	}

	List<String> alice(){
		return server.getPlayer("alice").messages;
	}

	YamlConfiguration saved(){
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/GTDeathBoxes/config.yml"));
	}

	/**
	 * Returns the full block data string, so the tests can check chest halves and sign rotation.
	 */
	String look(int x, int y, int z){
		return world.getBlockAt(x, y, z).getBlockData().getAsString();
	}

	@Test
	public void createCommandBuildsOneBoxPerWorld(){
		// The corners are stored under the world's own name, next to that world's name, inside
		// deathboxLocation.
		server.run("alice /createdeathboxes 10 64 10 14 68 20");
		YamlConfiguration saved = saved();
		assertEquals("world", saved.getString("deathboxLocation.world.world"));
		assertEquals("10 64 10 14 68 20", saved.getInt("deathboxLocation.world.x0") + " " + saved.getInt("deathboxLocation.world.y0") + " "
				+ saved.getInt("deathboxLocation.world.z0") + " " + saved.getInt("deathboxLocation.world.x1") + " "
				+ saved.getInt("deathboxLocation.world.y1") + " " + saved.getInt("deathboxLocation.world.z1"));
		assertEquals(5 * 5 * 11 - 3 * 3 * 9, world.count(Material.SEA_LANTERN));
		assertEquals(Material.AIR, world.getBlockAt(11, 65, 11).getType());
		// A second box in the same world is refused and adds no lanterns.
		server.run("alice /createdeathboxes 30 64 30 34 68 34");
		assertTrue(alice().contains("The world already contains a DeathBoxLocation."));
		assertEquals(5 * 5 * 11 - 3 * 3 * 9, world.count(Material.SEA_LANTERN));
		// After moving to the nether, the same command builds that world's box: 5 by 5 by 5 less
		// the 3 by 3 by 3 hollow gives 98 lanterns.
		server.run("tp alice 0 64 0 nether");
		server.run("alice /createdeathboxes 30 64 30 34 68 34");
		assertEquals("nether", saved().getString("deathboxLocation.nether.world"));
		assertEquals(5 * 5 * 5 - 3 * 3 * 3, server.getWorld("nether").count(Material.SEA_LANTERN));
	}

	@Test
	public void createCommandRefusals(){
		server.run("join bob");
		server.run("/createdeathboxes 0 64 0 4 68 4");
		assertTrue(server.log.contains("Command sent by non-player"));
		server.run("bob /createdeathboxes 0 64 0 4 68 4");
		assertTrue(server.getPlayer("bob").messages.contains("You must be an Op to run this command."));
		// Seven numbers give the usage message; z0 equal to z1 gives the ordering message.
		server.run("alice /createdeathboxes 0 64 0 4 68 4 9");
		assertTrue(alice().contains("Please give Coordinates for DeathBoxLocation as: x0 y0 z0 x1 y1 z1"));
		server.run("alice /createdeathboxes 0 64 4 4 68 4");
		assertTrue(alice().contains("Please give Coordinates such that x0y0z0 < x1y1z1"));
		assertFalse(saved().contains("deathboxLocation"));
		assertEquals(0, world.count(Material.SEA_LANTERN));
	}

	@Test
	public void infoCommandTellsWhetherThisWorldHasABox(){
		// Bob is not an op, so the info command needs no op rights.
		server.run("join bob");
		List<String> bob = server.getPlayer("bob").messages;
		server.run("bob /gtdeathboxes");
		assertTrue(bob.contains("   => GTDeathBoxes has not yet been configured."));
		assertFalse(bob.contains("   => Currently Configured!"));
		server.run("alice /createdeathboxes 0 64 0 4 68 4");
		server.run("bob /gtdeathboxes");
		assertTrue(bob.contains("   => Currently Configured!"));
		// The reply ends with a line of dashes.
		assertEquals("--------------------------------------------------", bob.get(bob.size() - 1));
	}

	@Test
	public void deathFillsADoubleChestWithTwoSigns(){
		server.run("alice /createdeathboxes 0 64 0 3 70 4");
		// Stone in the first slot makes the plugin pass over it and use the slot three blocks up.
		server.run("setblock 1 65 3 STONE");
		server.run("give alice DIAMOND 5");
		// Words after the player name become the death message, which is written onto the second
		// sign.
		server.run("kill alice alice was slain by a very angry zombie in the dark tonight again");
		// The two chest halves join into one double chest whose shared inventory holds the items
		// from its first slot.
		assertEquals("minecraft:chest[type=left]", look(1, 68, 3));
		assertEquals("minecraft:chest[type=right]", look(2, 68, 3));
		DoubleChestInventory chest = (DoubleChestInventory) ((CraftChest) world.getBlockAt(1, 68, 3).getState()).getInventory();
		assertEquals(new ItemStack(Material.DIAMOND, 5), chest.getItem(0));
		assertEquals("minecraft:sign[rotation=north]", look(2, 68, 2));
		String[] lines = ((Sign) world.getBlockAt(2, 68, 2).getState()).getLines();
		assertEquals("DeathBox", lines[0]);
		assertEquals("alice", lines[1]);
		assertTrue(lines[2].matches("\\d\\d \\d\\d \\d{4}"));
		assertTrue(lines[3].matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("minecraft:sign[rotation=north]", look(1, 68, 2));
		// The expected lines fill each line with whole words up to 15 characters; "again" does not
		// fit on four lines and is left off.
		assertArrayEquals(new String[] {"alice was slain", "by a very angry", "zombie in the", "dark tonight"},
				((Sign) world.getBlockAt(1, 68, 2).getState()).getLines());
		assertEquals(Material.SEA_LANTERN, world.getBlockAt(1, 67, 2).getType());
		for (Entity entity : world.getEntities()) {
			assertFalse(entity instanceof Item);
		}
		// a death message cleared by another plugin leaves the reason sign blank
		server.run("setblock 1 65 3 AIR");
		// The event is fired directly with a null death message and no drops.
		server.getPluginManager().callEvent(new PlayerDeathEvent(server.getPlayer("alice"), new ArrayList<ItemStack>(), 0, null));
		assertEquals("DeathBox", ((Sign) world.getBlockAt(2, 65, 2).getState()).getLine(0));
		assertArrayEquals(new String[] {"", "", "", ""}, ((Sign) world.getBlockAt(1, 65, 2).getState()).getLines());
		// No listener may throw while handling the null message.
		assertFalse(server.log.stream().anyMatch(line -> line.startsWith("Could not pass event")));
	}

	@Test
	public void deathWithNoBoxInTheWorldOrAFullBoxBuildsNothing(){
		// This box exists only in the main world, and its height leaves room for a single slot.
		server.run("alice /createdeathboxes 0 64 0 3 67 4");
		server.run("tp alice 0 64 0 nether");
		// A death in the nether finds no box there, even though the main world has one.
		server.run("kill alice");
		assertTrue(alice().contains("Ask an admin to configure GTDeathBoxes!"));
		assertEquals(0, server.getWorld("nether").count(Material.CHEST));
		server.run("tp alice 0 64 0");
		server.run("kill alice");
		server.run("kill alice");
		assertTrue(server.log.contains("deathboxLocation is FULL"));
		assertEquals(2, world.count(Material.CHEST));
	}
}
