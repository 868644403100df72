/*
 * Reads one conversation summary row from a cursor into a value that offers only getters. It holds
 * the contact's name and JID, the last message text, the unread and contact counts, the avatar
 * bytes and the row's date. fromCursor is the only way to create one: it looks up each column by
 * name and parses the date text with a fixed pattern.
 */
package co.dortarel.sip1.service.hub;

import android.database.Cursor;

import com.jalvatra.util.AppLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ConversationSummary {
    /**
     * The pattern is a four-digit year, month and day separated by dashes, a space, then 24-hour
     * hours, minutes and seconds separated by colons. It is parsed in the device's default time
     * zone.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String name;
    private String jid;
    private String lastMessage;
    private int unreadCount;
    private int contactsCount;
    private byte[] avatar;

    private Date date;

    /**
     * Reads only the row the cursor is on now, so the caller moves the cursor beforehand. Nothing
     * here closes the cursor; the caller keeps ownership of it.
     */
    public static ConversationSummary fromCursor(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String jid = cursor.getString(cursor.getColumnIndex("Jid"));
        String message = cursor.getString(cursor.getColumnIndex("LastMessage"));
        int unread = cursor.getInt(cursor.getColumnIndex("UnreadCount"));
        int contacts = cursor.getInt(cursor.getColumnIndex("ContactsCount"));
        byte[] avatar = cursor.getBlob(cursor.getColumnIndex("Avatar"));
        Date date = parseDate(cursor);
        return new ConversationSummary(name, jid, message, unread, contacts, avatar, date);
    }

    /**
     * A null date, or text that cannot be parsed, yields null instead of an exception, so getDate
     * may return null.
     */
    private static Date parseDate(Cursor cursor) {
        Date date;
        try {
            String text = cursor.getString(cursor.getColumnIndex("Date"));
            // parse(String) reads from the start of the text and ignores anything after a match.
            // So text with extra fractional seconds after the seconds field still parses, and the
            // fraction is dropped.
            date = text == null ? null : DATE_FORMAT.parse(text);
        } catch (ParseException ex) {
            date = null;
            AppLog.debug(ex);
        }
        return date;
    }

    /**
     * Private, so instances come only from fromCursor.
     */
    private ConversationSummary(String name, String jid, String lastMessage, int unreadCount, int contactsCount, byte[] avatar, Date date) {
        this.name = name;
        this.jid = jid;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.contactsCount = contactsCount;
        this.avatar = avatar;
        this.date = date;
    }

    public final String getName() {
        return name;
    }

    public final String getJid() {
        return jid;
    }

    public final String getLastMessage() {
        return lastMessage;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    public final int getContactsCount() {
        return contactsCount;
    }

    /**
     * Returns the array read from the cursor, not a copy.
     */
    public final byte[] getAvatar() {
        return avatar;
    }

    public final Date getDate() {
        return date;
    }
}
