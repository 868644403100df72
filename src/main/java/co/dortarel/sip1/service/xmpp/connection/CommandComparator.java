/*
 * Orders commands by ascending priority, so the executor's PriorityQueue polls priority 0 before 1
 * before 2.
 */
package co.dortarel.sip1.service.xmpp.connection;

import co.dortarel.sip1.service.xmpp.commands.Command;

import java.util.Comparator;

final class CommandComparator implements Comparator {

	CommandComparator() {
	}

	@Override
	public final int compare(final Object obj1, final Object obj2) {
		final Command o1 = (Command) obj1;
		final Command o2 = (Command) obj2;

		// Negative when o1 should be polled first; equal priorities give 0.
		return o1.getPriority() - o2.getPriority();
	}
}
