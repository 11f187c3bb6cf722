/*
 * Tests the node port, 3000, which answers a line name&latitude&longitude with the registered
 * regional managers that have any centroid within Main.rangeinMiles of the point, joined by "::",
 * or with "null". One server thread is started for the whole class and keeps running. Each test
 * rebuilds the Database with three sets, each held by one RM, so every answer depends only on this
 * fixture.
 */
package communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.BindException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import structures.Centroid;
import structures.Database;
import structures.RegionalManagerObject;

import supernode.Main;

public class Node_CommunicationThreadTest
{
	@BeforeClass
	public static void startNodePort() throws Exception
	{
		// Set before the thread starts; the distances checked below rest on a 50-mile range.
		Main.rangeinMiles = "50";
		new Node_CommunicationThread().start();
	}

	@Before
	public void registerThreeRMs()
	{
		LoopbackPeers.clearDatabase("1", "40", "-75", "2", "45", "-90", "3", "34", "-118");
		//set 2 is near (40,-75) through its second centroid only
		Centroid second = new Centroid();
		second.setLatitude(40.5);
		second.setLongitude(-75);
		Database.centroidDataBase.get("2").add(second);
		for(int i=1;i<=3;i++)
		{
			// RM i holds set i, so set i moves from the unused table to the used one; ports 5001
			// to 5003 show up in the answers.
			Database.registeredRegionalManagers.put("rm"+i, new RegionalManagerObject("rm"+i, "127.0.0.1", "500"+i));
			Database.usedCentroids.put("rm"+i, ""+i);
			Database.unUsedCentroids.remove(""+i);
		}
	}

	@Test
	public void answersEveryRMWithACentroidWithinRange() throws Exception
	{
		// (40.2,-75) is 13.8 miles from set 1 and 20.7 miles from set 2's second centroid, while
		// set 3 is far away; the entries come in no fixed order, hence the comparison as sets.
		String answer = LoopbackPeers.ask(3000, "node1&40.2&-75");
		assertEquals(new HashSet<String>(Arrays.asList("rm1;127.0.0.1;5001", "rm2;127.0.0.1;5002")),
			new HashSet<String>(Arrays.asList(answer.split("::"))));
		//0.70 degrees of latitude is 48.4 miles, 0.75 degrees 51.8 miles: RANGE is 50
		assertEquals("rm1;127.0.0.1;5001", LoopbackPeers.ask(3000, "node1&39.3&-75"));
		assertEquals("null", LoopbackPeers.ask(3000, "node1&39.25&-75"));
	}

	@Test
	public void answersNullToALineThatIsNotNameLatitudeLongitude() throws Exception
	{
		// A line without three &-separated fields, or with a latitude that does not parse, is
		// still expected to get the answer "null".
		assertEquals("null", LoopbackPeers.ask(3000, "node1"));
		assertEquals("null", LoopbackPeers.ask(3000, "node1&north&-75"));
	}

	@Test
	public void refusesToStartOnAPortInUse()
	{
		// The class's own thread already holds port 3000, so a second thread fails in its
		// constructor.
		assertThrows(BindException.class, Node_CommunicationThread::new);
	}
}
