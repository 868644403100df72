/*
 * Renders a conversation cursor as a chat list with three row kinds: outgoing messages, incoming
 * messages and time separators. getItemViewType finds each row's kind by decoding the row with
 * MessageItem.fromCursor. newView inflates the matching layout and tags it with a
 * MessageViewHolder, and bindView reads the holder back to fill in the text, date, avatar and
 * sender. The adapter starts with no cursor and receives one through changeCursor.
 */
package co.dortarel.sip1.settings.social;

import android.content.Context;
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
import co.dortarel.sip1.service.hub.MessageItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MessagesAdapter extends CursorAdapter {

    /**
     * The three values are view type ids and must stay within 0 to getViewTypeCount() - 1, so that
     * recycled rows are only handed to rows of the same kind.
     */
    private static final int MODE_OUTGOING = 0;
    private static final int MODE_INCOMMING = 1;
    private static final int MODE_TIMESTAMP = 2;
    /**
     * Resolved once from resources in the constructor and reused for every row.
     */
    private final String todayLabel;
    private final String meLabel;
    private final LayoutInflater inflater;
    private final DateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public MessagesAdapter(Context context) {
        super(context, null);
        inflater = LayoutInflater.from(context);
        todayLabel = context.getString(R.string.date_today);
        meLabel = context.getString(R.string.messages_me);
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final int getItemViewType(final int position) {
        final Cursor cursor = getCursor();
        // Moves the shared cursor. Callers pass the cursor's own position, as newView and bindView
        // do, so the row being bound stays current.
        cursor.moveToPosition(position);
        MessageItem message = MessageItem.fromCursor(cursor);
        // A time separator takes priority over status: such a row is a timestamp row whatever its
        // status.
        if (message.getTimeSeparator() != null) return MODE_TIMESTAMP;
        // Status 0 means incoming; any other value is drawn as outgoing.
        return message.getStatus() == 0 ? MODE_INCOMMING : MODE_OUTGOING;
    }

    @Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        View view = null;
        switch (getItemViewType(cursor.getPosition())) {
            case (MODE_OUTGOING):
                view = inflater.inflate(R.layout.sh_outgoing_message, null, false);
                bindHolder(view, new MessageViewHolder());
                break;
            case (MODE_INCOMMING):
                view = inflater.inflate(R.layout.sh_incomming_message, null, false);
                bindHolder(view, new MessageViewHolder());
                break;
            case (MODE_TIMESTAMP):
                // The timestamp layout's root must be a TextView, since bindView casts the row
                // view itself and sets the separator text on it.
                TextView text = (TextView) inflater.inflate(R.layout.sh_timestamp, null, false);
                text.setTag(new MessageViewHolder());
                view = text;
                break;
        }

        return view;
    }

    /**
     * Both message layouts must contain all four ids; a missing one leaves that holder field null,
     * and bindView then fails when it writes to it.
     */
    private static void bindHolder(final View view, final MessageViewHolder holder) {
        final ImageView avatar = (ImageView) view.findViewById(R.id.sh_contact_avatar);
        final TextView address = (TextView) view.findViewById(R.id.sh_message_address);
        final TextView text = (TextView) view.findViewById(R.id.sh_message_text);
        final TextView date = (TextView) view.findViewById(R.id.sh_message_date);
        holder.setAvatar(avatar);
        holder.setAddress(address);
        holder.setText(text);
        holder.setDate(date);
        view.setTag(holder);
    }

    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        final MessageItem message = MessageItem.fromCursor(cursor);
        switch (getItemViewType(cursor.getPosition())) {
            case MODE_OUTGOING:
                bindHeader(holder, message);
                // Outgoing rows always use the placeholder avatar and the fixed me label instead
                // of contact data.
                holder.avatar.setImageResource(R.drawable.calling_unknown_image);
                holder.address.setText(meLabel);
                break;
            case MODE_INCOMMING:
                bindHeader(holder, message);
                byte[] avatarData = message.getContact().getAvatar();
                // Avatar bytes are decoded on every bind; a contact without avatar data gets the
                // placeholder image.
                if (avatarData != null)
                    holder.avatar.setImageBitmap(BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length));
                else
                    holder.avatar.setImageResource(R.drawable.calling_unknown_image);
                ContactItem contact = message.getContact();
                // Falls back to the JID when the contact has no name.
                String label = contact.getName() == null ? contact.getJid() : contact.getName();
                holder.address.setText(label);
                break;
            case (MODE_TIMESTAMP):
                String timeSeparator = message.getTimeSeparator();
                ((TextView) view).setText(timeSeparator);
                break;
        }
    }

    private void bindHeader(final MessageViewHolder holder, final MessageItem message) {
        holder.text.setText(message.getMessage().getText());
        final Date messageDate = message.getMessage().getDate();
        final Date now = Calendar.getInstance().getTime();
        // Same calendar day means equal year, month and day of month. A message at 09:05 today
        // shows the today label followed by 09:05, and one from yesterday at 23:40 shows only
        // 23:40.
        if (messageDate.getYear() == now.getYear() && messageDate.getMonth() == now.getMonth() && messageDate.getDate() == now.getDate()) {
            holder.date.setText(todayLabel + " " + timeFormat.format(messageDate));
        } else {
            holder.date.setText(timeFormat.format(messageDate));
        }
    }
}
