/*
 * Turns one row of a conversation query into a display item. The item holds an UnsavedMessage
 * built from the message columns, the ContactItem that ContactMapper reads from the same row, and
 * the row's time separator text. fromCursor is the only way to build one, and getStatus reads
 * through to the wrapped message.
 */
package co.dortarel.sip1.service.hub;

import android.database.Cursor;

import co.dortarel.sip1.messages.UnsavedMessage;
import co.dortarel.sip1.service.hub.db.ContactMapper;

import com.jalvatra.messaging.Message;
import com.jalvatra.util.AppLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageItem {
    /**
     * Same pattern as ConversationSummary, parsed in the device's default time zone.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Message message;
    private ContactItem contact;
    private String timeSeparator;

    private MessageItem(Message message, ContactItem contact, String timeSeparator) {
        this.message = message;
        this.contact = contact;
        this.timeSeparator = timeSeparator;
    }

    public final Message getMessage() {
        return this.message;
    }

    public final ContactItem getContact() {
        return this.contact;
    }

    public static MessageItem fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("MessageId"));
        String addr = cursor.getString(cursor.getColumnIndex("MessageAddress"));
        String body = cursor.getString(cursor.getColumnIndex("MessageBody"));
        int status = cursor.getInt(cursor.getColumnIndex("MessageStatus"));
        Date date = parseDate(cursor);
        String folder = cursor.getString(cursor.getColumnIndex("MessageFolder"));

        // The message keeps the row's id, address, body, parsed date and status.
        UnsavedMessage msg = new UnsavedMessage(id, 1, addr, body, date, status, -1L);
        ContactItem contact = ContactMapper.fromCursor(cursor);
        String separator = cursor.getString(cursor.getColumnIndex("TimeSeparator"));

        return new MessageItem(msg, contact, separator);
    }

    /**
     * Text that does not match the pattern yields a null date instead of an exception.
     * parse(String) ignores anything after a match, so trailing fractional seconds are dropped.
     */
    private static Date parseDate(Cursor cursor) {
        Date d;

        try {
            String date = cursor.getString(cursor.getColumnIndex("MessageDate"));
            // Unlike ConversationSummary.parseDate, this does not check for null text before
            // parsing.
            d = DATE_FORMAT.parse(date);
        } catch (ParseException ex) {
            d = null;
            AppLog.debug(ex);
        }
        return d;
    }

    public final int getStatus() {
        return message.getStatus();
    }

    public final String getTimeSeparator() {
        return timeSeparator;
    }
}
