/*
 * Caches bitmaps by key, marking a key as requested on its first lookup and storing the bitmap
 * once a loader delivers it; all map access holds this object's lock.
 */
package co.dortarel.sip1.contacts;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Images by key; the first request for a key asks onLoadRequested to load it, and the result
 * comes back through onImageLoaded.
 */
public class ImageCache {
	/** Requested keys map to null until their image arrives. */
	private final Map images = new HashMap();

	public synchronized void onImageLoaded(String key, Bitmap bitmap) {
		images.put(key, bitmap);
	}

	/**
	 * Called from getBitmap with the lock already held, so every other cache call waits until an
	 * override returns.
	 */
	protected void onLoadRequested(String key) {
		synchronized (this) {
			images.put(key, null);
		}
	}

	/**
	 * Returns null before a load finishes; only the first lookup of a key calls onLoadRequested,
	 * and later ones just read the null placeholder.
	 */
	public final synchronized Bitmap getBitmap(String key) {
		if (!images.containsKey(key)) {
			onLoadRequested(key);
		}
		return (Bitmap) images.get(key);
	}
}
