/*
 * Hands a loaded bitmap to the owning audio content's handler: onBitmapLoaded stores a non-null
 * bitmap and posts this object, and run sets the bitmap on the owner's image. A cancel before the
 * load finishes blocks both steps, so a late load changes nothing.
 */
package co.dortarel.sip1.dialer.widget;

import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapCallback;

final class AudioArtLoader
        implements BitmapCallback, Runnable {

    final AudioContent owner;
    private boolean cancelled;
    private Bitmap pendingBitmap;

    AudioArtLoader(AudioContent audioContent) {
        this.owner = audioContent;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if  ((!this.cancelled) && (bitmap != null)) {
            this.pendingBitmap = bitmap;
            this.owner.runOnHandler(this);
        }
    }

    @Override
    public final void run() {
        // If cancel runs after posting (the view left the window and dropped its image), nothing
        // is applied.
        if (!this.cancelled) {
            this.owner.image.setImageBitmap(this.pendingBitmap);
        }
    }

    public final void cancel() {
        this.cancelled = true;
        this.pendingBitmap = null;
    }
}
