/*
 * Checks that LogCollector.showProgress starts a GlobalDialog activity that shows a ProgressDialog
 * with the log progress message. It then checks that hideProgress, once the main looper has run,
 * dismisses the dialog and finishes the activity, and that the same intent later finishes its
 * activity at once.
 */
package co.dortarel.sip1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalDialogTest {

	@Test
	public void showsTheDialogItIsStartedWithAndClosesWithIt() {
		LogCollector collector = new LogCollector();
		collector.showProgress();
		// The start is recorded on the application's shadow rather than an activity's, because the
		// activity is started through the application.
		Intent started = shadowOf(VippieApplication.getInstance()).getNextStartedActivity();
		GlobalDialog host = Robolectric.buildActivity(GlobalDialog.class, started).setup().get();
		// Only the dialog shows: the host has no title and lets the screen below show through.
		assertFalse(host.getWindow().hasFeature(Window.FEATURE_ACTION_BAR));
		assertTrue(host.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent }).getBoolean(0, false));

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(host.getString(R.string.log_progres_message), shadowOf(dialog).getMessage().toString());

		collector.hideProgress();
		// Runs any work queued on the main looper, so the dismissal has happened before the checks
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(host.isFinishing());
		// Each dialog is shown once: starting the same intent again finds nothing.
		assertTrue(Robolectric.buildActivity(GlobalDialog.class, started).setup().get().isFinishing());
	}
}
