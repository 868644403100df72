/*
 * Renders the social hub list from a cursor that mixes contact rows and account separator rows,
 * both read through ContactMapper. getItemViewType classifies a row by mapping it and checking for
 * ContactType.LABEL, newView inflates the matching layout and caches its child views in a holder
 * tag, and bindView fills that holder from the current row. Separator rows show an account type
 * name and a connection state fetched from the contact list service on each bind. The adapter
 * starts without a cursor, so one must be supplied later through changeCursor.
 */
package co.dortarel.sip1.settings.social;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.ContactType;
import co.dortarel.sip1.service.hub.ContactListService;
import co.dortarel.sip1.service.hub.db.ContactMapper;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;

public final class SocialHubAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    private ContactListService contactService;
    /**
     * Kept to resolve connection-state strings in bindView.
     */
    private Context context;

    public SocialHubAdapter(Context context, ContactListService contactService) {
        // A null cursor means the list stays empty until a cursor is swapped in.
        super(context, null);
        this.inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.contactService = contactService;
        this.context = context;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // The cursor already sits on this row, so the repositioning inside getItemViewType leaves
        // it in place.
        int itemViewType = this.getItemViewType(cursor.getPosition());
        View view;

        if (itemViewType == 0) {
            view = this.inflater.inflate(R.layout.sh_hub_contact, null);
            // The holder caches the row's views, so bindView avoids findViewById on every rebind.
            ContactViewHolder contactViewHolder = new ContactViewHolder();
            contactViewHolder.setAvatar((ImageView) view.findViewById(R.id.sh_contact_avatar));
            contactViewHolder.setName((TextView) view.findViewById(R.id.sh_contact_name));
            contactViewHolder.setPresenceText((TextView) view.findViewById(R.id.sh_contact_presence_text));
            contactViewHolder.setPresenceIcon((ImageView) view.findViewById(R.id.sh_contact_presence_icon));
            contactViewHolder.setUnreadCount((TextView) view.findViewById(R.id.sh_unread_messages));
            view.setTag(contactViewHolder);

        } else {
            // Only types 0 and 1 exist, matching getViewTypeCount.
            if (itemViewType != 1) {
                throw new IllegalStateException("Unsupported type");
            }

            view = this.inflater.inflate(R.layout.sh_account_separator, null, false);
            TextView mainText = (TextView) view.findViewById(R.id.main_text);
            TextView additionalText = (TextView) view.findViewById(R.id.additional_text);
            AccountItemHolder accountHolder = new AccountItemHolder();
            accountHolder.setTitle(mainText);
            accountHolder.setSubtitle(additionalText);
            view.setTag(accountHolder);
        }

        return view;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // Separator rows are mapped as contacts too: accountType carries the account type name and
        // accountId is the key used to look up the connection state.
        ContactItem contact = ContactMapper.fromCursor(cursor);
        // Like newView, this relies on the cursor staying on the same row after getItemViewType
        // repositions it.
        int itemViewType = this.getItemViewType(cursor.getPosition());
        if (itemViewType == 0) {

            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            // Falls back to the JID when the contact has no name.
            String name = contact.getName() != null ? contact.getName() : contact.getJid();
            holder.getName().setText(name);
            holder.getPresenceText().setText(contact.getPresenceText());
            holder.getPresenceIcon().setImageResource(XmppPresence.getPresenceIcon(contact.getPresence()));

            // Avatar bytes are decoded again on every bind; without bytes a placeholder image is
            // shown.
            if (contact.getAvatar() != null) {
                ImageView avatarView = holder.getAvatar();
                byte[] avatar = contact.getAvatar();
                avatarView.setImageBitmap(
                        BitmapFactory.decodeByteArray(avatar, 0, avatar.length));
            } else {
                holder.getAvatar().setImageResource(R.drawable.calling_unknown_image);
            }

            // INVISIBLE rather than GONE keeps the badge's space, so rows have the same layout
            // with or without unread messages.
            if (contact.getUnread() > 0) {
                holder.getUnreadCount().setVisibility(View.VISIBLE);
                holder.getUnreadCount().setText(String.valueOf(contact.getUnread()));
            } else {
                holder.getUnreadCount().setVisibility(View.INVISIBLE);
            }

        } else {
            if (itemViewType != 1) {
                throw new IllegalStateException("Unsupported type");
            }

            AccountItemHolder accountHolder = (AccountItemHolder) view.getTag();
            TextView titleView = accountHolder.getTitle();
            // A separator for the PREDEFINED account type gets an empty title; any other type
            // shows its stored type name as is.
            if (contact.getAccountType().equals(AccountType.PREDEFINED.name())) {
                titleView.setText("");
            } else {
                titleView.setText(contact.getAccountType());
            }

            TextView stateView = accountHolder.getSubtitle();
            // The state is read live from the service rather than from the cursor, so each rebind
            // shows the current state.
            ConnectionState state = contactService.getConnectionState(contact.getAccountId());

            Resources resources = this.context.getResources();

            int stringId;
            // Any state not listed falls back to the disconnected text.
            switch (state) {
                case CONNECTING:
                    stringId = R.string.xmpp_connecting;
                    break;
                case CONNECTED:
                    stringId = R.string.xmpp_connected;
                    break;
                case DISCONNECTED:
                    stringId = R.string.xmpp_disconnected;
                    break;
                case CONNECTION_ERROR:
                    stringId = R.string.xmpp_connection_error;
                    break;
                default:
                    stringId = R.string.xmpp_disconnected;
                    break;
            }

            String stateText = resources.getString(stringId);
            stateView.setText(stateText);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Moves the adapter's cursor as a side effect and assumes a cursor is set; callers outside
        // newView and bindView find the cursor left at this position.
        Cursor cursor = this.getCursor();
        cursor.moveToPosition(position);

        return ContactMapper.fromCursor(cursor).getType() == ContactType.LABEL ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

}
