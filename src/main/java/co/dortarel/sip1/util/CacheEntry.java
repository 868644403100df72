/*
 * Holds one cached bitmap, which is null when its fetch failed.
 */
package co.dortarel.sip1.util;

import android.graphics.Bitmap;

final class CacheEntry {
  public Bitmap bitmap;

  public CacheEntry(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
