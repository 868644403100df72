/*
 * Callback interface a contact list screen implements, so rows can ask it for icons, photos and
 * presence, and pass it their clicks and context menu events.
 */
package co.dortarel.sip1.contacts;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.jalvatra.contacts.Contact;

/**
 * What a contact list row shows and does, supplied by the screen that lists it.
 */
public interface ContactListCallbacks {
	void onItemClick(ContactItem item);

	void onDetailsClick(Contact contact);

	Bitmap getAvatar(Contact contact);

	int getIcon(Contact contact);

	boolean showsPresence(Contact contact);

	int getActionIcon(Contact contact);

	void onCreateContextMenu(ContactItem item, ContextMenu menu);

	boolean onContextItemSelected(ContactItem item, int featureId, MenuItem menuItem);
}
