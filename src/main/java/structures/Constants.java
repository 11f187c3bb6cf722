/*
 * Shared constants: a properties file name and key names, XML element and attribute names for
 * centroid and supernode data, fixed port numbers, text delimiters and status marker strings. The
 * class holds only static final values and no behavior.
 */
package structures;

public class Constants 
{

    /**
     * PROPERTIES_FILE names the file, and the constants below it hold key names and the value
     * "TRUE" as plain strings.
     */
    static final public String PROPERTIES_FILE="ApplicationSettings.properties";
	static final public String PROPERTIES_CENTROID_FILES="CENTROIDS";
	static final public String PROPERTIES_SUPERNODE_FILES="SUPERNODES";
	static final public String PROPERTIES_RANGE="RANGE";
	static final public String PROPERTIES_PING="PING";
	static final public String PROPERTIES_DEBUG="DEBUG";
	static final public String PROPERTIES_TRUE="TRUE";
	
	
	/**
	 * XML_CENTROIDSET_ID and XML_SUPERNODES_SUPERNODE_ID both hold "ID", so the surrounding
	 * element decides which one is meant.
	 */
	static final public String XML_ALL_CENTROIDS="allcentroids";
	static final public String XML_CENTROIDSET="centroidset";
	static final public String XML_CENTROIDS="centroids";
	static final public String XML_CENTROIDSET_ID="ID";
	static final public String XML_CENTROIDS_CENTROID="centroid";
	static final public String XML_CENTROIDS_CENTROID_LATITUDE="latitude";
	static final public String XML_CENTROIDS_CENTROID_LONGITUDE="longitude";
	
	static final public String XML_SUPERNODES="supernodes";
	static final public String XML_SUPERNODES_SUPERNODE="superNode";
	static final public String XML_SUPERNODES_SUPERNODE_ID="ID";
	static final public String XML_SUPERNODES_SUPERNODE_IP="IP";
	static final public String XML_SUPERNODES_SUPERNODE_RM_TCP_PORT="RM_TCP_PORT";
	static final public String XML_SUPERNODES_SUPERNODE_NODE_TCP_PORT="NODE_TCP_PORT";
	static final public String XML_SUPERNODES_SUPERNODE_TCP_PORT="SUPERNODE_TCP_PORT";
	
	
	
	/**
	 * Fixed integer port numbers, one for each kind of peer named by the constants.
	 */
	static final public int RM_PORT_NO=2000;
	static final public int NODE_PORT_NO=3000;
	static final public int SUPERNODE_PORT_NO=9000;

	/**
	 * "::" occurs inside ":::", so text joined with DELIMITER_FOR_ENCRYPTION also matches
	 * DELIMITER_ENTRY, and the order in which text is split on these delimiters matters.
	 */
	static final public String DELIMITER_ENTRY="::";
	static final public String DELIMITER_SINGLE_ENTRY=";";
	static final public String DELIMITER_FOR_VIN="&";
	static final public String DELIMITER_FOR_ENCRYPTION=":::";
	static final public String DELIMITER_FOR_HASHCODE="@@";
	
	/**
	 * Marker strings for centroid state.
	 */
	static final public String CENTROID_TAKEN="yes";
	static final public String CENTROID_NOT_TAKEN="no";
	static final public String CENTROID_MARKED="OK";
	
	/**
	 * Status strings for a supernode, in the same form as the status text held by SuperNodeObject.
	 */
	static final public String SUPERNODE_DOWN="DOWN";
	static final public String SUPERNODE_UP="UP";
	
}
