package co.dortarel.sip1.util;

import android.graphics.Bitmap;

/**
 * Used in conjunction with {@link BitmapCache}. Should be implemented by callers interested in
 * results of asynchronous bitmap load.
 * 
 */
public interface BitmapCallback {
  /**
   * Called when bitmap was loaded. Receives the cache's default bitmap when loading the bitmap
   * failed.
   * 
   * @param bitmap bitmap loaded.
   */
  void onBitmapLoaded(Bitmap bitmap);
}
