/*
 * Receives incoming-SMS broadcasts and only writes each intent's action to the debug log; it reads
 * no message content.
 */
package co.dortarel.sip1.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.AppLog;

/**
 * Base of the receivers that are told of incoming SMS; it only logs them.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action appears as the text null, by string concatenation.
		AppLog.debug("SMS received: " + intent.getAction());
	}
}
