/*
 * Toggles the in-call keypad from the options popup. When shown, it plays an enter animation and
 * takes vibrate and key-tone settings from the app config. When hidden, it turns both off first
 * and then plays the exit animation. The popup is closed in either case.
 */
package co.dortarel.sip1.dialer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import com.jalvatra.settings.ConfigSettings;

/** Shows or hides the in-call keypad. Closes popup. */
final class DialpadClickListener implements View.OnClickListener {
	final ActiveCallOptionsPopup owner;

	DialpadClickListener(ActiveCallOptionsPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final boolean shouldAnimate = true;
		// Visibility is read through ActiveCallView.isDialpadVisible, so an INVISIBLE keypad
		// counts as hidden and is shown here.
		if (!owner.owner.isDialpadVisible()) {
			owner.owner.dialpad.setVisibility(View.VISIBLE);

			if (shouldAnimate) {
				Animation anim = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.dialpad_animation2);
				owner.owner.dialpad.startAnimation(anim);
			}

			// Settings are read on each show, so changes to the vibrate and key-tone options take
			// effect the next time the keypad opens.
			final ConfigSettings configSettings = VippieApplication.getSettings();

			owner.owner.dialpad.setVibrateEnabled(configSettings.isVibrateEnabled());
			owner.owner.dialpad.setSoundEnabled(configSettings.isKeytonesEnabled());
		} else if (owner.owner.isDialpadVisible()) {
			// Feedback is switched off before the keypad is hidden, so a hidden keypad gives no
			// vibration or tones.
			owner.owner.dialpad.setVibrateEnabled(false);
			owner.owner.dialpad.setSoundEnabled(false);

			if (shouldAnimate) {
				Animation anim = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.dialpad_animation);
				owner.owner.dialpad.startAnimation(anim);
			}

			owner.owner.dialpad.setVisibility(View.GONE);
		}

		// Runs after either branch, so the popup closes whether the keypad was opened or hidden.
		owner.close();
	}
}
