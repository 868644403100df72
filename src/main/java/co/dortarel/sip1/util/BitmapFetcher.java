/*
 * Supplies the bitmap for an identifier on the cache's worker thread.
 */
package co.dortarel.sip1.util;

import android.graphics.Bitmap;

public interface BitmapFetcher {
  Bitmap fetch(Object id);
}
