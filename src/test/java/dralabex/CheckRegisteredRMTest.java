/*
 * Tests the background check that drops regional managers gone quiet. With ping_time 400, the
 * first check is expected 1200 ms after the start. It removes an RM whose latest update is older
 * than that, frees its set and sends each neighbor the line set&rm&host, while a recently updated
 * RM keeps its set.
 */
package dralabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

import communication.LoopbackPeers;

import structures.Database;
import structures.RegionalManagerObject;

import supernode.Main;

public class CheckRegisteredRMTest
{
	/**
	 * Fills the same three tables a registration would, with the update time set directly.
	 */
	private void register(String name, String setID, long time)
	{
		RegionalManagerObject rm = new RegionalManagerObject(name, "127.0.0.1", "5000");
		rm.setLatestUpdateTime(time);
		Database.registeredRegionalManagers.put(name, rm);
		Database.usedCentroids.put(name, setID);
		Database.unUsedCentroids.remove(setID);
	}

	@Test
	public void dropsAnRMNotHeardFromWithinThreePings() throws Exception
	{
		LoopbackPeers.clearDatabase("1", "40", "-75", "2", "45", "-90");
		Vector<String> received = new Vector<String>();
		LoopbackPeers.neighbor("sn2", "null", received);
		Main.ping_time = "400";
		new CheckRegisteredRM().start();
		// Ten seconds old, far past three pings of 400 ms.
		register("rm1", "1", new Date().getTime()-10000);
		//the first check comes 1200 ms after the start: rm2 is heard from 600 ms before it
		Thread.sleep(600);
		register("rm2", "2", new Date().getTime());
		// Waits up to about 5 s, 100 rounds of 50 ms, for the neighbor to receive the release
		// line.
		for(int i=0;i<100 && received.isEmpty();i++)
			Thread.sleep(50);
		assertEquals("[1&rm1&"+InetAddress.getLocalHost().getHostName()+"]", received.toString());
		assertTrue(Database.unUsedCentroids.containsKey("1"));
		assertFalse(Database.registeredRegionalManagers.containsKey("rm1"));
		assertFalse(Database.usedCentroids.containsKey("rm1"));
		assertTrue(Database.registeredRegionalManagers.containsKey("rm2"));
		assertFalse(Database.unUsedCentroids.containsKey("2"));
	}
}
