/*
 * Exercises the levitate plugin through scripted server commands, each test starting a new server
 * in a temporary folder with the plugin loaded from the build output, an op player alice wearing
 * an Elytra and a plain player bob. Helpers capture what a player or the console is told for one
 * command, build the redstone, purpur and pressure-plate stack, and read back the levitation
 * effect left after a step. Config values are changed on the live plugin object between commands,
 * and the tests expect the very next command or step to follow them.
 */
package com.syvavan.plugin.levitate;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;
import standin.StandInWorld;

public class GTLevitatePluginTest {
	/**
	 * Gives each test an empty server folder, so config files and worlds do not carry over between
	 * tests.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;
	JavaPlugin plugin;
	StandInWorld world;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(folder.getRoot());
		// Loads the compiled plugin classes and keeps the plugin so tests can change its config
		// directly.
		plugin = server.load(new File("target/classes"));
		world = server.getWorld("world");
		// The op flag makes alice an operator; the admin help line and createpad depend on it.
		server.run("join alice op");
		server.run("join bob");
		// With the default Elytra rule only alice can levitate at first, since bob wears nothing.
		server.run("wear alice ELYTRA");
	}

	/**
	 * Runs a player command and returns that player's replies to it. The sender is the first word
	 * of the line, and its message list is cleared first. The returned list is the player's own
	 * list, not a copy, so it also grows with later messages.
	 */
	private List<String> said(String line) {
		List<String> messages = server.getPlayer(line.split(" ")[0]).messages;
		messages.clear();
		server.run(line);
		return messages;
	}

