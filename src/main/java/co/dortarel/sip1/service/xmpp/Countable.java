/*
 * Exposes an item count, an upper limit and an emptiness check.
 */
package co.dortarel.sip1.service.xmpp;

interface Countable {

	int getCount();	

	int getLimit();

	boolean isEmpty();

}
