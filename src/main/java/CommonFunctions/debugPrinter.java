/*
 * Prints a string to standard output, skipping null values.
 */
package CommonFunctions;

public class debugPrinter {
	public static void printLine(String myString)
	{
		if(myString!=null)
		{
			System.out.println(myString);
		}
	}
}
