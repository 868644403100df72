/*
 * Checks that the predefined XMPP account takes over the SIP login once SIP registration succeeds.
 * The test asserts that the app started XmppService, resets settings, tables and the SIP wrapper,
 * then stores a SIP login and makes the wrapper's registrar accept it. It creates SipService,
 * binds it for the app, and creates XmppService. It adds the predefined account with a different
 * login, starts SIP and registers. It then polls the database until that account carries the SIP
 * login and is connected, and finally checks that only one handler remains.
 */
package co.dortarel.sip1.settings.social;

import static co.dortarel.sip1.settings.social.Hub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.service.hub.HubService;
import co.dortarel.sip1.service.hub.db.AccountMapper;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;
import co.dortarel.sip1.service.xmpp.core.XmppManagerImpl;
import co.dortarel.sip1.service.xmpp.core.XmppService;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.settings.SettingsStore;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {
	private ServiceController<XmppService> xmpp;
	private ServiceController<SipService> sip;

	@After
	public void tearDown() {
		xmpp.destroy();
		sip.destroy();
	}

	@Test
	public void thePredefinedAccountTakesTheSipLoginOnceRegistered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The check runs before any reset, since it is about what the app started at launch.
		assertEquals(XmppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		SettingManagerImpl.reset();
		Hub.clear();
		PJSIPWrapper.reset();
		SettingsStore settings = VippieApplication.getSettings().getPreferenceStore();
		settings.setString("settings_key_user_name", "ivan");
		settings.setString("settings_key_password", "secret");
		settings.setString("settings_key_sip_server", "sip.example.org");
		// The registrar account uses the same login and password as the stored settings, so
		// registration can succeed.
		PJSIPWrapper.addRegistrarAccount("ivan", "secret");
		sip = Robolectric.buildService(SipService.class).create();
		// Any bindService for SipService is then answered with this instance's binder, so the app
		// talks to the service the test created.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), sip.get().onBind(new Intent()));
		xmpp = Robolectric.buildService(XmppService.class).create();
		HubService hub = new HubService();
		// The login given here differs from the SIP one, so the final check shows it was replaced.
		hub.addAccount(Hub.account(AccountType.PREDEFINED, "nobody", "none"));
		hub.shutdown();
		VippieApplication.getSipManager().start();
		sip.startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Registration is attempted only after the calls manager has started.
				return VippieApplication.getSipManager().getCallsManager().isStarted();
			}
		});
		VippieApplication.register();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The account is read again from the database on each poll, because the new login
				// is checked on the stored row.
				XmppAccount account = AccountMapper.getByType(VippieDatabaseHelper.getDatabase(), AccountType.PREDEFINED);
				return "ivan".equals(account.getLogin())
						&& VippieApplication.getXmppManager().getConnectionState(account) == ConnectionState.CONNECTED;
			}
		});
		// the handler of the old login is gone: one account, one handler
		assertEquals(1, XmppManagerImpl.instance().getUnmodifiableHandlers().size());
	}
}
