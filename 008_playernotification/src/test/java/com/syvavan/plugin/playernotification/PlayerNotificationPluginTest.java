/*
 * Tests a plugin that greets joining players, reports each join over HTTP and lets ops restore
 * item durability with /gtRepair. Before each test a NotifyServer is started on a free port and
 * set as the JVM's HTTP proxy, so the plugin's join requests arrive there and can be read from its
 * received list; it is stopped after each test. The proxy settings are system properties, so they
 * stay set for the JVM until the next call overrides them.
 */
package com.syvavan.plugin.playernotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.NotifyServer;
import standin.StandInServer;

public class PlayerNotificationPluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	StandInServer server;
	NotifyServer notify;

	// Every join's GET goes through this proxy, so no request leaves the machine.
	static void proxyTo(int port) {
		// These are the standard java.net proxy properties; setting them again mid-test redirects
		// later requests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which getPort then reports.
		notify = new NotifyServer(0);
		proxyTo(notify.getPort());
		server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
	}

	@After
	public void stop() {
		notify.stop();
	}

	List<String> messages(String name) {
		return server.getPlayer(name).messages;
	}

	PlayerInventory damaged(String name, String... materials) {
		for (String material : materials) {
			// Names ending in CHESTPLATE are worn, anything else is given into the inventory.
			server.run(material.endsWith("CHESTPLATE") ? "wear " + name + " " + material : "give " + name + " " + material);
		}
		PlayerInventory inventory = server.getPlayer(name).getInventory();
		for (ItemStack item : inventory.getContents()) {
			if (item != null) {
				// Durability 50 marks every item as worn, including ones that cannot be repaired,
				// such as DIRT.
				item.setDurability((short) 50);
			}
		}
		if (inventory.getChestplate() != null) {
			inventory.getChestplate().setDurability((short) 50);
		}
		return inventory;
	}

	@Test
	public void opRepairsNamedPlayersRepairableItems() {
		server.run("join alice op");
		server.run("join bob");
		PlayerInventory bob = damaged("bob", "DIAMOND_SWORD", "DIRT", "IRON_CHESTPLATE");
		// After repair the sword in slot 0 and the chestplate read -1 while the DIRT in slot 1
		// keeps 50, so only repairable items change.
		server.run("alice /gtRepair bob");
		assertEquals(-1, bob.getItem(0).getDurability());
		assertEquals(50, bob.getItem(1).getDurability());
		assertEquals(-1, bob.getChestplate().getDurability());
		assertTrue(messages("alice").contains("All of bob's items have full durability..."));
	}

	@Test
	public void joinGreetsThenNotifiesOnce() throws Exception {
		server.run("join alice");
		// Waits for the plugin's async tasks so the notification has reached the listener before
		// it is counted.
		server.scheduler.awaitAsync();
		String uuid = server.getPlayer("alice").getUniqueId().toString();
		assertEquals(Arrays.asList("Your current Username is alice", "Your current UniqueID is " + uuid), messages("alice"));
		// One join sends one request carrying the configured address, the player name and the
		// UUID.
		assertEquals(1, notify.received.size());
		Map<String, String> sent = notify.received.get(0);
		assertEquals("admin@example.com", sent.get("notifyAddress"));
		assertEquals("alice", sent.get("notifyUserName"));
		assertEquals(uuid, sent.get("notifyUserUUID"));
	}

	@Test
	public void repairFallsBackToSenderWhenNameMissingOrUnknown() {
		server.run("join alice op");
		PlayerInventory alice = damaged("alice", "BOW");
		// An unknown name repairs the sender instead of failing.
		server.run("alice /gtRepair nobody");
		assertEquals(-1, alice.getItem(0).getDurability());
		alice.getItem(0).setDurability((short) 50);
		// The lower-case command with no argument also repairs alice; the confirmation appears
		// twice, once per repair.
		server.run("alice /gtrepair");
		assertEquals(-1, alice.getItem(0).getDurability());
		assertEquals(2, messages("alice").stream().filter("All of alice's items have full durability..."::equals).count());
	}

	@Test
	public void repairRefusesConsoleAndNonOp() {
		server.run("join alice op");
		server.run("join bob");
		PlayerInventory alice = damaged("alice", "BOW");
		// From the console the command only logs a refusal.
		server.run("/gtRepair alice");
		assertTrue(server.log.contains("Command sent by non-player"));
		server.run("bob /gtRepair alice");
		assertEquals(50, alice.getItem(0).getDurability());
		// bob's first two messages are his join greeting, so the refusal and the usage line are
		// the third and fourth.
		assertEquals(Arrays.asList("You must be an Op to run this command.", "/gtRepair [player]"), messages("bob").subList(2, 4));
		assertEquals(4, messages("bob").size());
	}

	@Test(timeout = 10000)
	public void notificationEncodesValuesAndJoinSurvivesNoListener() throws Exception {
		// An address holding & and = must come back whole, and the user name must stay alice, so
		// the values cannot be sent unencoded.
		server.plugin("GTPlayerNotification").getConfig().set("email", "ops&notifyUserName=x@example.com");
		server.run("join alice");
		server.scheduler.awaitAsync();
		assertEquals("ops&notifyUserName=x@example.com", notify.received.get(0).get("notifyAddress"));
		assertEquals("alice", notify.received.get(0).get("notifyUserName"));
		// The socket closes as the block ends, leaving a port with nothing listening.
		try (ServerSocket free = new ServerSocket(0)) {
			proxyTo(free.getLocalPort());
		}
		server.run("join bob");
		server.scheduler.awaitAsync();
		// bob is still greeted, and the failed request adds nothing to received.
		assertEquals(2, messages("bob").size());
		assertEquals(1, notify.received.size());
		// a host that takes the request and never answers does not hold up the join
		try (ServerSocket silent = new ServerSocket(0)) {
			proxyTo(silent.getLocalPort());
			long started = System.nanoTime();
			server.run("join carol");
			// The join must return within one second although the connection is accepted and never
			// answered; the ten-second test timeout bounds the whole test.
			assertTrue(System.nanoTime() - started < 1000000000L);
			assertEquals(2, messages("carol").size());
		}
	}
}
