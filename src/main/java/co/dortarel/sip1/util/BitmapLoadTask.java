/*
 * Runs on the cache's worker thread to fill one cache miss and report the result.
 */
package co.dortarel.sip1.util;

import android.graphics.Bitmap;

import com.jalvatra.util.AppLog;

final class BitmapLoadTask implements Runnable {
  final BitmapCache owner;
  private Object id;
  private BitmapCallback callback;

  public BitmapLoadTask(BitmapCache owner, Object id, BitmapCallback callback) {
    this.owner = owner;
    this.id = id;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Checks the cache again, since an earlier queued task may already have stored this
    // identifier.
    CacheEntry entry = this.owner.getCached(this.id);
    if (entry == null) {
      Bitmap bitmap = this.loadBitmap();
      // A failed fetch is cached too, as a null bitmap, so it is not retried.
      entry = new CacheEntry(bitmap);
      this.owner.putCached(this.id, entry);
    }

    if (this.callback != null) {
      Bitmap bitmap = entry.bitmap;
      if (bitmap == null)
        bitmap = this.owner.defaultBitmap;
      this.callback.onBitmapLoaded(bitmap);
    }
  }

  private Bitmap loadBitmap() {
    Bitmap bitmap = null;

    try {
      // Any Throwable from the fetcher is logged and becomes null.
      bitmap = owner.fetcher.fetch(id);
    } catch (Throwable e) {
      AppLog.error(String.format("Error while loading bitmap: %s", e));
    }

    return bitmap;
  }
}
