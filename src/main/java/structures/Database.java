package structures;

import java.util.Hashtable;
import java.util.Vector;

public class Database 
{
	//centroidDatabase is a hash of centroidsets
	//centroidset is a vector of centroids
	static public Hashtable<String,Vector<Centroid>> centroidDataBase=new Hashtable<String,Vector<Centroid>>();
	
	
	//usedCentroids holds the centroid IDs of all the centroids being used
	static public Hashtable<String,String>usedCentroids=new Hashtable<String,String>();
	
	/**
	 * Same shape as centroidDataBase: set key to a vector of centroids.
	 */
	static public Hashtable<String,Vector<Centroid>>unUsedCentroids=new Hashtable<String,Vector<Centroid>>();
	
	/**
	 * Hashtable locks each single call, but a walk over keys is not atomic.
	 */
	static public Hashtable<String,SuperNodeObject>neighborSuperNodes=new Hashtable<String,SuperNodeObject>();
	static public Hashtable<String,RegionalManagerObject>registeredRegionalManagers=new Hashtable<String,RegionalManagerObject>();//managers list
	
	/**
	 * Same type as registeredRegionalManagers.
	 */
	static public Hashtable<String,RegionalManagerObject>waitingRegionalManagers=new Hashtable<String,RegionalManagerObject>();//managers list
	
	
	
}
