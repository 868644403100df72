package co.dortarel.sip1.contacts;

import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapCallback;

/**
 * Avatar image loading callback
 */
final class AvatarLoadCallback implements BitmapCallback {
	/** Activity to be refreshed. */
	final ContactsActivity activity;
	
	/** When set, loaded bitmaps no longer refresh the activity. */
	private boolean loaded;
	
	/**
	 * @param activity contacts refresh activity
	 */
	AvatarLoadCallback(ContactsActivity activity) {
		this.activity = activity;
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// After markLoaded, bitmaps that arrive later no longer schedule activity updates.
		if (!loaded) {
			activity.scheduleUpdate();
		}
	}

	/**
	 * Mark as loaded.
	 */
	public final void markLoaded() {
		// This is one-way: nothing in this class resets the flag.
		loaded = true;
	}
}
