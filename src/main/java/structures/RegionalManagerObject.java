package structures;

public class RegionalManagerObject 
{

    private String ID=null;
    private String IPAddress=null;
    private String portNo=null;
    //milliseconds, the last time the RM registered or a neighbor reported it
    private long latestUpdateTime=0;

    /**
     * latestUpdateTime starts at 0 and changes only through setLatestUpdateTime.
     */
    public RegionalManagerObject(String iD, String iPAddress, String portNo)
    {
    	this.ID = iD;
    	this.IPAddress = iPAddress;
    	this.portNo = portNo;
    }
    //the entry a node receives: ID;IPAddress;portNo
    public String toString()
    {
    	// Null fields print as "null". When several RMs are answered at once, entries are joined
    	// with "::".
    	return ID+Constants.DELIMITER_SINGLE_ENTRY+IPAddress+Constants.DELIMITER_SINGLE_ENTRY+portNo;
    }
	public String getID() {
		return ID;
	}
	public String getIPAddress() {
		return IPAddress;
	}
	public String getPortNo() 
	{
		return portNo;
	}
	public long getLatestUpdateTime() 
	{
		return latestUpdateTime;
	}
	public void setLatestUpdateTime(long latestUpdateTime) 
	{
		this.latestUpdateTime = latestUpdateTime;
	}

}
