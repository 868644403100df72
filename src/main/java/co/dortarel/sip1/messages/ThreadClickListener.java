/*
 * Opens the tapped conversation. The thread at the clicked position is taken from the activity's
 * thread list and handed to the activity's openThread method.
 */
package co.dortarel.sip1.messages;

import android.view.View;
import android.widget.AdapterView;

final class ThreadClickListener implements android.widget.AdapterView.OnItemClickListener
{
   final MsgThreadsActivity activity;

   ThreadClickListener(final MsgThreadsActivity messagesThreadsActivity)
   {
      activity = messagesThreadsActivity;
   }

   @Override
   public final void onItemClick(AdapterView view, View row, int position, long id)
   {
      final com.jalvatra.messaging.MessageThread thread = activity.threadsList.getThread(position);
      activity.openThread(thread);
   }
}
