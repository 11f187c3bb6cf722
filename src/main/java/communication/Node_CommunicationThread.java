/*
 * Answers location queries from nodes on NODE_PORT_NO. Each connection sends one line. The reply
 * lists the regional managers that have at least one centroid within Main.rangeinMiles of the
 * given point. Lookups read the shared Database tables usedCentroids, centroidDataBase and
 * registeredRegionalManagers. Connections are served one after another on this thread.
 */
package communication;

import CommonFunctions.DistanceFunctions;
import CommonFunctions.debugPrinter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import structures.Centroid;
import structures.Constants;
import structures.Database;
import structures.RegionalManagerObject;

import supernode.Main;

public class Node_CommunicationThread extends Thread {
	private ServerSocket servSock =null;

	/**
	 * The port is bound here, so a bind failure reaches the creator before run starts; it is
	 * printed and rethrown.
	 */
	public Node_CommunicationThread() throws Exception
	{
		try {
			servSock = new ServerSocket(Constants.NODE_PORT_NO);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}

	@Override
	public void run()
	{
		while(true)
		{
			try {
				Socket clntSock =null;
				try {
					clntSock = servSock.accept();
				}catch(Exception ex)
				{
					debugPrinter.printLine("Error in Supernofr run Node_communicationThread");
				}
				debugPrinter.printLine("Node has connected to the super node!");
				String result = DeserializeTCPInputStream(clntSock);
				// A newline is appended so the node's line read completes; an unreadable request
				// is answered with "null".
				if(result!=null)
				{
					result=result+"\n";
				}
				else
				{
					result ="null\n";
				}
				clntSock.getOutputStream().write(result.getBytes());
				clntSock.close();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Reads a "name&latitude&longitude" line from the node and returns the
	 * regional managers within range, or null if the line can't be read.
	 */
	public String DeserializeTCPInputStream(Socket clntSock)
	{
		String returnString = null;
		String inputString=null;
		try {
			BufferedReader in =new BufferedReader(new InputStreamReader( clntSock.getInputStream()));
			inputString = in.readLine();
			inputString=inputString.replaceAll("\n","");
			debugPrinter.printLine("inputStr from node = "+inputString);
		}catch(Exception ex)
		{
			debugPrinter.printLine("Error in Supernode DeserializeTCPInputStream Node_communicationThread");
			return null;
		}
		try {
			// Expects name&latitude&longitude, and the name field is ignored. A short line or a
			// non-numeric coordinate is caught here, leaving the result null.
			String [] parameters = inputString.split("&");
			String latitude = parameters[1];
			String longitude = parameters[2];
			returnString  = ReturnRegionalManagers(Double.parseDouble(latitude),Double.parseDouble(longitude));
			debugPrinter.printLine("Near regional manager string = "+returnString);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return returnString;
	}
	/**
	 * Returns the toString of each qualifying registered manager joined by DELIMITER_ENTRY, or
	 * "null\n" when none is in range.
	 */
	public String ReturnRegionalManagers(double latitude,double longitude)
	{
		String returnString ="null\n";
		double rangeMile = Double.parseDouble(Main.rangeinMiles);
		Vector<String> RMVector = new Vector<String> ();
		Enumeration<String> enkeys = Database.usedCentroids.keys();
		while(enkeys.hasMoreElements())
		{
			String RM_ID = enkeys.nextElement();
			String CentroidSetID = Database.usedCentroids.get(RM_ID);
			Vector<Centroid>centroidSet = Database.centroidDataBase.get(CentroidSetID);
			Enumeration<Centroid> enCen = centroidSet.elements();
			// The break stops at the first centroid in range, so each manager is listed at most
			// once. With a range of 10, a manager whose centroids lie 12 and 8 miles away is added
			// on the second.
			while(enCen.hasMoreElements())
			{
				Centroid centroid = enCen.nextElement();
				double lat1 = centroid.getLatitude();
				double lon1 = centroid.getLongitude();
				if(rangeMile>=(Math.abs(DistanceFunctions.distanceInMiles(lat1, lon1, latitude, longitude))))
				{
					RMVector.add(RM_ID);
					break;
				}//end if
			}//end while
		}
		enkeys = RMVector.elements();
		int icount =0;
		// The first entry is taken as is and each later one is prefixed with the delimiter, so
		// managers A and B give A, delimiter, B.
		while(enkeys.hasMoreElements())
		{
			String RM_ID = enkeys.nextElement();
			RegionalManagerObject rm = Database.registeredRegionalManagers.get(RM_ID);
			if(icount==0)
				returnString= rm.toString();
			else
			{
				returnString= returnString+Constants.DELIMITER_ENTRY+rm.toString();
			}
			icount++;
		}
		return returnString;
	}
}
