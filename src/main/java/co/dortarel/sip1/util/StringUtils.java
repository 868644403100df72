/*
 * Two null-tolerant tests for empty text that differ only in whether whitespace counts.
 */
package co.dortarel.sip1.util;

/**
* String utility functions.
*/
public final class StringUtils {

	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	public static boolean isBlank(String val)
	{
		if(val == null)
		{
			return true;
		}
		// trim removes every character up to the space, so tabs and newlines alone also count as
		// blank.
		return val.trim().equals("");
	}

	/**
	 * Null and empty strings count as empty; whitespace does not.
	 */
	public static boolean isEmpty(String val)
	{
		return val == null || val.length() == 0;
	}
}
