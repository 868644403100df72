/*
 * Resolves a key to a contact through the shared ContactStore and asks for its photo. A photo that
 * is already loaded is applied at once; otherwise an AvatarViewCallback or AvatarCacheCallback
 * that holds this loader receives it later and checks the cleared flag before using it.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.contacts.Contact;

/**
 * Loads the photo of the contact with a number or SIP user into a view or an image cache; late
 * photos arrive through the handler.
 */
public final class ContactAvatarLoader {
	/** Set by clear: photos that arrive later are dropped. */
	volatile boolean cleared;

	public final void loadAvatar(String key, AvatarValidator validator, ImageView view, Activity activity, Handler handler) {
		// Passing false means an unknown key yields no contact and no photo, and the view is left
		// as it was.
		final Contact contact = VippieApplication.getContactStore().findContact(key, false);
		if (contact != null) {
			final Bitmap bitmap = VippieApplication.getContactStore().getPhoto(contact,
					new AvatarViewCallback(this, validator, view, activity, handler));
			// A non-null result is a photo that was already loaded and is set at once. A null
			// result means the callback will deliver it later, if there is one.
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
	}

	public final void loadAvatar(String key, ImageCache cache, Activity activity, Handler handler) {
		final Contact contact = VippieApplication.getContactStore().findContact(key, false);
		if (contact != null) {
			final Bitmap bitmap = VippieApplication.getContactStore().getPhoto(contact,
					new AvatarCacheCallback(this, key, cache, activity, handler));
			if (bitmap != null) {
				cache.onImageLoaded(key, bitmap);
			}
		}
	}

	public final void clear() {
		// The flag is never reset, so a cleared loader drops every later photo; a screen that
		// needs photos again must make a new loader.
		cleared = true;
	}
}
