/*
 * Stores credentials, registers alice with the engine, sets her VPS balance, installs the contacts
 * provider and binds a started SipService before launching Main. A bounded loop then follows each
 * started activity, keeping unfinished screens on a stack to return to. Finally the settled
 * screen's decor view is drawn to a PNG, and its visible text is printed by a recursive walk.
 */
package co.dortarel.sip1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import co.dortarel.sip1.service.SipService;
import co.dortarel.sip1.settings.SettingsStore;

import com.android.providers.contacts.ContactsProvider;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.VpsServer;

/**
 * The start command (README, "Start"): launches Main as Android would, with the stand-ins in
 * place (the engine's registrar knows alice/secret, the VPS stand-in has her balance), follows
 * the activities it starts, saves target/start.png of the screen that shows and prints its text.
 * Run it with: mvn -q test -Dtest=StartCommand
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartCommand {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingsStore store = VippieApplication.getSettings().getPreferenceStore();
		store.setString("settings_key_user_name", "alice");
		store.setString("settings_key_password", "secret");
		store.setString("settings_key_sip_server", "sip.example.org");
		store.save();
		PJSIPWrapper.addRegistrarAccount("alice", "secret");
		VpsServer.setBalance("alice", "12,5 EUR");
		ServiceController<SipService> service = Robolectric.buildService(SipService.class).create().startCommand(0, 1);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), service.get().onBind(new Intent()));

		// Registers the contacts provider under the ContactsContract authority, so screens that
		// query contacts get a working provider.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Main.class);
		Activity screen = Robolectric.buildActivity(Main.class, launch).setup().get();
		// Follow what each screen starts; a screen that finishes hands over to the one below it.
		java.util.ArrayList<Activity> stack = new java.util.ArrayList<Activity>();
		// At most ten hand-overs, so screens that keep starting each other cannot loop forever.
		for (int i = 0; i < 10; i++) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			settle();
			// A screen may start its successor only after the engine or a posted task answers, so
			// the intent is read again after settling.
			if (next == null)
				next = shadowOf(screen).getNextStartedActivity();
			if (!screen.isFinishing())
				stack.add(screen);
			if (next != null) {
				System.out.println("started: " + next.getComponent().getClassName());
				// The engine service the SIP manager asked for is already running and says so.
				service.startCommand(0, 2 + i);
				// The next activity is built from the class named in the intent and is given that
				// intent, as the system would do.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				continue;
			}
			// When nothing was started and the screen is finishing, the one below it is shown
			// again; otherwise the current screen is the final one.
			if (screen.isFinishing() && !stack.isEmpty()) {
				screen = stack.remove(stack.size() - 1);
				continue;
			}
			break;
		}
		// Thirty more rounds, each advancing the main looper 2.5 s in total, let delayed work
		// finish before the capture.
		for (int i = 0; i < 30; i++)
			settle();
		System.out.println("showing: " + screen.getClass().getName());

		View decor = screen.getWindow().getDecorView();
		// The bitmap takes the decor's laid-out size, bounded by the w360dp-h640dp-mdpi screen
		// configured on the class.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved: target/start.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
		printText(decor);
		service.destroy();
	}

	/** Lets the stand-ins' threads and the main looper run: the engine answers from its own thread. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(20);
			PJSIPWrapper.awaitIdle();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		}
	}

	private static void printText(View view) {
		// Hidden views and everything under them are skipped; visible TextViews with text are
		// printed, and groups are walked child by child in order.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
				System.out.println("text: " + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				printText(group.getChildAt(i));
		}
	}
}
