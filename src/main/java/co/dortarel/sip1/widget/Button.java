/*
 * A button that reports press, release and cancel to hooks a subclass can override, then lets
 * normal click handling run. A press vibrates for 30 ms through a vibrator shared by all buttons.
 * It also plays the key sound when a subclass supplies a sound pool.
 */
package co.dortarel.sip1.widget;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's button, used in its layouts.
 */
public class Button extends android.widget.Button {
	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The keys' press, release and long press, with their sound and vibration
	private static Vibrator vibrator;
	/**
	 * The sound's id in the pool; 0 means there is no sound.
	 */
	private int soundId;

	public Button(Context context) {
		super(context);
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void setVibrator(Vibrator vibrator) {
		// Static, so one call sets the vibrator for every button; null turns vibration off.
		Button.vibrator = vibrator;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	/**
	 * The pool the key's sound was loaded into; none by default.
	 */
	public SoundPool getSoundPool() {
		return null;
	}

	protected final void playSound() {
		final SoundPool pool = getSoundPool();
		// The sound plays at full volume on both channels, once, at normal speed.
		if (pool != null && soundId != 0)
			pool.play(soundId, 1f, 1f, 0, 0, 1f);
	}

	public void onPress() {
		if (vibrator != null)
			vibrator.vibrate(30L);
		playSound();
	}

	public void onRelease() {
	}

	public void onCancel() {
	}

	public boolean onLongPress() {
		return false;
	}

	/**
	 * Press and release reach the button before its click does.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled button skips the hooks but still passes the event on.
		if (isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onPress();
				break;
			case MotionEvent.ACTION_UP:
				onRelease();
				break;
			case MotionEvent.ACTION_CANCEL:
				onCancel();
				break;
			}
		}
		// The superclass result is always returned, so clicks and long clicks still work after the
		// hooks.
		return super.onTouchEvent(event);
	}
}
