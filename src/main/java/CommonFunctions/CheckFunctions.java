/*
 * Reports whether a string parses as an int or as a double by attempting the parse and catching
 * its failure.
 */
package CommonFunctions;

public class CheckFunctions {
	public static boolean CheckIfInteger(String tmpString)
	{
		try {
			Integer.parseInt(tmpString);
		}
		catch (NumberFormatException num)
		{
			return false;
		}
		return true;
	}
	
	public static boolean CheckIfDouble(String tmpString)
	{
		try {
			Double.parseDouble(tmpString);
		}
		catch (NumberFormatException num)
		{
			return false;
		}
		return true;
	}

}
