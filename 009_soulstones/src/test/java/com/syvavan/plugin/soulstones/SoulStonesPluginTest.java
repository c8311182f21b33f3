/*
 * Tests the SoulStones plugin: /createsoulstone, a held diamond turning into a stone bound to the
 * creature it hits, filling it by hits on that type, its evolution into eggs or a SoulStone Axe,
 * the axe spreading ore and spending points, and registration of the glow enchantment. Each test
 * starts a new server in a temporary folder with alice as op. Helpers read the held item and its
 * lore, summon a creature by the id the summon command prints, give alice an item with chosen
 * lore, and capture her first reply. The second lore line holds the points, read by splitting on
 * spaces.
 */
package com.syvavan.plugin.soulstones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

public class SoulStonesPluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	StandInServer server;
	StandInWorld world;
	StandInPlayer alice;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
		world = server.getWorld("world");
		server.run("join alice op");
		alice = server.getPlayer("alice");
	}

	ItemStack hand() {
		return alice.getInventory().getItemInMainHand();
	}

	List<String> lore() {
		return hand().getItemMeta().getLore();
	}

	LivingEntity summon(String type) {
		// The summon command's output is parsed as the new entity's id; creatures appear at (2,
		// 64, 2).
		return (LivingEntity) server.entity(Integer.parseInt(server.run("summon " + type + " 2 64 2")));
	}

	void hold(Material type, String... lore) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		// Changes to the meta reach the item only once it is written back with setItemMeta.
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		alice.getInventory().setItemInMainHand(item);
	}

	String first(String line) {
		// Cleared first so the result is this command's first reply, or null when it sent none.
		alice.messages.clear();
		server.run(line);
		return alice.messages.isEmpty() ? null : alice.messages.get(0);
	}

	int ores() {
		int n = 0;
		// Counts every block whose type is in the plugin's soulStoneInfection list, which measures
		// how much ore an axe has spread.
		for (String ore : server.plugin("GTSoulStones").getConfig().getStringList("soulStoneInfection")) {
			n += world.count(Material.getMaterial(ore));
		}
		return n;
	}

	@Test
	public void createSoulStoneGivesTheStone() {
		// The creature name is lower-cased: Zombie becomes zombie in the name, lore and messages.
		server.run("alice /createsoulstone Zombie 3 200");
		assertEquals(Material.DIAMOND, hand().getType());
		assertEquals("SoulStone (zombie)", hand().getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("SoulStone (zombie)", "Points ( 3 / 200 )"), lore());
		assertEquals(Arrays.asList("Your have created a zombie SoulStone.", "Kill more zombie to fill it..."), alice.messages);
	}

	@Test
	public void createSoulStoneRefusalsAndFullInventory() {
		// Unknown and missing creature names are refused first.
		assertEquals("No creature known by that name.", first("alice /createsoulstone dragon 1 2"));
		assertEquals("You must provide a creature name.", first("alice /createsoulstone"));
		// Points are refused at -1 and 9999 but accepted at 0 and 9998; goal is refused at -1 and
		// at 9999.
		assertEquals("Points is not an acceptable number.", first("alice /createsoulstone pig -1 2"));
		assertEquals("Points is not an acceptable number.", first("alice /createsoulstone pig 9999 2"));
		assertEquals("Goal is not an acceptable number.", first("alice /createsoulstone pig 0 -1"));
		assertEquals("Goal is not an acceptable number.", first("alice /createsoulstone pig 9998 9999"));
		// Missing or non-numeric points are refused before goal is looked at; with valid points, a
		// missing or non-numeric goal is refused.
		assertEquals("Points is not an acceptable number.", first("alice /createsoulstone pig"));
		assertEquals("Points is not an acceptable number.", first("alice /createsoulstone pig many 2"));
		assertEquals("Goal is not an acceptable number.", first("alice /createsoulstone pig 1"));
		assertEquals("Goal is not an acceptable number.", first("alice /createsoulstone pig 1 all"));
		server.run("/createsoulstone pig 1 2");
		assertTrue(server.log.contains("Command sent by non-player"));
		server.run("join bob");
		server.run("bob /createsoulstone pig 1 2");
		assertEquals("You must be an Op to run this command.", server.getPlayer("bob").messages.get(0));
		// None of the refused commands, the console's and bob's included, gave alice anything.
		assertTrue(Arrays.stream(alice.getInventory().getContents()).allMatch(item -> item == null));
		// 36 stones fill every slot, so the new stone is dropped instead and found as the last
		// entity in the world.
		for (int i = 0; i < 36; i++) {
			server.run("give alice STONE");
		}
		assertEquals("Your have created a pig SoulStone.", first("alice /createsoulstone pig 0 9998"));
		Item dropped = (Item) world.getEntities().get(world.getEntities().size() - 1);
		assertEquals(Arrays.asList("SoulStone (pig)", "Points ( 0 / 9998 )"), dropped.getItemStack().getItemMeta().getLore());
	}

	@Test
	public void hittingWithAFullSoulStoneEvolvesIt() {
		// One point short of the goal, so a single kill fills it.
		server.run("alice /createsoulstone zombie 119 120");
		LivingEntity zombie = summon("ZOMBIE");
		server.run("attack alice " + zombie.getEntityId());
		assertTrue(zombie.isDead());
		// Evolution has two outcomes and the test accepts either: a glowing pickaxe with points
		// between 120 / 9 = 13 and 120 / 3 = 40, or two monster eggs.
		if (hand().getType() == Material.DIAMOND_PICKAXE) {
			assertEquals("SoulStone Axe", lore().get(0));
			// "Points ( 20 )" splits into Points, (, 20 and ), so index 2 is the number.
			int points = Integer.parseInt(lore().get(1).split(" ")[2]);
			assertTrue(points >= 120 / 9 && points <= 120 / 3);
			assertEquals("GlowNonEnchant", hand().getItemMeta().getEnchants().keySet().iterator().next().getName());
		} else {
			assertEquals(Material.MONSTER_EGG, hand().getType());
			assertEquals(2, hand().getAmount());
			assertTrue(alice.messages.contains("Your SoulStone has evolved into an Egg!"));
		}
	}

	@Test
	public void hittingMakesFillsOrLeavesSoulStones() throws Exception {
		LivingEntity zombie = summon("ZOMBIE");
		LivingEntity cow = summon("COW");
		// Of a stack of three diamonds one becomes the stone in hand and the other two move to
		// slot 1.
		server.run("give alice DIAMOND 3");
		server.run("attack alice " + zombie.getEntityId());
		List<String> lore = lore();
		// In "Points ( 1 / 200 )" index 4 is the goal, which is random: a multiple of 20 from 100
		// to 380.
		int goal = Integer.parseInt(lore.get(1).split(" ")[4]);
		assertEquals(Arrays.asList("SoulStone (zombie)", "Points ( 1 / " + goal + " )"), lore);
		assertTrue(goal % 20 == 0 && goal >= 100 && goal <= 380);
		assertEquals(1, hand().getAmount());
		assertEquals(2, alice.getInventory().getItem(1).getAmount());
		assertEquals("Your diamond has been turned into a SoulStone.", alice.messages.get(0));
		// A zombie stone ignores a cow: the lore is unchanged and the cow loses only 1 of its 20
		// health.
		server.run("attack alice " + cow.getEntityId());
		assertEquals(lore, lore());
		assertEquals(19, cow.getHealth(), 0);
		alice.getInventory().clear();
		server.run("alice /createsoulstone cow 50 100");
		server.run("attack alice " + cow.getEntityId());
		assertEquals("Points ( 51 / 100 )", lore().get(1));
		// A matching cow stone gains a point and the hit costs 9 health, 8 more than the plain
		// hit: 19 - 9 = 10.
		assertEquals(19 - 8 - 1, cow.getHealth(), 0);
		// with the setting left empty, the "Diamond" fallback still means DIAMOND
		Files.write(new File(folder.getRoot(), "plugins/GTSoulStones/config.yml").toPath(), Arrays.asList("soulStoneMaterial: ''"));
		// start() builds a new server on the same folder, so the plugin reads the file just
		// written.
		start();
		server.run("give alice DIAMOND");
		server.run("attack alice " + summon("PIG").getEntityId());
		assertEquals("SoulStone (pig)", lore().get(0));
	}

	@Test
	public void soulStoneAxeSpreadsOreAndSpendsPoints() {
		server.run("setblock 5 63 5 IRON_BLOCK");
		// The axe's lore holds only a point count, with no goal.
		hold(Material.DIAMOND_PICKAXE, "SoulStone Axe", "Points ( 20 )");
		server.run("use alice 5 63 5");
		assertEquals(Material.AIR, world.getBlockAt(5, 63, 5).getType());
		// Each point pays for about three ore blocks: with n = 14, (14 + 1) / 3 = 5 points are
		// spent and 15 remain; at most 60 blocks may appear.
		int n = ores(), left = 20 - (n + 1) / 3;
		assertTrue(n > 0 && n <= 20 * 3);
		assertEquals(left < 1 ? Arrays.asList("Soulless Pickaxe", "(it has no soul)")
				: Arrays.asList("SoulStone Axe", "Points ( " + left + " )"), lore());
	}

	@Test
	public void axeKeepsUnspentPointsLosesItsSoulOrIsIgnored() {
		server.run("setblock 5 70 5 GOLD_BLOCK");
		hold(Material.DIAMOND_PICKAXE, "SoulStone Axe", "Points ( 7 )");
		// a click that another plugin (an area protection) cancelled changes nothing
		PlayerInteractEvent cancelled = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, hand(), world.getBlockAt(5, 70, 5), BlockFace.UP);
		// The event is fired directly, already cancelled, and must leave the block and the ore
		// count alone.
		cancelled.setCancelled(true);
		server.getPluginManager().callEvent(cancelled);
		assertEquals(Material.GOLD_BLOCK, world.getBlockAt(5, 70, 5).getType());
		assertEquals(0, ores());
		// A real click on gold removes the block but spreads no ore, so all 7 points stay and the
		// axe keeps its glow.
		server.run("use alice 5 70 5");
		assertEquals(Material.AIR, world.getBlockAt(5, 70, 5).getType());
		assertEquals(0, ores());
		assertEquals(Arrays.asList("SoulStone Axe", "Points ( 7 )"), lore());
		assertEquals("GlowNonEnchant", hand().getItemMeta().getEnchants().keySet().iterator().next().getName());
		hold(Material.DIAMOND_PICKAXE, "SoulStone Axe", "Points ( 1 )");
		// With one point left, spreading ore uses it up and the pickaxe becomes soulless.
		assertEquals("You hear the cry of a Pickaxe losing its soul...", first("use alice 5 63 5"));
		assertEquals(Arrays.asList("Soulless Pickaxe", "(it has no soul)"), lore());
		int n = ores();
		server.run("setblock 8 63 8 DIRT");
		hold(Material.DIAMOND_PICKAXE, "SoulStone Axe", "Points ( 7 )");
		// DIRT is not a target: the block and the points are both kept.
		server.run("use alice 8 63 8");
		assertEquals(Material.DIRT, world.getBlockAt(8, 63, 8).getType());
		assertEquals("Points ( 7 )", lore().get(1));
		// A plain pickaxe without lore leaves stone and ore count alone.
		alice.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
		server.run("use alice 9 63 9");
		assertEquals(Material.STONE, world.getBlockAt(9, 63, 9).getType());
		assertEquals(n, ores());
	}

	@Test
	public void enablingRegistersTheGlowOnceAndReportsASecondRegistration() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// stderr is captured with autoflush so the trace from the second load can be searched.
		System.setErr(new PrintStream(trace, true));
		try {
			// Loading the plugin again into the same server tries to register the glow enchantment
			// a second time.
			server.load(new File("target/classes"));
		} finally {
			System.setErr(err);
		}
		assertTrue(trace.toString().contains("IllegalArgumentException"));
		int glows = 0;
		// One GlowNonEnchant with id 70 must be registered after both loads.
		for (Enchantment enchantment : Enchantment.values()) {
			glows += enchantment instanceof GlowNonEnchant && enchantment.getId() == 70 ? 1 : 0;
		}
		assertEquals(1, glows);
	}
}
