package communication;

import CommonFunctions.debugPrinter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import structures.Centroid;
import structures.Constants;
import structures.Database;
import structures.RegionalManagerObject;
import structures.SuperNodeObject;

import supernode.Main;

/**
 * Serves regional managers on RM_PORT_NO. It registers or refreshes a manager, assigns it a free
 * centroid and offers that assignment to the neighboring supernodes.
 */
public class RM_CommunicationThread1 extends Thread {
	private ServerSocket servSock =null;

	public RM_CommunicationThread1() throws Exception
	{
		try {
			servSock = new ServerSocket(Constants.RM_PORT_NO);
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
				 	Socket clntSock=null;
				 	try {
				        clntSock  = servSock.accept();
				 	}catch(Exception ex)
				 	{
				 		debugPrinter.printLine("Error in RM run communicationThread");
				 	}
					debugPrinter.printLine("Supernode has connected!");
					String result = DeserializeTCPInputStream(clntSock);
				 try {
						clntSock.getOutputStream().write(result.getBytes());
						clntSock.close();
				 }catch(Exception ex)
				 {
					 debugPrinter.printLine("Error in Supernode DeserializeTCPInputStream2 RM_communicationThread");
				 }
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reads a "name&port" line from a regional manager and returns the ID of the
	 * centroid assigned to it, "yes" if none is available, or null if the line
	 * can't be read.
	 */
	public String DeserializeTCPInputStream(Socket clntSock)
	{
		// Every path except the unreadable-line return gets "\n" appended at the end, so values
		// set here carry no newline.
		String returnString ="null";
		String inputString=null;
		try {
			BufferedReader in =new BufferedReader(new InputStreamReader( clntSock.getInputStream()));
			inputString = in.readLine();
			inputString=inputString.replaceAll("\n","");
			debugPrinter.printLine("inputStr at supernode from RM = "+inputString);
		}catch(Exception ex)
		{
			debugPrinter.printLine("Error in Supernode DeserializeTCPInputStream RM_communicationThread");
			return null;
		}
		try {
			String [] parameters = inputString.split("&");
			String name = parameters[0];
			String portno = parameters[1];
			// The address comes from the socket, not the message. InetAddress.toString() starts
			// with "/" when no host name is held, and removing it leaves the bare address.
			String ipAddress   = clntSock.getInetAddress().toString().replace("/","");
			RegionalManagerObject rm = new RegionalManagerObject(name, ipAddress,portno);
			BufferedReader in =null;
			String stringSend ="null\n";
			String IDofTheCentroid = null;
			// A known manager keeps its centroid and only has its update time refreshed. Its
			// assignment is still announced to the neighbors below.
			if(Database.registeredRegionalManagers.containsKey(rm.getID()))
			{
    			RegionalManagerObject tmp = Database.registeredRegionalManagers.get(rm.getID());
    			tmp.setLatestUpdateTime(new java.util.Date().getTime());
    			//send the centroid ID and the name of RM back to the RM
    			String  ID = Database.usedCentroids.get(tmp.getID());
				returnString = ID;
				// The message has five fields, centroidID&name&port&ip&thisHost, so a receiving
				// supernode treats it as an add or update.
				stringSend = ID+"&"+name+"&"+portno+"&"+ipAddress+"&"+InetAddress.getLocalHost().getHostName()+"\n";
			}
			else
			{
		    //add a new regional manager and tell all the other supernodes about it
				//this part needs serious lock otherwise the centroid can't be allocated.
				if(Database.unUsedCentroids.isEmpty())
				{
					returnString = Constants.CENTROID_TAKEN;
				}
				else
				{
					// Takes whichever free centroid the enumeration yields first. No order is
					// implied.
					Enumeration<String> enkeys = Database.unUsedCentroids.keys();
	    			String key=null;
	    			if(enkeys.hasMoreElements())
	    			key = enkeys.nextElement();
	    			if(key!=null)
	    			{
	    				stringSend = key+"&"+name+"&"+portno+"&"+ipAddress+"&"+InetAddress.getLocalHost().getHostName()+"\n";
	    				// The centroid leaves the free pool before the manager is recorded, so the
	    				// three maps agree once this block ends.
	    				Database.unUsedCentroids.remove(key);
	    				//send the centroid ID and the name of RM back to the RM
	    				rm.setLatestUpdateTime(new java.util.Date().getTime());
						Database.registeredRegionalManagers.put(rm.getID(), rm);
						Database.usedCentroids.put(rm.getID(), key);
						if(Main.debugSuper!=null)
							Main.debugSuper.UpdateRegisteredRMs();
						if(Main.debugSuper!=null)
							Main.debugSuper.UpdateUnusedCentroids();
	    			}//end if key!=null
				}//else
			}
			//ask other supernodes unless one of them returns "yes"
			if(!stringSend.equals("null\n"))
			{
			// Reached only when a centroid was assigned or refreshed. Otherwise the final else
			// answers CENTROID_TAKEN.
			boolean centroidTaken = false;
			
			//offer the assignment to each neighboring supernode until one reports the centroid as taken.
			//mark a neighbor as DOWN if it can't be reached.
			Enumeration<String> enKeys = Database.neighborSuperNodes.keys();
			String superNodeID = null;
			// Stops at the first neighbor answering CENTROID_TAKEN. An unreachable neighbor is
			// marked DOWN and skipped.
			while(enKeys.hasMoreElements())
			{
			  String key = enKeys.nextElement();
			  SuperNodeObject neighbor = Database.neighborSuperNodes.get(key);
			  try
			  {
				  Socket tcpSocket2=null;
				  in=null;
				  String result=null;
				  tcpSocket2 = new Socket(neighbor.getIPAddress(),Integer.parseInt(neighbor.getSuperNode_TCP_portNo()));
				  tcpSocket2.getOutputStream().write(stringSend.getBytes());
				  in =new BufferedReader(new InputStreamReader(tcpSocket2.getInputStream()));
			      result = in.readLine();
				  result = result.replaceAll("\n","");
				  debugPrinter.printLine("inputStr for other supernodes = "+result);
				  tcpSocket2.close();
				  neighbor.setStatus(Constants.SUPERNODE_UP);
					if(Main.debugSuper!=null)
					Main.debugSuper.UpdateNeighborTable();
					if(result.equals(Constants.CENTROID_TAKEN))
						{
						   centroidTaken =true;
						   superNodeID = neighbor.getID();
						   break;
						}
						else
							centroidTaken = false;
			   }catch(Exception ex)
			   {
				   neighbor.setStatus(Constants.SUPERNODE_DOWN);
					if(Main.debugSuper!=null)
					Main.debugSuper.UpdateNeighborTable();
			   }
			}//end while
			debugPrinter.printLine("Centroid taken = "+centroidTaken);
			// Another supernode already holds the centroid. Tell every other neighbor to drop the
			// manager, then free the centroid and forget the manager here.
			if(centroidTaken)
			{
				//the centroid is held by another supernode: tell the others to drop this RM and free the centroid here.
				returnString = "null";
				enKeys = Database.neighborSuperNodes.keys();
	  			// Read before the local maps are cleared below, which would lose it.
	  			String ID = Database.usedCentroids.get(rm.getID());
				while(enKeys.hasMoreElements())
				{
	  				String key = enKeys.nextElement();
	  					  SuperNodeObject neighbor = Database.neighborSuperNodes.get(key);
	  					  if(!neighbor.getID().equals(superNodeID))
	  					  	{
							try
							{
								Socket tcpSocket1 =null;
								tcpSocket1 = new Socket(neighbor.getIPAddress(),Integer.parseInt(neighbor.getSuperNode_TCP_portNo()));
				  				// The message has three fields, so the receiver treats it as a
				  				// removal.
				  				stringSend = ID+"&"+rm.getID()+"&"+InetAddress.getLocalHost().getHostName()+"\n";
				  				tcpSocket1.getOutputStream().write(stringSend.getBytes());
				  				neighbor.setStatus(Constants.SUPERNODE_UP);
								if(Main.debugSuper!=null)
									Main.debugSuper.UpdateNeighborTable();
				  				in =new BufferedReader(new InputStreamReader(tcpSocket1.getInputStream()));
				  				String result = in.readLine();
				  				result = result.replaceAll("\n","");
				  				debugPrinter.printLine("Information from other supernode after removingS= "+result);
				  				tcpSocket1.close();
			  				} catch(Exception ex)
							  {
								neighbor.setStatus(Constants.SUPERNODE_DOWN);
								if(Main.debugSuper!=null)
								Main.debugSuper.UpdateNeighborTable();
							  }
	  					  }//skip the supernode that holds the centroid
				  }//end while
				 //now remove the central topology information from current super Node
				Vector<Centroid>centroidSet = Database.centroidDataBase.get(ID);
				// The centroid returns to the free pool with its stored centroid set.
				Database.unUsedCentroids.put(ID, centroidSet);
				Database.registeredRegionalManagers.remove(rm.getID());
				Database.usedCentroids.remove(rm.getID());
				if(Main.debugSuper!=null)
					Main.debugSuper.UpdateRegisteredRMs();
					if(Main.debugSuper!=null)
					Main.debugSuper.UpdateUnusedCentroids();
			}
			else
			{
				//no other supernode holds the centroid, so return its ID to the RM
				String ID = Database.usedCentroids.get(rm.getID());
				// No neighbor objected, so the manager receives its centroid ID.
				returnString =ID;
			}
			}//end if 
			else
			{
				 // Same answer as an empty free pool: no centroid for this manager.
				 returnString = Constants.CENTROID_TAKEN;
				 debugPrinter.printLine("no centroid available = "+returnString);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		returnString=returnString+"\n";
		return returnString;
	}
}
