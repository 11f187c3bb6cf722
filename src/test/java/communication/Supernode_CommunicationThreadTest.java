/*
 * Tests the supernode port, 9000, through which neighbors keep the tables in step. A five-field
 * line set&rm&port&ip&sender records the RM on that set and marks the sender UP, and a repeat of
 * it only refreshes the RM's time. A different RM on a used set gets "yes", and a three-field line
 * set&rm&sender frees the set again.
 */
package communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.BindException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import structures.Database;
import structures.RegionalManagerObject;
import structures.SuperNodeObject;

public class Supernode_CommunicationThreadTest
{
	private SuperNodeObject neighbor;

	@BeforeClass
	public static void startSupernodePort() throws Exception
	{
		new Supernode_CommunicationThread().start();
	}

	@Before
	public void oneFreeSetAndANeighbor()
	{
		LoopbackPeers.clearDatabase("1", "40", "-75");
		neighbor = new SuperNodeObject();
		neighbor.setID("sn2");
		// Stored under sn2 so that the sender field sn2 in the lines below finds this object and
		// its status can be checked.
		Database.neighborSuperNodes.put("sn2", neighbor);
	}

	@Test
	public void keepsTheTablesInStepWithANeighbor() throws Exception
	{
		assertEquals("OK", LoopbackPeers.ask(9000, "1&rm1&5000&127.0.0.1&sn2"));
		assertEquals("1", Database.usedCentroids.get("rm1"));
		assertFalse(Database.unUsedCentroids.containsKey("1"));
		assertEquals("rm1;127.0.0.1;5000", Database.registeredRegionalManagers.get("rm1").toString());
		assertEquals("UP", neighbor.getStatus());

		// Set 1 already belongs to rm1, so rm2 is refused with "yes" and not stored.
		assertEquals("yes", LoopbackPeers.ask(9000, "1&rm2&5001&127.0.0.1&sn2"));
		assertFalse(Database.registeredRegionalManagers.containsKey("rm2"));

		RegionalManagerObject rm = Database.registeredRegionalManagers.get("rm1");
		// Zeroed so the repeat below can show that it only refreshes the time.
		rm.setLatestUpdateTime(0);
		assertEquals("OK", LoopbackPeers.ask(9000, "1&rm1&5000&127.0.0.1&sn2"));
		assertTrue(rm.getLatestUpdateTime()>0);

		// Three fields: the answer is not checked, only that rm1 and its set are gone from every
		// table.
		LoopbackPeers.ask(9000, "1&rm1&sn2");
		assertTrue(Database.unUsedCentroids.containsKey("1"));
		assertTrue(Database.registeredRegionalManagers.isEmpty());
		assertTrue(Database.usedCentroids.isEmpty());
	}

	@Test
	public void refusesToStartOnAPortInUse()
	{
		// The class's own thread already holds port 9000, so a second thread fails in its
		// constructor.
		assertThrows(BindException.class, Supernode_CommunicationThread::new);
	}
}
