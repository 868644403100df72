/*
 * Broadcast receiver that reads the message id and SIP status from the intent, logs them with the
 * recipient, and stores the derived status through the message manager.
 */
package co.dortarel.sip1.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.util.AppLog;

/**
 * Sets a sent SIP message's status from the engine's send result
 * (co.dortarel.sip1.MESSAGE_SEND_STATUS): a 2xx answer marks it sent (4), any other one failed (32).
 */
public final class MessageStatusReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final long messageId = intent.getLongExtra("EXTRA_MESSAGE_ID", -1L);
		final int code = intent.getIntExtra("EXTRA_STATUS", 0);
		AppLog.debug(String.format("SIP message %d to %s: %d", messageId, intent.getStringExtra("EXTRA_MESSAGE_TO"), code));
		// Integer division gives the status class: 202 / 100 is 2, so sent; 486 / 100 is 4, so
		// failed; a missing status reads as 0 and fails too.
		VippieApplication.getMessageManager().setStatus(messageId, code / 100 == 2 ? 4 : 32);
	}
}