	/** What the console is told for a command it sends. */
	private String console(String line) {
		// Kept so the finally block can restore it even if the command throws; otherwise later
		// console output would go into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			server.run(line);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** A plate on the base on n power blocks from y 64 in column x; gives the plate's y. */
	private int pad(int x, int n) {
		// With n = 1 the power block is at y 64, the purpur base at 65 and the plate at 66, which
		// is returned; each extra n raises base and plate by one.
		for (int y = 64; y < 64 + n; y++) server.run("setblock " + x + " " + y + " 0 REDSTONE_BLOCK");
		server.run("setblock " + x + " " + (64 + n) + " 0 PURPUR_BLOCK");
		server.run("setblock " + x + " " + (65 + n) + " 0 LIGHT_WEIGHTED_PRESSURE_PLATE");
		return 65 + n;
	}

	/** The player's levitation as "amplifier ticks" after the action, "none" without one. */
	private String levitation(String player, String action, int x, int y) {
		// Builds a command such as "step alice 5 66 0"; z is 0, matching pad.
		server.run(action + " " + player + " " + x + " " + y + " 0");
		Collection<PotionEffect> effects = ((LivingEntity) server.getPlayer(player)).getActivePotionEffects();
		if (effects.isEmpty()) return "none";
		// Only the first active effect is read, and the assertion fails if it is anything but
		// levitation.
		PotionEffect effect = effects.iterator().next();
		assertEquals(PotionEffectType.LEVITATION, effect.getType());
		// "3 100" means amplifier 3 for 100 ticks, the five seconds the help promises at 20 ticks
		// a second.
		return effect.getAmplifier() + " " + effect.getDuration();
	}

	@Test
	public void gtlevitateShowsTheHelpFromTheConfig() {
		List<String> help = said("alice /gtlevitate");
		assertTrue(help.contains("   => Place a LIGHT_WEIGHTED_PRESSURE_PLATE onto a PURPUR_BLOCK that is above a REDSTONE_BLOCK"));
		assertTrue(help.contains("   => Stepping onto the pressure plate will initiate (3x) levitation for 5 seconds"));
		assertTrue(help.contains("   => BUT, only if you are wearing an Elytra!"));
		assertTrue(help.contains("   => You can stack additional REDSTONE_BLOCK below the first one, to increase the strength, up to 3 blocks"));
		assertTrue(help.contains("Administrative commands are available using /gtlev"));
		// The console gets the same help but without the admin line that alice, as an op,
		// receives.
		String printed = console("/gtlevitate");
		assertTrue(printed.contains("   => Place a LIGHT_WEIGHTED_PRESSURE_PLATE onto a PURPUR_BLOCK that is above a REDSTONE_BLOCK"));
		assertFalse(printed.contains("Administrative commands are available using /gtlev"));
	}

	@Test
	public void gtlevitateFollowsTheConfigAndTheSender() {
		// Settings change in memory without a reload, and the help must reflect them on the next
		// command.
		plugin.getConfig().set("requireElytra", false);
		plugin.getConfig().set("levitationPower", 2);
		List<String> help = said("bob /gtlevitate");
		assertTrue(help.contains("   => Even if you are NOT wearing an Elytra!"));
		assertTrue(help.contains("   => Stepping onto the pressure plate will initiate (2x) levitation for 5 seconds"));
		assertFalse(help.contains("Administrative commands are available using /gtlev"));
		// An unknown material for the base makes the reply open with the configuration error, even
		// for an op.
		plugin.getConfig().set("platformBase", "PURPLE_BLOCK");
		help = said("alice /gtlevitate");
		assertEquals("There is a configuration issue with the gtLevitate Plugin. Contact an Admin.", help.get(0));
		assertFalse(help.contains("Administrative commands are available using /gtlev"));
	}

	@Test
	public void createpadLaysThePadCentredOnTheCoordinates() {
		// Nine diamond blocks include the centre and (11, 70, 19); the 28 emerald blocks reach
		// (13, 70, 21), (8, 70, 22) and (10, 70, 17), while the corner (13, 70, 22) stays air.
		server.run("alice /gtlev createpad 10 70 20");
		assertEquals(9, world.count(Material.DIAMOND_BLOCK));
		assertEquals(28, world.count(Material.EMERALD_BLOCK));
		assertEquals(Material.DIAMOND_BLOCK, world.getBlockAt(10, 70, 20).getType());
		assertEquals(Material.DIAMOND_BLOCK, world.getBlockAt(11, 70, 19).getType());
		assertEquals(Material.EMERALD_BLOCK, world.getBlockAt(13, 70, 21).getType());
		assertEquals(Material.EMERALD_BLOCK, world.getBlockAt(8, 70, 22).getType());
		assertEquals(Material.EMERALD_BLOCK, world.getBlockAt(10, 70, 17).getType());
		assertEquals(Material.AIR, world.getBlockAt(13, 70, 22).getType());
	}

	@Test
	public void gtlevAnswersEachArgumentAndRefusesNonOps() {
		// With no argument an op gets the usage list, and "HELP" in capitals is still recognised.
		assertTrue(said("alice /gtlev").contains("  /gtlev createpad <x> <y> <z> - create a \"scoring pad' centered on the given coordinates"));
		assertTrue(said("alice /gtlev HELP").contains("Use /gtlevitate for help!"));
		// createpad needs exactly three coordinates: two or four arguments both give the usage
		// line.
		assertTrue(said("alice /gtlev createpad 1 70").contains("  /gtlev createpad <x> <y> <z>"));
		assertTrue(said("alice /gtlev createpad 1 70 2 3").contains("  /gtlev createpad <x> <y> <z>"));
		assertTrue(said("alice /gtlev fly").contains("GTLevitate doesn't understand!"));
		// A non-op player and the console are each refused with their own message, and the count
		// below confirms no refused command laid a pad.
		assertTrue(said("bob /gtlev createpad 1 70 2").contains("You must be OP to run this command!"));
		assertTrue(console("/gtlev createpad 1 70 2").contains("You must be a player to run this command."));
		assertEquals(0, world.count(Material.DIAMOND_BLOCK));
	}

	@Test
	public void steppingOnThePadLevitates() {
		assertEquals("3 100", levitation("alice", "step", 5, pad(5, 1)));
	}

	@Test
	public void eachStackedPowerBlockAddsLessUpToTheStep() {
		// Two seconds makes every expected duration 40 ticks, so only the amplifier varies with
		// the stack height.
		plugin.getConfig().set("levitationDuration", 2);
		// Amplifiers for one to five power blocks rise by 3, 3, 2 and 1, and a fifth block adds
		// nothing.
		String[] expected = {"3 40", "6 40", "8 40", "9 40", "9 40"};
		for (int n = 1; n <= 5; n++) {
			// A new Elytra-wearing player for each height keeps one player's effect out of the
			// next reading.
			server.run("join p" + n);
			server.run("wear p" + n + " ELYTRA");
			// Columns 3, 6, 9, 12 and 15 keep the stacks two blocks apart.
			assertEquals(expected[n - 1], levitation("p" + n, "step", 3 * n, pad(3 * n, n)));
		}
	}

	@Test
	public void theElytraRuleHoldsOnlyWhenRequired() {
		int y = pad(5, 1);
		// Without an Elytra bob gets no effect and one warning message.
		assertEquals("none", levitation("bob", "step", 5, y));
		assertEquals("You must be wearing an Elytra to use this Levitation Pad!", server.getPlayer("bob").messages.get(0));
		server.run("wear bob DIAMOND_CHESTPLATE");
		// A chestplate that is not an Elytra still fails and adds a second warning.
		assertEquals("none", levitation("bob", "step", 5, y));
		assertEquals(2, server.getPlayer("bob").messages.size());
		plugin.getConfig().set("requireElytra", false);
		// With the rule turned off in memory, bob levitates on the same pad at once.
		assertEquals("3 100", levitation("bob", "step", 5, y));
	}

	@Test
	public void nothingHappensOffTheWholeStack() {
		int y = pad(5, 1);
		// Clicking the plate with "use" instead of stepping on it does nothing.
		assertEquals("none", levitation("alice", "use", 5, y));
		// Stepping one block lower, on the purpur base, does nothing either.
		assertEquals("none", levitation("alice", "step", 5, y - 1));
		// Each swap below breaks one layer (power block, base, plate) after restoring the previous
		// one, so only one part is wrong at a time.
		server.run("setblock 5 64 0 STONE");
		assertEquals("none", levitation("alice", "step", 5, y));
		server.run("setblock 5 64 0 REDSTONE_BLOCK");
		server.run("setblock 5 65 0 GOLD_BLOCK");
		assertEquals("none", levitation("alice", "step", 5, y));
		server.run("setblock 5 65 0 PURPUR_BLOCK");
		server.run("setblock 5 66 0 IRON_BARS");
		assertEquals("none", levitation("alice", "step", 5, y));
		// None of these failed attempts sends alice a message, unlike the Elytra refusal.
		assertTrue(server.getPlayer("alice").messages.isEmpty());
	}
}
