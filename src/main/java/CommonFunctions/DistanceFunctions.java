package CommonFunctions;

public class DistanceFunctions {
	/**
	 * Mean Earth radius in statute miles, so every distance and range compared with it is in
	 * miles.
	 */
	static final public double EARTH_RADIUS_IN_MILES=3958.8;

	//great-circle (haversine) distance in statute miles between two points given in degrees
	public static double distanceInMiles(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2-lat1);
		double dLon = Math.toRadians(lon2-lon1);
		double a = Math.sin(dLat/2)*Math.sin(dLat/2)
			+Math.cos(Math.toRadians(lat1))*Math.cos(Math.toRadians(lat2))*Math.sin(dLon/2)*Math.sin(dLon/2);
		// For 0.70 degrees of latitude at equal longitude the central angle is 0.01222 rad, giving
		// about 48.4 miles.
		return 2*EARTH_RADIUS_IN_MILES*Math.asin(Math.sqrt(a));
	}

}
