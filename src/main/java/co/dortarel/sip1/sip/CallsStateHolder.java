package co.dortarel.sip1.sip;

import android.os.Handler;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.as;
import com.jalvatra.sip.au;
import com.jalvatra.sip.av;
import com.jalvatra.sip.br;

public class CallsStateHolder extends br {
	private Handler handler = new Handler();
	
	as[] calls;
	as activeCall;
	boolean notified = false;
	final Object lock = new Object();

	@Override
	public final void a(as[] calls, as activeCall) {
		handler.post(new CallsUpdate(this, calls, activeCall));
	}

	protected void onCallsUpdated(as[] calls, as activeCall) {
	}
	
	public final void setListening(boolean listening) {
		au callsManager = VippieApplication.getSipStack().getCallsManager();
		if (listening) {
			callsManager.a(this);
			return;
		}
		callsManager.b(this);
	}
	
	public final void stopListening() throws av {
		VippieApplication.getSipStack().getCallsManager().c(this);
	}
}
