/*
 * Takes the dial target from an incoming intent's data URI and starts a call to it through the
 * application, using the context given at construction.
 */
package co.dortarel.sip1.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.SipUri;

/**
 * Hands what an intent carries on to the dialer.
 */
public final class IntentUtils {
	private final Context context;

	public IntentUtils(Context context) {
		this.context = context;
	}

	/**
	 * Carries the data and the extras over, not the action.
	 */
	public static void copyIntentData(Intent from, Intent to) {
		if (from == null)
			return;
		if (from.getData() != null)
			to.setData(from.getData());
		if (from.getExtras() != null)
			to.putExtras(from.getExtras());
	}

	/**
	 * An intent with a number or address as its data (tel:, sip:) calls it.
	 */
	public final void handle(Intent intent) {
		Uri data = intent.getData();
		if (data == null)
			return;
		// This is the part after the scheme, so tel:123 gives 123; an intent whose data has no
		// such part is ignored.
		String number = data.getSchemeSpecificPart();
		if (number == null || number.length() == 0)
			return;
		// The text is parsed into a SIP URI and passed on with the context.
		SipUri callee = SipUri.parse(number);
		VippieApplication.startCall(context, callee, 1);
		// The parsed callee is released as soon as startCall returns.
		callee.release();
	}
}
