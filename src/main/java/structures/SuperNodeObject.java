/*
 * Holds one supernode's ID, IP address, three port strings and a status string, with plain getters
 * and setters. ReturnForDebugger picks one of four of these fields by index so a caller can build
 * a table row.
 */
package structures;

public class SuperNodeObject 
{

    /**
     * Ports are kept as strings, not ints, and every field except status starts as null.
     */
    private String ID=null;
    private String IPAddress=null;
    private String rm_tcp_portNo=null;
    private String node_tcp_portNo=null;
    private String supernode_tcp_portNo=null;
    /**
     * Status starts empty rather than null, so before setStatus it adds nothing to a concatenated
     * row, while an unset ID prints "null".
     */
    private String status="";
    //returns the requested field of the superNode for the debugger view
    
    
    public String ReturnForDebugger(int whichField)
    {
    	// Index 0 to 3 maps to ID, IP address, supernode port and status; the RM and node ports
    	// cannot be reached through this method.
    	if(whichField==0)
    	{
    		return getID();
    	}
    	else if(whichField==1)
    	{
    		return getIPAddress();
    	}
    	else if(whichField==2)
    	{
    		return getSuperNode_TCP_portNo();
    	}
    	else if(whichField==3)
    	{
    		return getStatus();
    	}
    	// Any other index returns the four-character text "null", not a null reference.
    	return "null";
    }
    public String getIPAddress() {
		return IPAddress;
	}
	public void setIPAddress(String iPAddress) {
		IPAddress = iPAddress;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getRM_Tcp_portNo()
	{
		return rm_tcp_portNo;
	}
	public void setRM_Tcp_portNo(String tcp_portNo) 
	{
		this.rm_tcp_portNo = tcp_portNo;
	}
	public String getSuperNode_TCP_portNo()
	{
		return supernode_tcp_portNo;
	}
	public void setSuperNode_TCP_portNo( String tcp_portNo) 
	{
		this.supernode_tcp_portNo = tcp_portNo;
	}
	public String getNode_tcp_portNo() 
	{
		return node_tcp_portNo;
	}

	public void setNode_tcp_portNo(String node_tcp_portNo) {
		this.node_tcp_portNo = node_tcp_portNo;
	}
	public String getStatus() 
	{
		return status;
	}
	public void setStatus(String status) 
	{
		this.status = status;
	}

}
