/*
 * Runs supernode.Main as a separate JVM and checks it by its printed lines, its exit value and its
 * three ports. From the repository root it loads the centroid and supernode files and then serves
 * 3000, 2000 and 9000. In an empty folder it prints one line and ends with 0, and with port 3000
 * taken it ends with 1 within ten seconds.
 */
package supernode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import communication.LoopbackPeers;

public class MainTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	//starts the supernode as its own process in the given working directory
	private Process start(File directory) throws Exception
	{
		// The current JVM and class path, so the child runs the same compiled classes as the test.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home")+"/bin/java",
			"-cp", System.getProperty("java.class.path"), "supernode.Main");
		builder.directory(directory);
		// Error output is merged in, so readUntil sees every message the process prints.
		builder.redirectErrorStream(true);
		return builder.start();
	}

	//the lines the process prints, up to the given one or to its end
	private Vector<String> readUntil(Process process, String last) throws Exception
	{
		Vector<String> output = new Vector<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		// contains(last) is checked before each read, so reading stops right after the line last
		// is added; with last null no line matches, and reading goes on until the output ends.
		while(!output.contains(last) && (line=in.readLine())!=null)
			output.add(line);
		return output;
	}

	@Test
	public void startsFromTheRepositoryRootAndListensOnItsThreePorts() throws Exception
	{
		Process process = start(new File("."));
		try {
			Vector<String> output = readUntil(process, "supernodes loaded");
			assertTrue(output.toString(), output.contains("Centroids loaded"));
			//the ports open just after "supernodes loaded", 3000 the last of them
			String answer = null;
			// Retries the connection for about 5 s while the ports are still opening.
			for(int i=0;i<100 && answer==null;i++)
			{
				try {
					answer = LoopbackPeers.ask(3000, "node1&40.72&-74.0");
				}catch(ConnectException ex)
				{
					Thread.sleep(50);
				}
			}
			// (40.72,-74.0) lies near set 1's first centroid (40.71,-74.01), yet gets "null"
			// because no RM is registered yet.
			assertEquals("null", answer);
			String ID = LoopbackPeers.ask(2000, "rm1&5000");
			// Any of the three sets in centroids.xml may be handed out.
			assertTrue(ID, ID.matches("[123]"));
			// The same set and RM again from a neighbor gets "OK", as a repeat does in the
			// supernode port's test.
			assertEquals("OK", LoopbackPeers.ask(9000, ID+"&rm1&5000&127.0.0.1&supernode2"));
		}finally
		{
			// waitFor after destroy, so the ports are released before the next test starts.
			process.destroy();
			process.waitFor();
		}
	}

	@Test
	public void endsWithoutItsSettingsFile() throws Exception
	{
		Process process = start(folder.getRoot());
		// No settings file in the temporary folder, so the whole output is that single line.
		assertEquals("[Properties files not loaded]", readUntil(process, null).toString());
		assertEquals(0, process.waitFor());
	}

	@Test
	public void endsWhenOneOfItsPortsIsInUse() throws Exception
	{
		// Held by the test so that the child cannot open port 3000.
		ServerSocket taken = new ServerSocket(3000);
		Process process = start(new File("."));
		try {
			assertTrue(process.waitFor(10, TimeUnit.SECONDS));
			assertEquals(1, process.exitValue());
		}finally
		{
			process.destroy();
			process.waitFor();
			taken.close();
		}
	}
}
