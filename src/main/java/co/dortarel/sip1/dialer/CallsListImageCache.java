package co.dortarel.sip1.dialer;

import android.graphics.Bitmap;

import co.dortarel.sip1.contacts.ImageCache;

final class CallsListImageCache extends ImageCache {

    final CallsListAdapter owner;

    CallsListImageCache(CallsListAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public synchronized final void onImageLoaded(String uri, Bitmap avatar) {
        super.onImageLoaded(uri, avatar);
        // Every load redraws all rows, so rows bound before the bitmap arrived can show it.
        owner.notifyDataSetChanged();
    }

    @Override
    protected final void onLoadRequested(String uri) {
        super.onLoadRequested(uri);
        owner.avatarLoader.loadAvatar(uri, this, owner.activity, owner.handler);
    }
}
