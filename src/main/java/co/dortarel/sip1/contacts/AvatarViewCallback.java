/*
 * Like AvatarCacheCallback, but the photo goes straight into an ImageView, and an optional
 * AvatarValidator can still reject it if the view has been reused for another item.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import co.dortarel.sip1.util.BitmapCallback;

/**
 * Puts a late photo into its view on the UI thread, if it is still wanted there.
 */
final class AvatarViewCallback implements BitmapCallback, Runnable {
	final ContactAvatarLoader loader;
	final AvatarValidator validator;
	final ImageView view;
	final Activity activity;
	final Handler handler;
	private Bitmap bitmap;

	AvatarViewCallback(ContactAvatarLoader loader, AvatarValidator validator, ImageView view, Activity activity, Handler handler) {
		this.loader = loader;
		this.validator = validator;
		this.view = view;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A null bitmap is dropped here, so the view keeps whatever image it already has.
		if (bitmap != null) {
			this.bitmap = bitmap;
			handler.post(this);
		}
	}

	@Override
	public final void run() {
		// The checks are made on the handler's thread at delivery time. A cleared loader, a
		// finishing activity, or a validator that returns false leaves the view untouched.
		if (!loader.cleared && !activity.isFinishing() && (validator == null || validator.isValid())) {
			view.setImageBitmap(bitmap);
		}
	}
}
