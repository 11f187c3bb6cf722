/*
 * Serves the supernode-to-supernode channel. Each connection carries one "&"-separated line that
 * either claims a centroid for a regional manager or releases one. The reply tells the sender
 * whether the claim conflicts. Both paths update the shared Database tables and refresh
 * Main.debugSuper when it is set. Requests are handled one after another, and the handler is
 * synchronized on this thread object.
 */
package communication;

import CommonFunctions.debugPrinter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import structures.Centroid;
import structures.Constants;
import structures.Database;
import structures.RegionalManagerObject;
import structures.SuperNodeObject;

import supernode.Main;

public class Supernode_CommunicationThread extends Thread {
	private ServerSocket servSock =null;

	public Supernode_CommunicationThread() throws Exception
	{
		try {
			servSock = new ServerSocket(Constants.SUPERNODE_PORT_NO);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}

	@Override
	public void run()
	{
		// Each pass accepts a client, reads its one request, writes the reply and closes the
		// socket; a failing step is printed and the loop continues.
		while(true)
		{
			try {
				Socket clntSock = null;
				try {
					clntSock = servSock.accept();
				}catch(Exception ex)
				{
					debugPrinter.printLine("Error in Supernofr run superNode_communicationThread");
				}
				debugPrinter.printLine("Server has connected!");
				String result = DeserializeTCPInputStream(clntSock);
				try {
				clntSock.getOutputStream().write(result.getBytes());
				clntSock.close();
				}catch(Exception ex)
				{
					debugPrinter.printLine("Error in Supernofr run superNode_communicationThread2");
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Handles an add/update or remove message from a neighboring supernode
	 * and returns the reply line, or null if the message can't be read.
	 */
	public synchronized String DeserializeTCPInputStream(Socket clntSock)
	{
		// Stays "null" on the release path, so a release is answered with the line "null".
		String returnString = "null";
		String inputString=null;
		try {
			BufferedReader in =new BufferedReader(new InputStreamReader( clntSock.getInputStream()));
			inputString = in.readLine();
			inputString=inputString.replaceAll("\n","");
			debugPrinter.printLine("ID of Centroid at supernode= "+inputString);
		}catch(Exception ex)
		{
			return null;
		}
		// Four or more fields select the claim path, read as centroidID&name&port&ip&senderHost.
		// Otherwise the line is read as a release, centroidID&rmKey&senderHost.
		if(inputString.split("&").length>3)
		{
			//adding or updating a new RegionalManager
			debugPrinter.printLine("Adding or updating = "+inputString);
			String ID = inputString.split("&")[0];
			String name  = inputString.split("&")[1];
			String portno  = inputString.split("&")[2];
			String ipaddress  = inputString.split("&")[3];
			String neighborSuperNode = inputString.split("&")[4];
			// The sender's host name is the key into neighborSuperNodes. A message from an
			// unlisted host is still processed, with no status changed.
			SuperNodeObject tmp = Database.neighborSuperNodes.get(neighborSuperNode);
			if(tmp!=null)
			{
				tmp.setStatus(Constants.SUPERNODE_UP);
				if(Main.debugSuper!=null)
	  				Main.debugSuper.UpdateNeighborTable();
			}
			
			debugPrinter.printLine("Name of RM outside= "+name);
			// A centroid not in the unused table is held here or unknown. A registered name is
			// treated as the same manager refreshing its claim; any other name conflicts and gets
			// CENTROID_TAKEN.
			if(!Database.unUsedCentroids.containsKey(ID))
			{
					 if(Database.registeredRegionalManagers.containsKey(name))
					 {
						debugPrinter.printLine("updated time from another supernode1= "+name);
						debugPrinter.printLine("time before "+Database.registeredRegionalManagers.get(name).getLatestUpdateTime());
						RegionalManagerObject tmprm = Database.registeredRegionalManagers.get(name);
						tmprm.setLatestUpdateTime(new java.util.Date().getTime());
						returnString = Constants.CENTROID_MARKED;
						debugPrinter.printLine("time after "+Database.registeredRegionalManagers.get(name).getLatestUpdateTime());
					 }
					 else
					 {
						 returnString = Constants.CENTROID_TAKEN;
						 debugPrinter.printLine("Empty and hence centroid taken");
					 }
			}
			else
			{
			//again check if name exists or not
				debugPrinter.printLine("Name of RM = "+name);
				if(Database.registeredRegionalManagers.containsKey(name))
				{
					debugPrinter.printLine("updated time from another supernode2= "+name);
					RegionalManagerObject tmprm = Database.registeredRegionalManagers.get(name);
					tmprm.setLatestUpdateTime(new java.util.Date().getTime());
				}
				else
				{
					debugPrinter.printLine("Name of RM inside else ????= "+name);
					//remove the centroid from the unused centroids list
					RegionalManagerObject rm = new RegionalManagerObject(name,ipaddress,portno);
					rm.setLatestUpdateTime(new java.util.Date().getTime());
					Database.registeredRegionalManagers.put(rm.getID(), rm);
					Database.usedCentroids.put(rm.getID(),ID);
					Database.unUsedCentroids.remove(ID);
					if(Main.debugSuper!=null)
	  				Main.debugSuper.UpdateRegisteredRMs();
					if(Main.debugSuper!=null)
		  				Main.debugSuper.UpdateUnusedCentroids();
				}
				returnString = Constants.CENTROID_MARKED;
			}
		}
		else
		{
			//removing an old regional manager
			debugPrinter.printLine("Removing = "+inputString);
			String ID = inputString.split("&")[0];
			String name  = inputString.split("&")[1];
			String neighborSuperNode = inputString.split("&")[2];
			SuperNodeObject tmp = Database.neighborSuperNodes.get(neighborSuperNode);
			if(tmp!=null)
			{
				tmp.setStatus(Constants.SUPERNODE_UP);
				if(Main.debugSuper!=null)
					Main.debugSuper.UpdateNeighborTable();
			}
			// The centroid set is put back into unUsedCentroids, and the manager and its
			// assignment are dropped under the rmKey field.
			Vector<Centroid>centroidSet = Database.centroidDataBase.get(ID);
			Database.unUsedCentroids.put(ID, centroidSet);
			Database.registeredRegionalManagers.remove(name);
			Database.usedCentroids.remove(name);
			if(Main.debugSuper!=null)
  				Main.debugSuper.UpdateRegisteredRMs();
			if(Main.debugSuper!=null)
  				Main.debugSuper.UpdateUnusedCentroids();
		}
		// The trailing newline ends the line the sender reads with readLine.
		returnString=returnString+"\n";
		return returnString;
	}
}
