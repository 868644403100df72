/*
 * Applies the results of background loading and sending to the conversation screen on the
 * handler's thread. It updates the activity's adapter, title panel and empty-state view.
 */
package co.dortarel.sip1.messages;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles codes posted to this handler: 0 rebuilds the whole list from the activity's loaded
 * fields, 1 replaces one changed message, 2 only redraws, 3 sets presence from arg1, and 4 shows
 * the error text in obj.
 */
final class MessagesHandler extends Handler
{
    final MessagesActivity activity;

    MessagesHandler(final MessagesActivity messagesActivity)
    {
        activity = messagesActivity;
    }
        
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                activity.adapter.setContact(activity.contact);
                activity.adapter.setMessages(activity.messages);
                activity.markIncomingAsRead();
                activity.finishLoading();
                activity.reloadIfPending();
                // A null messages field, which the repository returns for an unknown type, counts
                // as empty.
                if (activity.messages!=null && activity.messages.size() > 0)
                {
                	activity.hideEmptyMessage();
                }
                else
                {
                	activity.showEmptyMessage();
                }
                activity.adapter.notifyDataSetChanged();
                break;
            // The obj here is a messaging Message, not the Android one.
            case 1:
            	final com.jalvatra.messaging.Message newMsg = (com.jalvatra.messaging.Message)msg.obj;
                // A null payload is skipped, with no redraw.
                if (newMsg != null)
                {
                    activity.adapter.updateMessage(newMsg);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
            	activity.adapter.notifyDataSetChanged();
                break;
            case 3:
            	activity.titlePanel.setPresence(msg.arg1);
                break;
            case 4:
            	// The obj must be a String; SendCallback posts the registration error text with
            	// this code.
            	Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
