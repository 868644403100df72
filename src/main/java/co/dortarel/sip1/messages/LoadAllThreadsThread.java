package co.dortarel.sip1.messages;

import android.os.Handler;
import android.util.SparseArray;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.messaging.MessageThread;

import java.util.Vector;

final class LoadAllThreadsThread extends Thread
{

	private Handler listener;

	/**
	 * Sets the handler that will be notified when threads are loaded
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler)
	{
		this.listener = handler;
	}

	@Override
	public final void run()
	{
		// Prepare storage for groups
		final SparseArray groups = new SparseArray(4);
		// For every supported group
		int[] types = MsgThreadsActivity.getThreadTypes();
		// Null results are stored as they are, and the receiver decides how to treat them.
		for (int i = 0; i < types.length; i++)
		{
			// Get the type
			final int type = types[i];
			// Load the messages
			final Vector threads = loadMessages(type);
			// Add it to list
			groups.put(type, threads);
		}
		// Notify handler
		if (listener != null)
		{
			// Code 1 lets ThreadsHandler replace every group in one pass, with a single empty
			// check afterwards.
			listener.sendMessage(listener.obtainMessage(1, groups));
		}
	}

	/**
	 * Method responsible for loading the messages
	 * 
	 */
	private static Vector loadMessages(final int type)
	{
		// Get the threads
		final Vector threads = VippieApplication.getMessageManager().getThreads(type);
		if (threads != null)
		{
			// Load the avatars
			for (int i = 0; i < threads.size(); i++)
			{
				// Get thread
				final MessageThread thread = (MessageThread) threads.elementAt(i);
				// Load avatar and set them to thread
				thread.setContact(VippieApplication.getContactStore().findContact(thread.getAddress(), true));
			}
		}
		return threads;
	}
}
