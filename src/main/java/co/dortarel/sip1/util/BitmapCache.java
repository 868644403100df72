/*
 * Caches bitmaps by identifier and loads missing ones in the background. On a hit, load returns
 * the bitmap at once. On a miss, it returns null and queues a BitmapLoadTask, which fetches the
 * bitmap, stores it and calls back. The map is locked on itself, so callers and the worker share
 * it.
 */
package co.dortarel.sip1.util;

import android.graphics.Bitmap;

import com.jalvatra.util.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Map from identifiers to bitmaps; missing bitmaps are fetched on a single background thread.
 * 
 */
public final class BitmapCache implements Cacheable {

  private final Map cache;
  private final ExecutorService executor;
  BitmapFetcher fetcher;
  Bitmap defaultBitmap;

  public BitmapCache(BitmapFetcher fetcher) {
    this.cache = new HashMap();
    // One worker thread runs queued tasks one at a time, in the order they were submitted.
    this.executor = Executors.newSingleThreadExecutor();
    this.fetcher = fetcher;
  }

  public final void clear() {
    synchronized (this.cache) {
      this.cache.clear();
    }
  }

  /**
   * An entry whose fetch failed yields null and no callback. Repeated misses queue several tasks,
   * but only the first one fetches.
   */
  public final Bitmap load(Object id, BitmapCallback callback) {
    Bitmap bitmap = null;
    CacheEntry cached = this.getCached(id);
    if (cached != null)
      bitmap = cached.bitmap;
    else {
      BitmapLoadTask task = new BitmapLoadTask(this, id, callback);
      try {
        this.executor.submit(task);
      } catch (Exception e) {
        AppLog.debug(e);
      }
    }

    return bitmap;
  }

  protected final CacheEntry getCached(Object id) {
    CacheEntry entry;
    synchronized (this.cache) {
      entry = (CacheEntry) this.cache.get(id);
    }
    return entry;
  }

  protected final void putCached(Object id, CacheEntry entry) {
    synchronized (this.cache) {
      this.cache.put(id, entry);
    }
  }
}
