/*
 * Starts the SIP service only when start-on-boot is enabled, the app is activated and credentials
 * exist, marking the start as automatic first. The intent's action is not checked, so any
 * delivered broadcast runs the same test.
 */
package co.dortarel.sip1.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.util.AppLog;

public class ServiceAutoStarter extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		AppLog.info("ServiceAutoStarter.onReceive()");
		
		if (VippieApplication.getSettings().isStartOnBootEnabled() && VippieApplication.isActivated() && VippieApplication.hasCredentials()) {
			AppLog.info("Register triggered after phone boot");
			VippieApplication.setAutoStarted(true);
			VippieApplication.startSipService();
		} else {
			AppLog.info("ServiceAutoStarter - Service service start skipped");
		}
	}
}
