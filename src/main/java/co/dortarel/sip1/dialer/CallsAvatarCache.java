/*
 * Avatar cache for CallsAdapter. A load request is forwarded to the adapter's avatar loader. A
 * finished load is stored by the base cache and then redraws the list.
 */
package co.dortarel.sip1.dialer;

import android.graphics.Bitmap;

import co.dortarel.sip1.contacts.ImageCache;

final class CallsAvatarCache extends ImageCache {

    final CallsAdapter owner;

    CallsAvatarCache(CallsAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public synchronized final void onImageLoaded(String uri, Bitmap avatar) {
        super.onImageLoaded(uri, avatar);
        // Runs after super stores the bitmap, so the redraw's getBitmap calls find the new image.
        owner.notifyDataSetChanged();
    }

    @Override
    protected final void onLoadRequested(String uri) {
        super.onLoadRequested(uri);
        owner.avatarLoader.loadAvatar(uri, this, owner.activity, owner.handler);
    }
}
