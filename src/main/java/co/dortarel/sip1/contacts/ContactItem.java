/*
 * Abstract contact list row: it builds its view for a number-type mask, decides whether it matches
 * a search query, and hands out the ContactListCallbacks that handle its clicks and menus.
 */
package co.dortarel.sip1.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of a contact list.
 */
public abstract class ContactItem {
	/**
	 * @param mask the number types the row shows
	 */
	public abstract View getView(Context context, LayoutInflater inflater, View convertView, int mask);

	/**
	 * @return true if the row matches the query; a null query matches every row
	 */
	public abstract boolean applyFilter(String query);

	public abstract ContactListCallbacks getActions();
}
