/*
 * Builds a row for one call: an avatar image and a text label. The avatar starts as the
 * unknown-contact image and is replaced by a bitmap when the adapter's avatar cache holds one for
 * the call's key. The label comes from a contact lookup, with fallbacks to parts of the remote
 * URI.
 */
package co.dortarel.sip1.dialer;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.ContactManager;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipCall;

final class SingleCallRowBinder implements CallRowBinder {

    final CallsAdapter owner;

    public SingleCallRowBinder(CallsAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final View bindView(SipCall call, View view) {
        final SingleCallRowHolder holder;
        if (view == null) {
            view = owner.inflater.inflate(R.layout.new_calling_top_calls_sip_call_entry, null);
            holder = new SingleCallRowHolder(this);
            view.setTag(holder);
        } else {
            holder = (SingleCallRowHolder) view.getTag();
        }

        // add avatar

        if (holder.avatar == null) {
            // Child views are looked up only once per row view. Later binds of a recycled row
            // reuse them from the holder.
            holder.avatar = (ImageView) view.findViewById(R.id.call_avatar);
        }

        // Reset first, so a recycled row does not keep the previous call's avatar when this call
        // has nothing cached.
        holder.avatar.setImageResource(R.drawable.calling_unknown_image);

        final String displayName = call.getRemoteUri().getDisplayName();
        // The cache key is the display name, or the user when that is null.
        final String key = displayName == null ? call.getRemoteUri().getUser() : displayName;
        // A null result leaves the unknown-contact image in place.
        final Bitmap avatar = owner.avatarCache.getBitmap(key);
        if (avatar != null) {
            holder.avatar.setImageBitmap(avatar);
        }

        // add name/number

        if (holder.uriText == null) {
            holder.uriText = (TextView) view.findViewById(R.id.call_uri);
        }

        // forUriOrName returns an empty string as its last fallback.
        final String t = forUriOrName(call);

        if (t != null) {
            holder.uriText.setText(t);
        } else {
            holder.uriText.setText("");
        }

        return view;
    }

    /**
     * Name order: contact name if a contact is found with an id of 0 or above, then the display
     * name, then the user, then an empty string.
     */
    private String forUriOrName(SipCall call) {
        final String uri = call.getRemoteUri().getUser();
        // Looks the contact up by the URI's user part, not by the display name.
        final Contact contact = ContactManager.getInstance().findContact(uri, true);
        String name = null;
        // contact found!
        if (contact != null && contact.getId() >= 0) {
            name = contact.getName();
        }

        if (name == null) {
            name = call.getRemoteUri().getDisplayName();
        }

        if (name == null) {
            name = call.getRemoteUri().getUser();
        }

        return name == null ? "" : name;
    }
}
