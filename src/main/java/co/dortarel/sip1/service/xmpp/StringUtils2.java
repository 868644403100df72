package co.dortarel.sip1.service.xmpp;

/**
* String utility functions.
*/
public final class StringUtils2 {

	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	public static boolean isBlank(String val)
	{
		if(val == null)
		{
			return true;
		}
		return val.trim().equals("");
	}
}
