/*
 * One point of a centroid set: a latitude and a longitude, each 0 until its setter is called.
 */
package structures;

public class Centroid 
{

    private double latitude=0;
    private double longitude=0;

    public double getLatitude() 
    {
		return latitude;
	}
	public void setLatitude(double latitude) 
	{
		this.latitude = latitude;
	}
	public double getLongitude() 
	{
		return longitude;
	}
	public void setLongitude(double longitude) 
	{
		this.longitude = longitude;
	}

}
