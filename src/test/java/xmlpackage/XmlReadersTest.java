/*
 * Tests the two XML readers that fill Database. CentroidReader loads each centroid set from
 * centroids.xml into both the full table and the unused table. NeighborsSuperNodeReader loads each
 * superNode entry except the one whose ID is this machine's name. Each test starts from an empty
 * Database, and the last one covers a centroid lacking its longitude and a file that does not
 * exist.
 */
package xmlpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import communication.LoopbackPeers;

import structures.Centroid;
import structures.Database;
import structures.SuperNodeObject;

public class XmlReadersTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void emptyDatabase()
	{
		// With no arguments every table is emptied and no set is added.
		LoopbackPeers.clearDatabase();
	}

	@Test
	public void centroidReaderLoadsEverySetAsUnused() throws Exception
	{
		// The repository's own centroids.xml, read from the working directory.
		new CentroidReader().ExtractFromFile(new File("centroids.xml"));
		assertEquals(3, Database.centroidDataBase.size());
		// Every set starts unused, so the two tables are expected to hold equal content.
		assertEquals(Database.centroidDataBase, Database.unUsedCentroids);
		Centroid first = Database.centroidDataBase.get("1").get(0);
		assertEquals(3, Database.centroidDataBase.get("1").size());
		// Zero tolerance: the parsed values must match exactly.
		assertEquals(40.71, first.getLatitude(), 0);
		assertEquals(-74.01, first.getLongitude(), 0);
	}

	@Test
	public void neighborsReaderSkipsThisHost() throws Exception
	{
		File file = folder.newFile("supernodes.xml");
		FileWriter writer = new FileWriter(file);
		// The first entry carries this host's name and must be skipped; the second one carries all
		// three ports.
		writer.write("<supernodes>"
			+"<superNode><ID>"+InetAddress.getLocalHost().getHostName()+"</ID><IP>127.0.0.1</IP><SUPERNODE_TCP_PORT>9000</SUPERNODE_TCP_PORT></superNode>"
			+"<superNode><ID>sn2</ID><IP>127.0.0.1</IP><RM_TCP_PORT>2001</RM_TCP_PORT><NODE_TCP_PORT>3001</NODE_TCP_PORT>"
			+"<SUPERNODE_TCP_PORT>9001</SUPERNODE_TCP_PORT></superNode></supernodes>");
		writer.close();
		new NeighborsSuperNodeReader().ExtractFromFile(file);
		// Only sn2 remains as a key.
		assertEquals("[sn2]", Database.neighborSuperNodes.keySet().toString());
		SuperNodeObject neighbor = Database.neighborSuperNodes.get("sn2");
		assertEquals("127.0.0.1", neighbor.getIPAddress());
		assertEquals("2001", neighbor.getRM_Tcp_portNo());
		assertEquals("3001", neighbor.getNode_tcp_portNo());
		assertEquals("9001", neighbor.getSuperNode_TCP_portNo());
	}

	@Test
	public void readersFailOnAFileTheyCannotRead() throws Exception
	{
		File centroids = folder.newFile("centroids.xml");
		FileWriter writer = new FileWriter(centroids);
		writer.write("<allcentroids><centroidset><ID>1</ID><centroids>"
			+"<centroid><latitude>40</latitude></centroid></centroids></centroidset></allcentroids>");
		writer.close();
		// A centroid with no longitude element makes the reader fail with NullPointerException.
		assertThrows(NullPointerException.class, () -> new CentroidReader().ExtractFromFile(centroids));
		// The folder has no supernodes.xml, so this reader throws FileNotFoundException.
		assertThrows(FileNotFoundException.class,
			() -> new NeighborsSuperNodeReader().ExtractFromFile(new File(folder.getRoot(), "supernodes.xml")));
	}
}
