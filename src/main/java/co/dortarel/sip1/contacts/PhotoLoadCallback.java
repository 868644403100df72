/*
 * Hands a late-loaded photo from the loader's thread to the contact info screen's handler, which
 * shows it unless release was called.
 */
package co.dortarel.sip1.contacts;

import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapCallback;

/**
 * Shows a contact photo that loaded late, unless released.
 */
final class PhotoLoadCallback implements BitmapCallback, Runnable {
	final ContactInfoActivity activity;
	/**
	 * volatile so that a release made on the UI thread is seen by the loader thread's check.
	 */
	private volatile boolean released;
	private Bitmap bitmap;

	PhotoLoadCallback(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (!released && bitmap != null) {
			this.bitmap = bitmap;
			activity.handler.post(this);
		}
	}

	@Override
	public final void run() {
		// Checked again because release can happen after the post but before this runs.
		if (!released) {
			activity.photoView.setImageBitmap(bitmap);
		}
	}

	final void release() {
		released = true;
	}
}
