package CommonFunctions;

public class debugPrinter {
	public static void printLine(String myString)
	{
		String input = null;
		input=myString;
		if(input!=null)
		{
			System.out.println(input);
		}
	}
}
