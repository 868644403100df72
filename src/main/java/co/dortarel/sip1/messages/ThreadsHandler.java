package co.dortarel.sip1.messages;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.Vector;

final class ThreadsHandler extends Handler
{

	final MsgThreadsActivity activity;

	ThreadsHandler(final MsgThreadsActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Code 0 replaces one group, with its type in arg1. Code 1 replaces every group from a
		// type-to-Vector SparseArray. Code 2 only redraws.
		case 0:
		{
			// Get the type and threads
			final int type = msg.arg1;
			final Vector threads = (Vector) msg.obj;
			// Set the threads
			activity.threadsList.insertThreads(type, threads);

			// Show empty or list
			if (activity.threadsList.getThreadCount() == 0)
			{
				// The empty view depends on the total across all groups, so one empty group still
				// shows the list if another group has threads.
				activity.showEmptyList();
			}
			else
			{
				activity.hideEmptyList();
			}
			break;
		}
		case 1:
		{
			// Get threads type/object map
			final SparseArray groups = (SparseArray) msg.obj;
			// For every group
			for (int i = 0; i < groups.size(); i++)
			{
				// Get type and threads
				final int type = groups.keyAt(i);
				final Vector threads = (Vector) groups.get(type);
				// Set group
				activity.threadsList.insertThreads(type, threads);
			}

			// Show empty or list
			if (activity.threadsList.getThreadCount() == 0)
			{
				activity.showEmptyList();
			}
			else
			{
				activity.hideEmptyList();
			}
			break;
		}
		case 2:
		{
			// Update will automagically redraw list
			activity.threadsList.refresh();
			break;
		}
		}
	}
}
