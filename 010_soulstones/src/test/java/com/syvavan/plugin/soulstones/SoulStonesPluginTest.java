/*
 * Tests the SoulStones plugin with named enchantment keys and spawn-egg materials: creating
 * stones, filling them only by hits on the bound type, evolving into eggs or a SoulStone Axe,
 * spreading ore with the axe, turning a 3 by 3 by 3 cube into a bat spawner, and registering the
 * glow key. Each test starts a new server with alice as op and keeps the loaded plugin so its
 * config and key can be read. Helpers summon and attack in one call and return the attack's
 * output, give alice a lored diamond pickaxe, count configured ore blocks and build the cube.
 */
package com.syvavan.plugin.soulstones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

public class SoulStonesPluginTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    StandInServer server;
    JavaPlugin plugin;
    StandInWorld world;
    StandInPlayer alice;

    @Before
    public void start() throws Exception
    {
        server = new StandInServer(folder.getRoot());
        plugin = server.load(new File("target/classes"));
        world = server.getWorld("world");
        server.run("join alice op");
        alice = server.getPlayer("alice");
    }

    ItemStack hand()
    {
        return alice.getInventory().getItemInMainHand();
    }

    List<String> lore()
    {
        return hand().getItemMeta().getLore();
    }

    String attack(String type)
    {
        // The inner run summons at (2, 64, 2) and yields the id to attack; the returned output
        // tells a kill or the remaining health.
        return server.run("attack alice " + server.run("summon " + type + " 2 64 2"));
    }

    void hold(String... lore)
    {
        ItemStack item = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemMeta meta = item.getItemMeta();
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        alice.getInventory().setItemInMainHand(item);
    }

    int ores()
    {
        int n = 0;
        // Counts every block whose type is in the plugin's soulStoneInfection list.
        for (String ore : plugin.getConfig().getStringList("soulStoneInfection"))
        {
            n += world.count(Material.getMaterial(ore));
        }
        return n;
    }

    void cube(String odd)
    {
        // For cell i, x = 9 + i % 3, z = 9 + i / 3 % 3 and y = 63 + i / 9, so cells 0 to 8 are the
        // diamond floor at y 63 and the rest iron bars; i = 13 is the centre (10, 64, 10).
        for (int i = 0; i < 27; i++)
        {
            world.getBlockAt(9 + i % 3, 63 + i / 9, 9 + i / 3 % 3).setType(i < 9 ? Material.DIAMOND_BLOCK : Material.IRON_BARS);
        }
        // The centre becomes soul sand and the top corner (11, 65, 11) is emptied so that placing
        // bars there completes the cube.
        server.run("setblock 10 64 10 SOUL_SAND");
        server.run("setblock 11 65 11 AIR");
        // The extra command runs before the last bar is placed, so it can spoil the cube.
        server.run(odd);
        server.run("give alice IRON_BARS");
        server.run("place alice 11 65 11");
    }

    @Test
    public void createSoulStoneGivesTheStone()
    {
        // Mixed case with an underscore is lower-cased to cave_spider.
        server.run("alice /createsoulstone Cave_Spider 3 200");
        assertEquals(Material.DIAMOND, hand().getType());
        assertEquals("SoulStone (cave_spider)", hand().getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("SoulStone (cave_spider)", "Points ( 3 / 200 )"), lore());
        assertEquals("Your have created a cave_spider SoulStone.", alice.messages.get(0));
    }

    @Test
    public void hittingWithAFullSoulStoneEvolvesIt()
    {
        server.run("alice /createsoulstone zombie 119 120");
        // Output ending in " is gone" shows the zombie died.
        assertTrue(attack("ZOMBIE").endsWith(" is gone"));
        if (hand().getType() == Material.DIAMOND_PICKAXE)
        {
            assertEquals("SoulStone Axe", lore().get(0));
            int points = Integer.parseInt(lore().get(1).split(" ")[2]);
            // Points lie between 120 / 9 = 13 and 120 / 3 = 40.
            assertTrue(points >= 120 / 9 && points <= 120 / 3);
            // The glow enchantment is identified by the plugin's key named GlowNonEnchant.
            assertEquals(new NamespacedKey(plugin, "GlowNonEnchant"), hand().getItemMeta().getEnchants().keySet().iterator().next().getKey());
        }
        else
        {
            // The egg outcome is exactly two zombie spawn eggs.
            assertEquals(new ItemStack(Material.ZOMBIE_SPAWN_EGG, 2), hand());
            assertTrue(alice.messages.contains("Your SoulStone has evolved into Eggs!"));
        }
        // a player has no spawn egg, so a full stone bound to players always becomes the axe
        for (String name : new String[] {"bob", "carol", "dave", "erin"})
        {
            server.run("join " + name);
            alice.getInventory().clear();
            // A player stone at 9 of 10 fills with one hit; clearing the inventory first puts the
            // new stone in the empty main hand.
            server.run("alice /createsoulstone player 9 10");
            server.run("attack alice " + server.getPlayer(name).getEntityId());
            // Repeating with four players checks the outcome more than once.
            assertEquals("SoulStone Axe", lore().get(0));
        }
    }

    @Test
    public void hittingMatchesTypesSplitsStacksAndIgnoresHorsesAndStands() throws Exception
    {
        server.run("give alice DIAMOND");
        // Hitting a horse or an armor stand leaves the diamond plain.
        attack("HORSE");
        attack("ARMOR_STAND");
        assertFalse(hand().getItemMeta().hasLore());
        alice.getInventory().clear();
        server.run("alice /createsoulstone cave_spider 0 100");
        attack("CAVE_SPIDER");
        attack("PIG");
        // The cave spider hit counts and the pig hit does not, so the stone holds one point.
        assertEquals("Points ( 1 / 100 )", lore().get(1));
        alice.getInventory().clear();
        server.run("give alice DIAMOND 3");
        // Three diamonds in slot 0 and 35 stones fill all 36 slots, so the two diamonds left over
        // from the split must be dropped.
        for (int i = 1; i < 36; i++)
        {
            server.run("give alice STONE");
        }
        // The pig keeps 19 of 20 health, the plain hit's damage.
        assertTrue(attack("PIG").endsWith("health 19.0/20.0"));
        // Index 4 of the split lore line is the random goal, a multiple of 20 from 100 to 380.
        int goal = Integer.parseInt(lore().get(1).split(" ")[4]);
        assertEquals(Arrays.asList("SoulStone (pig)", "Points ( 1 / " + goal + " )"), lore());
        assertTrue(goal % 20 == 0 && goal >= 100 && goal <= 380);
        assertEquals(1, hand().getAmount());
        // The dropped item is the last world entity and holds the two leftover diamonds.
        Item rest = (Item) world.getEntities().get(world.getEntities().size() - 1);
        assertEquals(new ItemStack(Material.DIAMOND, 2), rest.getItemStack());
        // with the setting left empty, the "Diamond" fallback still means DIAMOND
        Files.write(new File(folder.getRoot(), "plugins/GTSoulStones/config.yml").toPath(), Arrays.asList("soulStoneMaterial: ''"));
        // start() builds a new server on the same folder, so the written config is read at load.
        start();
        server.run("give alice DIAMOND");
        attack("PIG");
        assertEquals("SoulStone (pig)", lore().get(0));
    }

    @Test
    public void soulStoneAxeSpreadsOreAndSpendsPoints()
    {
        server.run("setblock 5 63 5 LAPIS_BLOCK");
        hold("SoulStone Axe", "Points ( 20 )");
        server.run("hit alice 5 63 5");
        assertEquals(Material.AIR, world.getBlockAt(5, 63, 5).getType());
        // Each point pays for about nine ore blocks: with n = 35, (35 + 1) / 9 = 4 points are
        // spent and 16 remain; at most 180 blocks may appear.
        int n = ores(), left = 20 - (n + 1) / 9;
        assertTrue(n > 0 && n <= 20 * 9);
        assertEquals(left < 1 ? Arrays.asList("Soulless Pickaxe", "(it has no soul)")
                : Arrays.asList("SoulStone Axe", "Points ( " + left + " )"), lore());
    }

    @Test
    public void axeKeepsUnspentPointsLosesItsSoulOrIsIgnored()
    {
        server.run("setblock 5 70 5 EMERALD_BLOCK");
        hold("SoulStone Axe", "Points ( 7 )");
        // a click that another plugin (an area protection) cancelled changes nothing
        PlayerInteractEvent cancelled = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, hand(), world.getBlockAt(5, 70, 5), BlockFace.UP);
        cancelled.setCancelled(true);
        // Fired directly and already cancelled, the click must leave the emerald block in place.
        server.getPluginManager().callEvent(cancelled);
        assertEquals(Material.EMERALD_BLOCK, world.getBlockAt(5, 70, 5).getType());
        // A real click removes the emerald block but spreads no ore and keeps all 7 points.
        server.run("use alice 5 70 5");
        assertEquals(Material.AIR, world.getBlockAt(5, 70, 5).getType());
        assertEquals(Arrays.asList("SoulStone Axe", "Points ( 7 )"), lore());
        assertEquals(0, ores());
        hold("SoulStone Axe", "Points ( 1 )");
        // Spreading ore at (5, 63, 5) spends the last point, leaving a soulless pickaxe.
        server.run("use alice 5 63 5");
        assertEquals(Arrays.asList("Soulless Pickaxe", "(it has no soul)"), lore());
        int n = ores();
        server.run("setblock 8 63 8 DIRT");
        hold("SoulStone Axe", "Points ( 7 )");
        server.run("use alice 8 63 8");
        // Lore without the SoulStone Axe line is ignored, as is DIRT for a real axe: both blocks
        // and the ore count stay.
        hold("Points ( 7 )");
        server.run("use alice 9 63 9");
        assertEquals(Material.DIRT, world.getBlockAt(8, 63, 8).getType());
        assertEquals(Material.STONE, world.getBlockAt(9, 63, 9).getType());
        assertEquals(n, ores());
    }

    @Test
    public void ironBarsCompletingTheCubeMakeABatSpawner()
    {
        // The cube is completed with nothing out of place.
        cube("");
        for (int i = 0; i < 27; i++)
        {
            // Every cell becomes air except the centre, cell 13, which becomes a spawner.
            assertEquals(i == 13 ? Material.SPAWNER : Material.AIR, world.getBlockAt(9 + i % 3, 63 + i / 9, 9 + i / 3 % 3).getType());
        }
        // look reports the spawner's settings: bats, delay 1200, minimum delay 200, count 4.
        assertTrue(server.run("look 10 64 10").endsWith("spawns BAT, delay 1200, minimum delay 200, count 4"));
    }

    @Test
    public void anyOtherBlockInTheCubeMakesNoSpawner()
    {
        // Stone in place of a floor diamond, or dirt in place of a top-layer bar at (9, 65, 10),
        // each prevents the spawner; cube rewrites every cell, so the second case starts from a
        // whole cube.
        for (String odd : new String[] {"setblock 9 63 9 STONE", "setblock 9 65 10 DIRT"})
        {
            cube(odd);
            // The soul sand remains and the placed bars stay where they were put.
            assertEquals(Material.SOUL_SAND, world.getBlockAt(10, 64, 10).getType());
            assertEquals(Material.IRON_BARS, world.getBlockAt(11, 65, 11).getType());
        }
        // a whole cube whose placement another plugin cancelled is left as it is
        server.run("setblock 9 65 10 IRON_BARS");
        server.run("give alice IRON_BARS");
        Block bars = world.getBlockAt(11, 65, 11);
        // The place event is fired directly, already cancelled, for the bars at (11, 65, 11)
        // against the block below.
        BlockPlaceEvent cancelled = new BlockPlaceEvent(bars, bars.getState(), bars.getRelative(BlockFace.DOWN), hand(), alice, true);
        cancelled.setCancelled(true);
        server.getPluginManager().callEvent(cancelled);
        assertEquals(Material.SOUL_SAND, world.getBlockAt(10, 64, 10).getType());
    }

    @Test
    public void enablingRegistersTheGlowKeyOnce() throws Exception
    {
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try
        {
            // A second load into the same server must print nothing to stderr.
            server.load(new File("target/classes"));
        }
        finally
        {
            System.setErr(err);
        }
        assertEquals("", trace.toString());
        int glows = 0;
        for (Enchantment enchantment : Enchantment.values())
        {
            // One registered enchantment must carry the plugin's GlowNonEnchant key.
            glows += new NamespacedKey(plugin, "GlowNonEnchant").equals(enchantment.getKey()) ? 1 : 0;
        }
        assertEquals(1, glows);
    }
}
