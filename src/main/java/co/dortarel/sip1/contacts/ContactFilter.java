package co.dortarel.sip1.contacts;

/**
 * Defines matching method.
 */
public interface ContactFilter {
	/**
	 * Checks if object matches the filter.
	 * @param contact contact item to check
	 * @return true if contact matches this filter
	 */
	boolean matches(ContactItem contact);
}
