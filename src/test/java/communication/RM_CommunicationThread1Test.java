package communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.BindException;
import java.net.InetAddress;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import structures.Database;
import structures.RegionalManagerObject;
import structures.SuperNodeObject;

/**
 * Tests the regional-manager port, 2000, which takes a line name&port and answers with the ID of a
 * centroid set, "null" or "yes". Before assigning free set 1, it sends each neighbor supernode the
 * registration line and marks each neighbor UP or DOWN by whether it could be reached. A neighbor
 * answering "yes" makes the RM be refused, with set 1 left free. A repeat registration only
 * refreshes the RM's update time, and a new RM with no free set left gets "yes".
 */
public class RM_CommunicationThread1Test
{
	/**
	 * Name of this machine, which the lines sent to neighbors carry as the sender.
	 */
	private String host;

	@BeforeClass
	public static void startRMPort() throws Exception
	{
		new RM_CommunicationThread1().start();
	}

	@Before
	public void oneFreeSet() throws Exception
	{
		LoopbackPeers.clearDatabase("1", "40", "-75");
		host = InetAddress.getLocalHost().getHostName();
	}

	@Test
	public void registersAnRMOnAFreeSetAndTellsTheNeighbors() throws Exception
	{
		Vector<String> received = new Vector<String>();
		SuperNodeObject up = LoopbackPeers.neighbor("sn2", "OK", received);
		// sn3 has a port number but nothing listens on it, so the test expects it to be marked
		// DOWN.
		SuperNodeObject down = LoopbackPeers.neighbor("sn3", null, null);
		assertEquals("1", LoopbackPeers.ask(2000, "rm1&5000"));
		assertEquals("1", Database.usedCentroids.get("rm1"));
		assertTrue(Database.unUsedCentroids.isEmpty());
		// Exactly one line reached sn2: set, RM name, RM port, RM address as seen over loopback,
		// and this host's name.
		assertEquals("[1&rm1&5000&127.0.0.1&"+host+"]", received.toString());
		assertEquals("UP", up.getStatus());
		assertEquals("DOWN", down.getStatus());

		RegionalManagerObject rm = Database.registeredRegionalManagers.get("rm1");
		// Zeroed so the repeat registration below can show it refreshes the time instead of taking
		// another set.
		rm.setLatestUpdateTime(0);
		assertEquals("1", LoopbackPeers.ask(2000, "rm1&5000"));
		assertTrue(rm.getLatestUpdateTime()>0);

		// Set 1 is the only set and is now used, so a new RM gets "yes" and is not stored.
		assertEquals("yes", LoopbackPeers.ask(2000, "rm2&5001"));
		assertFalse(Database.registeredRegionalManagers.containsKey("rm2"));
	}

	@Test
	public void refusesAnRMWhoseSetANeighborHolds() throws Exception
	{
		Vector<String> received = new Vector<String>();
		LoopbackPeers.neighbor("sn2", "yes", new Vector<String>());
		SuperNodeObject other = LoopbackPeers.neighbor("sn3", "null", received);
		assertEquals("null", LoopbackPeers.ask(2000, "rm1&5000"));
		assertTrue(Database.unUsedCentroids.containsKey("1"));
		assertTrue(Database.registeredRegionalManagers.isEmpty());
		assertTrue(Database.usedCentroids.isEmpty());
		// sn3's last line is set&rm&host, the shape that frees a set in the supernode port's test.
		assertEquals("1&rm1&"+host, received.lastElement());
		assertEquals("UP", other.getStatus());
	}

	@Test
	public void refusesToStartOnAPortInUse()
	{
		assertThrows(BindException.class, RM_CommunicationThread1::new);
	}
}
