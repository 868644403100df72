package co.dortarel.sip1.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.jalvatra.sip.ae;
import com.jalvatra.sip.az;

public final class MwiManager extends ae {
	Context context;
	private BroadcastReceiver mwiReceiver;

	protected MwiManager(Context context) {
		mwiReceiver = new MwiReceiver(this);
		this.context = context;
	}

	@Override
	protected final void a(az config) {
		super.a(config);
		context.registerReceiver(mwiReceiver, new IntentFilter("co.dortarel.sip1.MWI"));
	}

	@Override
	protected final void a() {
		super.a();
		try {
			context.unregisterReceiver(mwiReceiver);
			return;
		} catch (Exception e) {
			// receiver may not be registered
			return;
		}
	}
}
