package co.dortarel.sip1.messages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The SIP engine (its stand-in and far end) started as the app starts it, for alice at sip.example.org. */
final class SipEngine {
	private ServiceController<SipService> service;

	void start() throws Exception {
		SettingManagerImpl.reset();
		PJSIPWrapper.reset();
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SipService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.get().onBind(new Intent()));
		VippieApplication.getSipManager();
		service.startCommand(0, 1);
		for (int i = 0; i < 100 && !VippieApplication.getSipManager().getCallsManager().isStarted(); i++)
			settle();
		assertTrue(VippieApplication.getSipManager().getCallsManager().isStarted());
	}

	void register() throws Exception {
		VippieApplication.register();
		for (int i = 0; i < 100 && !VippieApplication.isRegistered(); i++)
			settle();
		assertTrue(VippieApplication.isRegistered());
	}

	void stop() {
		service.destroy();
	}

	/** Lets the app's threads, the engine's thread and the main looper run dry. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(10);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
