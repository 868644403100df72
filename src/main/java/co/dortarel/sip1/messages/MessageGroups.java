package co.dortarel.sip1.messages;

import android.util.SparseArray;

import java.util.Vector;

/**
 * Class represents the groups of messages.
 * 
 * It can be used as adapter that aggregates groups flattening them into single
 * level conversation threads list It can also be used as easy to maintain data
 * structure that allows updating group by group
 * 
 */
public final class MessageGroups
{

	/**
	 * Shared empty vector stored in place of null, so size() and get() never see a null group.
	 */
	private final Vector emptyList = new Vector(0);

	/**
	 * SparseArray keeps keys sorted, so groups are flattened in ascending type order, not
	 * insertion order.
	 */
	private final SparseArray groups = new SparseArray(20);

	/**
	 * Adds a group of conversation threads Other group with same type will
	 * replace it
	 * 
	 * @param type
	 *            Type of conversation threads group
	 * @param group
	 *            List of conversation threads
	 */
	public void setGroup(final int type, Vector group)
	{
		if (group == null)
			group = emptyList;
		groups.put(type, group);
	}

	/**
	 * Return total number of conversation threads
	 * 
	 * @return Total number of conversation threads from all groups
	 */
	public int size()
	{
		int size = 0;
		for (int i = 0; i < groups.size(); i++)
		{
			final int type = groups.keyAt(i);
			final Vector group = (Vector) groups.get(type);
			size += group.size();
		}
		return size;
	}

	/**
	 * Returns a conversation thread of given global location
	 * 
	 * @param position
	 *            - desired thread position
	 * @return {@link com.jalvatra.messaging.MessageThread} instance
	 */
	public Object get(int position)
	{
		int start = 0;
		for (int i = 0; i < groups.size(); i++)
		{
			// Get group type and threads
			final int type = groups.keyAt(i);
			final Vector group = (Vector) groups.get(type);

			// Check if position is in this group
			final int nextStart = start + group.size();
			// Example: group sizes 2 and 3 with position 3 gives start 2, nextStart 5, so the
			// second group at offset 1.
			if (position < nextStart)
			{
				// Return thread from this group
				final int offset = position - start;
				return group.get(offset);
			}
			// or look for group that would contain it
			else
			{
				start = nextStart;
			}
		}
		// Reached when position is at least size().
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * Method clears all conversation threads replacing their vectors of
	 * messages with empty one
	 */
	public void clear()
	{
		// Keys are kept and only their lists replaced, so the loop's indexes stay valid.
		for (int i = 0; i < groups.size(); i++)
		{
			// Get group type
			final int type = groups.keyAt(i);
			// Set empty list
			groups.put(type, emptyList);
		}
	}
}
