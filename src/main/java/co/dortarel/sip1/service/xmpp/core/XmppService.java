/*
 * Android service that keeps the shared XMPP manager running for its own lifetime. onCreate starts
 * the manager with the application database, and onDestroy stops it before the superclass
 * teardown.
 */
package co.dortarel.sip1.service.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;

import com.jalvatra.util.AppLog;

public class XmppService extends Service {
    /**
     * Returns null, so clients can start this service but cannot bind to it.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.debug("XMPP service - started");
        PreferenceManager.getDefaultSharedPreferences(this);
        VippieApplication.getXmppManager().start(VippieDatabaseHelper.getDatabase());
	}
	
	@Override
	public void onDestroy() {
        VippieApplication.getXmppManager().stop();
		AppLog.debug("XMPP service - stopped");
		super.onDestroy();
	}
}
