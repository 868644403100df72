/*
 * A BitmapCallback that is also a Runnable: it keeps a delivered photo, posts itself to the
 * handler, and on that thread stores the photo in the cache under its key unless the loader was
 * cleared or the activity is finishing.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import co.dortarel.sip1.util.BitmapCallback;

/**
 * Hands a late photo to its image cache on the UI thread.
 */
final class AvatarCacheCallback implements BitmapCallback, Runnable {
	final ContactAvatarLoader loader;
	final String key;
	final ImageCache cache;
	final Activity activity;
	final Handler handler;
	private Bitmap bitmap;

	AvatarCacheCallback(ContactAvatarLoader loader, String key, ImageCache cache, Activity activity, Handler handler) {
		this.loader = loader;
		this.key = key;
		this.cache = cache;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A null bitmap means there is no photo, so nothing is posted.
		if (bitmap != null) {
			this.bitmap = bitmap;
			handler.post(this);
		}
	}

	@Override
	public final void run() {
		// Both checks run when the post executes, not when the photo was asked for, so a clear or
		// finish in between still drops it.
		if (!loader.cleared && !activity.isFinishing()) {
			cache.onImageLoaded(key, bitmap);
		}
	}
}
