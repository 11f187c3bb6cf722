package communication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import structures.Centroid;
import structures.Database;
import structures.SuperNodeObject;

//test helper: one-line exchanges on loopback, neighboring supernodes played by the test, and an empty Database
public class LoopbackPeers
{
	//sends one line to a port on this machine and returns the first line of the answer
	public static String ask(int port, String line) throws Exception
	{
		// Throws ConnectException while nothing listens on the port, which MainTest retries on.
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
		socket.getOutputStream().write((line+"\n").getBytes());
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		// Only the first line is read. It is null if the peer closes without answering.
		String answer = in.readLine();
		socket.close();
		return answer;
	}

	//a neighboring supernode on a free loopback port that records each line it gets and answers it with reply;
	//with reply null nothing listens on its port
	public static SuperNodeObject neighbor(String ID, final String reply, final Vector<String> received) throws Exception
	{
		// Port 0 picks a free port, so several neighbors can listen side by side.
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		SuperNodeObject tmp = new SuperNodeObject();
		tmp.setID(ID);
		tmp.setIPAddress("127.0.0.1");
		tmp.setSuperNode_TCP_portNo(""+server.getLocalPort());
		Database.neighborSuperNodes.put(ID, tmp);
		if(reply==null)
		{
			// With the port closed, connections are refused and the code under test marks the
			// neighbor DOWN.
			server.close();
			return tmp;
		}
		Thread peer = new Thread()
		{
			public void run()
			{
				while(true)
				{
					try {
						Socket socket = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						received.add(in.readLine());
						socket.getOutputStream().write((reply+"\n").getBytes());
						socket.close();
					}catch(Exception ex)
					{
						// Any failure ends the loop, because the listener is never closed
						// otherwise.
						return;
					}
				}
			}
		};
		// Daemon, so the endless accept loop cannot keep the test JVM alive.
		peer.setDaemon(true);
		peer.start();
		return tmp;
	}

	//empties every table and adds the given centroid sets, one centroid each at (latitude,longitude), as unused
	public static void clearDatabase(String... setAndPoints)
	{
		// These tables are static and shared by every test, so each test begins by clearing all of
		// them.
		Database.centroidDataBase.clear();
		Database.usedCentroids.clear();
		Database.unUsedCentroids.clear();
		Database.neighborSuperNodes.clear();
		Database.registeredRegionalManagers.clear();
		Database.waitingRegionalManagers.clear();
		// Arguments are triples of set ID, latitude and longitude. A trailing incomplete triple is
		// ignored.
		for(int i=0;i+2<setAndPoints.length;i+=3)
		{
			Centroid centroid = new Centroid();
			centroid.setLatitude(Double.parseDouble(setAndPoints[i+1]));
			centroid.setLongitude(Double.parseDouble(setAndPoints[i+2]));
			Vector<Centroid> centroidSet = new Vector<Centroid>();
			centroidSet.add(centroid);
			// The same Vector sits in both maps, so a centroid added to a set shows in both.
			Database.centroidDataBase.put(setAndPoints[i], centroidSet);
			Database.unUsedCentroids.put(setAndPoints[i], centroidSet);
		}
	}
}
