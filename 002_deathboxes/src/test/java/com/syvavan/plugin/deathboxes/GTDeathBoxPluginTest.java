/*
 * Integration tests for the death box plugin in which a single box, saved under one key, serves
 * the whole server. An op creates the box with a command that saves its two corners and builds a
 * shell of sea lanterns. Each death then fills the next slot inside the box with a chest of the
 * player's items and a sign, until the box is full. Each test runs a new server and plugin in a
 * fresh temporary folder.
 */
package com.syvavan.plugin.deathboxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftChest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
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
    // A new server per test keeps box state and the saved config from leaking between tests.
    server = new StandInServer(folder.getRoot());
    server.load(new File("target/classes"));
    world = server.getWorld("world");
    server.run("join alice op");
  }

  List<String> alice() {
    return server.getPlayer("alice").messages;
  }

  File configFile() {
    return new File(folder.getRoot(), "plugins/GTDeathBoxes/config.yml");
  }

  /**
   * Counts dropped item entities, that is, the items that did not fit into the box.
   */
  int dropped() {
    int items = 0;
    for (Entity entity : world.getEntities()) {
      items += entity instanceof Item ? 1 : 0;
    }
    return items;
  }

  @Test
  public void createCommandSavesCornersAndBuildsShell() {
    server.run("alice /createdeathboxes 10 64 10 14 68 20");
    YamlConfiguration saved = YamlConfiguration.loadConfiguration(configFile());
    assertEquals("world", saved.getString("deathboxLocation.world"));
    assertEquals("10 64 10 14 68 20", saved.getInt("deathboxLocation.x0") + " " + saved.getInt("deathboxLocation.y0") + " "
        + saved.getInt("deathboxLocation.z0") + " " + saved.getInt("deathboxLocation.x1") + " "
        + saved.getInt("deathboxLocation.y1") + " " + saved.getInt("deathboxLocation.z1"));
    // The corners enclose a 5 by 5 by 11 box. Only the shell is lit: 275 minus the 3 by 3 by 9
    // hollow, which is 194 sea lanterns.
    assertEquals(5 * 5 * 11 - 3 * 3 * 9, world.count(Material.SEA_LANTERN));
    assertEquals(Material.SEA_LANTERN, world.getBlockAt(14, 68, 20).getType());
    // A face block and two inner corners check that the shell is lit and the hollow stays air.
    assertEquals(Material.SEA_LANTERN, world.getBlockAt(12, 66, 10).getType());
    assertEquals(Material.AIR, world.getBlockAt(11, 65, 11).getType());
    assertEquals(Material.AIR, world.getBlockAt(13, 67, 19).getType());
  }

  @Test
  public void createCommandRefusals() {
    server.run("join bob");
    // Sent from the console, the command is refused and only logged.
    server.run("/createdeathboxes 0 64 0 4 68 4");
    assertTrue(server.log.contains("Command sent by non-player"));
    server.run("bob /createdeathboxes 0 64 0 4 68 4");
    assertTrue(server.getPlayer("bob").messages.contains("You must be an Op to run this command."));
    // Five coordinates give the usage message; y0 equal to y1 gives the ordering message.
    server.run("alice /createdeathboxes 0 64 0 4 68");
    assertTrue(alice().contains("Please give Coordinates for DeathBoxLocation as: x0 y0 z0 x1 y1 z1"));
    server.run("alice /createdeathboxes 0 64 0 4 64 4");
    assertTrue(alice().contains("Please give Coordinates such that x0y0z0 < x1y1z1"));
    // None of the refusals may save a location or build any blocks.
    assertFalse(YamlConfiguration.loadConfiguration(configFile()).contains("deathboxLocation"));
    assertEquals(0, world.count(Material.SEA_LANTERN));
    server.run("alice /createdeathboxes 0 64 0 4 68 4");
    // A second box is refused: x0 keeps the first box's 0, and only the first box's 98 shell
    // lanterns exist (125 minus 27).
    server.run("alice /createdeathboxes 20 64 20 24 68 24");
    assertTrue(alice().contains("The server already contains a DeathBoxLocation."));
    assertEquals(0, YamlConfiguration.loadConfiguration(configFile()).getInt("deathboxLocation.x0"));
    assertEquals(5 * 5 * 5 - 3 * 3 * 3, world.count(Material.SEA_LANTERN));
  }

  @Test
  public void deathFillsTheNextSlotOfTheBox() {
    // A 17-letter name checks that the sign line is cut to its first 13 letters.
    server.run("join abcdefghijklmnopq");
    server.run("alice /createdeathboxes 0 64 0 3 70 4");
    server.run("give abcdefghijklmnopq DIAMOND 5");
    server.run("kill abcdefghijklmnopq");
    // The first slot uses both (1, 65, 3) and (2, 65, 3) as chest blocks, and the items start in
    // the first inventory slot.
    assertEquals(Material.CHEST, world.getBlockAt(2, 65, 3).getType());
    CraftChest chest = (CraftChest) world.getBlockAt(1, 65, 3).getState();
    assertEquals(new ItemStack(Material.DIAMOND, 5), chest.getInventory().getItem(0));
    assertEquals(Material.SIGN_POST, world.getBlockAt(1, 65, 2).getType());
    // The sign is placed in front of the chest with block data 8.
    assertEquals(8, world.getBlockAt(1, 65, 2).getData());
    String[] lines = ((Sign) world.getBlockAt(1, 65, 2).getState()).getLines();
    assertEquals("DeathBox", lines[0]);
    assertEquals("abcdefghijklm", lines[1]);
    // The date line is two digits, two digits and four digits, separated by spaces.
    assertTrue(lines[2].matches("\\d\\d \\d\\d \\d{4}"));
    assertTrue(lines[3].matches("\\d\\d:\\d\\d:\\d\\d"));
    assertEquals(0, dropped());
    // 36 stacks fill every inventory slot of the player.
    for (int i = 0; i < 36; i++) {
      server.run("give alice DIRT 64");
    }
    server.run("kill alice");
    // The next slot is three blocks higher, at y 68, with a lantern layer at y 67 between the slot
    // rows.
    assertEquals(Material.CHEST, world.getBlockAt(1, 68, 3).getType());
    // the chest takes 27 stacks; only the 9 that do not fit fall
    assertEquals(-1, ((CraftChest) world.getBlockAt(1, 68, 3).getState()).getInventory().firstEmpty());
    assertEquals(9, dropped());
    assertEquals("alice", ((Sign) world.getBlockAt(1, 68, 2).getState()).getLine(1));
    assertEquals(Material.SEA_LANTERN, world.getBlockAt(1, 67, 2).getType());
  }

  @Test
  public void deathWithNoBoxOrAFullBoxBuildsNothing() {
    // Before any box exists, the dying player is told to ask an admin and no chest appears.
    server.run("kill alice");
    assertTrue(alice().contains("Ask an admin to configure GTDeathBoxes!"));
    assertEquals(0, world.count(Material.CHEST));
    // This box, from y 64 to 67, has room for only one slot, so the second death logs that the box
    // is full and adds no chest.
    server.run("alice /createdeathboxes 0 64 0 3 67 4");
    server.run("kill alice");
    server.run("kill alice");
    assertTrue(server.log.contains("deathboxLocation is FULL"));
    assertEquals(2, world.count(Material.CHEST));
  }
}
