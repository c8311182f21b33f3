/*
 * Integration tests for the experience cauldron plugin, whose crafted cauldron stores a player's
 * experience. A cauldron crafted from a cauldron and four lapis blocks carries a name and lore;
 * placing it registers it in the config under a world_x_y_z key, with owner, position and stored
 * experience. When the owner uses it while holding experience, all of it is deposited; using it
 * with none spawns the stored amount as an orb. Breaking it, world damage and a restart are
 * checked through saved config, entities and event cancellation.
 */
package com.syvavan.plugin.experiencecauldron;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class GTExperienceCauldronPluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	StandInServer server;
	GTExperienceCauldronPlugin plugin;
	/**
	 * Config path for the cauldron that craftAndPlace puts at (5, 64, 0) in the main world.
	 */
	static final String KEY = "experienceCauldrons.world_5_64_0";
	static final java.util.List<String> LORE = Collections.singletonList("GTExpCauldron");

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		// The cast gives the tests the plugin's own registry methods; neither player is an op.
		plugin = (GTExperienceCauldronPlugin) server.load(new File("target/classes"));
		server.run("join alice");
		server.run("join bob");
	}

	/**
	 * Gives one player the full recipe, crafts it and places the result at the given x, y 64, z 0.
	 */
	Block craftAndPlace(String who, int x) {
		server.run("give " + who + " CAULDRON");
		server.run("give " + who + " LAPIS_BLOCK 4");
		server.run("craft " + who);
		server.run("place " + who + " " + x + " 64 0");
		return server.getWorld("world").getBlockAt(x, 64, 0);
	}

	YamlConfiguration saved() {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/GTExperienceCauldron/config.yml"));
	}

	<T> T at(Block block, Class<T> type) {
		for (Entity entity : block.getWorld().getEntities()) {
			if (type.isInstance(entity) && entity.getLocation().getBlock().equals(block)) {
				return type.cast(entity);
			}
		}
		return null;
	}

	/**
	 * Fires the event through the plugin manager and reports whether a listener cancelled it.
	 */
	boolean cancelled(Cancellable event) {
		server.getPluginManager().callEvent((Event) event);
		return event.isCancelled();
	}

	@Test
	public void commandShowsHelpAndRefusesConsole() {
		server.run("alice /gtexpcauldron");
		// An unknown subcommand gets the refusal lines, one of which contains the player's name.
		server.run("alice /gtexpcauldron anything");
		assertTrue(server.getPlayer("alice").messages.containsAll(Arrays.asList("     - Recipe: a CAULDRON, and 4 LAPIS_BLOCKS",
				"GTExperienceCauldron doesn't know how to make that!", "  \"Darnit, alice, I'm a Plugin, not an Engineer!\"")));
		// The console refusal is printed to standard output, so the stream is swapped to capture
		// it and then put back.
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console));
		server.run("/gtexpcauldron");
		System.setOut(out);
		assertTrue(console.toString().contains("You must be a player to run this command."));
	}

	@Test
	public void cauldronAndFourLapisBlocksCraftTheTaggedCauldron() {
		// Three lapis blocks do not match the recipe, so the plain cauldron stays in slot 0.
		server.run("give alice CAULDRON");
		server.run("give alice LAPIS_BLOCK 3");
		server.run("craft alice");
		assertEquals(Material.CAULDRON, server.getPlayer("alice").getInventory().getItem(0).getType());
		server.run("give alice LAPIS_BLOCK");
		server.run("craft alice");
		ItemStack made = server.getPlayer("alice").getInventory().getItemInMainHand();
		assertEquals(Arrays.asList(Material.CAULDRON, 1, "GT ExpCauldron", LORE),
				Arrays.asList(made.getType(), made.getAmount(), made.getItemMeta().getDisplayName(), made.getItemMeta().getLore()));
	}

	@Test
	public void placingTheTaggedCauldronRegistersIt() {
		Block block = craftAndPlace("alice", 5);
		assertTrue(server.getPlayer("alice").messages.contains("GTExpCauldron Placed!"));
		YamlConfiguration config = saved();
		assertEquals(server.getPlayer("alice").getUniqueId().toString(), config.getString(KEY + ".uuid"));
		// The entry records name, world, coordinates and 0 experience at placement.
		assertEquals(Arrays.asList("alice", "world", 5, 64, 0, 0), Arrays.asList(config.getString(KEY + ".name"),
				config.getString(KEY + ".world"), config.getInt(KEY + ".x"), config.getInt(KEY + ".y"),
				config.getInt(KEY + ".z"), config.getInt(KEY + ".experience")));
		assertTrue(plugin.isCauldronBlock(block));
		// A plain cauldron has no tag, so placing it saves no entry and the plugin does not treat
		// it as one of its cauldrons.
		server.run("give bob CAULDRON");
		server.run("place bob 7 64 0");
		assertFalse(saved().contains("experienceCauldrons.world_7_64_0"));
		assertFalse(plugin.isCauldronBlock(server.getWorld("world").getBlockAt(7, 64, 0)));
	}

	@Test
	public void ownerDepositsAllExperienceThenWithdrawsItAsAnOrb() {
		Block block = craftAndPlace("alice", 5);
		// Level 20 is 400 + 20 × 6 for the first 16 levels, which is 550 points.
		server.run("xp alice 20");
		server.run("xp bob 5");
		server.run("use alice 5 64 0");
		// Bob is not the owner, so his use leaves his 5 levels alone and stores nothing.
		server.run("use bob 5 64 0");
		assertEquals(Arrays.asList(0, 0f, 5), Arrays.asList(server.getPlayer("alice").getLevel(),
				server.getPlayer("alice").getExp(), server.getPlayer("bob").getLevel()));
		assertEquals(550, saved().getInt(KEY + ".experience"));
		assertNull(at(block, ExperienceOrb.class));
		// With no experience left, the owner's next use withdraws everything as one orb and resets
		// the stored amount to 0.
		server.run("use alice 5 64 0");
		assertEquals(550, at(block, ExperienceOrb.class).getExperience());
		assertEquals(0, saved().getInt(KEY + ".experience"));
	}

	@Test
	public void depositCountsEachLevelBandAndTheBar() {
		craftAndPlace("alice", 5);
		// Each use here starts with a non-zero level, so each one deposits. Level 5 is 55 points,
		// level 35 is 2045, and level 20 with a half bar is 550 plus half of the 62 points needed
		// for level 21, which is 581.
		for (int level : new int[] {5, 35, 20}) {
			server.run("xp alice " + level);
			server.getPlayer("alice").setExp(level == 20 ? 0.5f : 0);
			server.run("use alice 5 64 0");
		}
		assertEquals(55 + 2045 + 581, saved().getDouble(KEY + ".experience"), 0);
	}

	@Test
	public void onlyTheOwnerBreaksItAndGetsEverythingBack() {
		Block block = craftAndPlace("alice", 5);
		server.run("xp alice 20");
		server.run("use alice 5 64 0");
		// Bob's break is refused in two ways: through the server command and through an event
		// fired directly.
		assertEquals("The damage was cancelled", server.run("break bob 5 64 0"));
		assertTrue(cancelled(new BlockBreakEvent(block, server.getPlayer("bob"))));
		assertTrue(server.getPlayer("bob").messages.contains("You cannot break someone else's GTExpCauldron!"));
		assertEquals(Material.CAULDRON, block.getType());
		// The owner gets the stored 550 back as an orb, along with the tagged cauldron as a
		// dropped item.
		server.run("break alice 5 64 0");
		assertTrue(server.getPlayer("alice").messages.contains("Giving you back: 550 experience!"));
		assertEquals(550, at(block, ExperienceOrb.class).getExperience());
		ItemStack dropped = at(block, Item.class).getItemStack();
		assertEquals(Arrays.asList(Material.CAULDRON, LORE), Arrays.asList(dropped.getType(), dropped.getItemMeta().getLore()));
		assertEquals(Material.AIR, block.getType());
		// The entry is removed from both the saved file and the plugin's in-memory map.
		assertFalse(saved().contains(KEY));
		assertFalse(plugin.getCauldronConfigurations().containsKey("world_5_64_0"));
	}

	@Test
	public void explosionsFluidsFirePistonsAndDispensingSpareIt() {
		Block block = craftAndPlace("alice", 5);
		Block beside = block.getRelative(BlockFace.EAST);
		// The blast destroys the block below but not the cauldron.
		server.run("explode 5 64 0");
		assertEquals(Material.CAULDRON, block.getType());
		assertEquals(Material.AIR, block.getRelative(BlockFace.DOWN).getType());
		server.run("setblock 5 64 1 STONE");
		// The summon command returns the creeper's id, which makes it the explosion's source.
		server.run("explode 5 64 0 " + server.run("summon CREEPER 5 64 1"));
		assertEquals(Material.CAULDRON, block.getType());
		assertEquals(Material.AIR, block.getRelative(BlockFace.SOUTH).getType());
		// Fluid flowing into or out of the cauldron is cancelled, but flow between two other
		// blocks is not.
		assertTrue(cancelled(new BlockFromToEvent(beside, block)));
		assertTrue(cancelled(new BlockFromToEvent(block, beside)));
		assertFalse(cancelled(new BlockFromToEvent(beside, beside.getRelative(BlockFace.EAST))));
		assertTrue(cancelled(new BlockIgniteEvent(block, BlockIgniteEvent.IgniteCause.LAVA, null)));
		// Pistons may not push or pull the cauldron, and it may not dispense.
		assertTrue(cancelled(new BlockPistonExtendEvent(beside, Arrays.asList(block), BlockFace.WEST)));
		assertTrue(cancelled(new BlockPistonRetractEvent(beside, Arrays.asList(block), BlockFace.EAST)));
		assertTrue(cancelled(new BlockDispenseEvent(block, new ItemStack(Material.STONE), new Vector(0, 0, 0))));
	}

	@Test
	public void restartKnowsEverySavedCauldron() throws Exception {
		craftAndPlace("alice", 5);
		craftAndPlace("bob", 7);
		server.run("xp alice 20");
		server.run("use alice 5 64 0");
		// Half a bar at level 0 is half of 7 points, which is 3.5.
		server.getPlayer("bob").setExp(0.5f);
		server.run("use bob 7 64 0");
		// Calling start again builds a new server and plugin over the same folder, so only the
		// saved config carries the cauldrons across.
		start();
		// The blocks are set again as plain cauldrons; they still act as stored cauldrons because
		// their positions are in the reloaded config.
		server.run("setblock 5 64 0 CAULDRON");
		server.run("setblock 7 64 0 CAULDRON");
		server.run("xp bob 5");
		server.run("use bob 7 64 0");
		server.run("use alice 5 64 0");
		// Bob's 3.5 plus a new deposit of level 5, which is 55 points, while Alice's use withdraws
		// her 550.
		assertEquals(3.5 + 55, saved().getDouble("experienceCauldrons.world_7_64_0.experience"), 0);
		assertEquals(550, at(server.getWorld("world").getBlockAt(5, 64, 0), ExperienceOrb.class).getExperience());
	}
}
