package co.dortarel.sip1.messages;

import android.os.Handler;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.messaging.MessageThread;

import java.util.Vector;

final class LoadThreadsThread extends Thread
{

	private int type;

	private Handler listener;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Type of conversations to load
	 */
	public LoadThreadsThread(int type)
	{
		super();
		this.type = type;
	}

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
		// Get the threads
		final Vector threads = VippieApplication.getMessageManager().getThreads(type);
		// A null result skips avatar loading and still reaches the handler as a null obj.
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
		// Notify handler
		if (listener != null)
		{
			// Code 0 with the type in arg1, as ThreadsHandler expects. Avatars were loaded here so
			// the handler thread does no loading.
			listener.sendMessage(listener.obtainMessage(0, type, 0, threads));
		}
	}
}
