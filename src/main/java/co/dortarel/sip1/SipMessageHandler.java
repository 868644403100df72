/*
 * Runs SIP work on the looper it is given: message 1 calls VippieApplication.doRegister, 2
 * doUnregister and 3 doStatusCheck; other codes are ignored.
 */
package co.dortarel.sip1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/* package */
final class SipMessageHandler extends Handler {
	public SipMessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1: {
				VippieApplication.doRegister();
				break;
			}
			case 2: {
				VippieApplication.doUnregister();
				break;
			}
			case 3: {
				VippieApplication.doStatusCheck();
				break;
			}
		}
	}
}
