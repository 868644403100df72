/*
 * Broadcast receiver that reads sender and body from the intent extras, logs them with the content
 * type, saves an UnsavedMessage through the message manager and then shows the new message
 * notification.
 */
package co.dortarel.sip1.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.util.AppUtils;

import com.jalvatra.util.AppLog;

import java.util.Calendar;

/**
 * Stores each SIP message the engine receives (co.dortarel.sip1.MESSAGE_RECEIVED) as a received
 * message of its sender's conversation, and tells of it in the status bar; the store tells the open
 * screens.
 */
public final class MessageReceivedReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String from = intent.getStringExtra("EXTRA_MESSAGE_FROM");
		final String body = intent.getStringExtra("EXTRA_MESSAGE_BODY");
		AppLog.debug(String.format("SIP message received from %s (%s)", from, intent.getStringExtra("EXTRA_CONTENT_TYPE")));
		// The time saved is the device clock's at receipt, not one carried by the intent.
		VippieApplication.getMessageManager().saveMessage(
				new UnsavedMessage(-1L, 0, from, body, Calendar.getInstance().getTime(), 0, -1L));
		AppUtils.showNewMessageNotification(context);
	}
}
