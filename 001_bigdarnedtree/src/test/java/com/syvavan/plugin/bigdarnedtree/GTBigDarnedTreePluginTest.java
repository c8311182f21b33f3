package com.syvavan.plugin.bigdarnedtree;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class GTBigDarnedTreePluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	StandInServer server;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
		server.run("join alice op");
	}

	@Test
	public void commandShowsRandomGrowthChance() {
		server.run("alice /bigdarnedtree");
		assertTrue(server.getPlayer("alice").messages.contains("   => Oak Saplings grow into GIANT trees 30% of the time"));
	}
}
