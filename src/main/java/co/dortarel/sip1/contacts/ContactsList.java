/*
 * Compound view that holds a status message, an add button and the contact list, whose
 * ContactsAdapter takes phone and XMPP item types. The activity passes items, filters, the search
 * query and the contact type mask through the public methods, which forward them to the adapter.
 * onDetachedFromWindow releases the adapter and nulls it and the list view. After that, the
 * null-checked methods do nothing, and getAdapter and getListView return null.
 */
package co.dortarel.sip1.contacts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.util.AppLog;

public class ContactsList extends LinearLayout {

	private TextView messageView;
	private Button addButton;
	private ListView listView;
	ContactsAdapter adapter;

	public ContactsList( Context context, AttributeSet attrs ) {
		super( context, attrs );
		AppLog.debug( "ContactsView.init()" );
		final LayoutInflater inflater = LayoutInflater.from( context );
		// Inflates straight into this layout, so the views found below are its own children.
		inflater.inflate( R.layout.contacts_list, this );

		messageView = ( TextView ) findViewById( R.id.contacts_message );
		addButton = ( Button ) findViewById( R.id.btn_contacts_add );
		listView = ( ListView ) findViewById( R.id.contacts_list_contacts );

		addButton.setOnClickListener( new ContactsListButtonListener( this ) );
		adapter = new ContactsAdapter( VippieApplication.getAppContext() );
		// Both item classes are registered before setAdapter, because ListView reads the adapter's
		// view type count when the adapter is set.
		adapter.registerViewType( PhoneContactItem.class );
		adapter.registerViewType( XmppContactItem.class );
		listView.setOnItemClickListener( new ContactsListItemClickListener( this ) );

		listView.setAdapter( adapter );

	}

	/**
	 * Opens ContactInfoActivity in edit mode with the URI extra, which setupBottomBar gives
	 * precedence.
	 */
	public final void openContactInfo( String sipUriStr ) {
		// The intent is built on the application context but started from this view's own context.
		final Intent editor = new Intent( VippieApplication.getAppContext(), ContactInfoActivity.class );
		editor.setAction( Intent.ACTION_EDIT );
		editor.putExtra( "EXTRA_CONTACT_SIP_URI", sipUriStr );
		getContext().startActivity( editor );
	}

	public final void setContacts( ContactItem[] items ) {
		if ( adapter != null ) {
			adapter.setItems( items );
		}
	}

	public final void setContactFilter( ContactFilter filter ) {
		if ( adapter != null ) {
			adapter.forEachUntil( filter );
		}
	}

	public final void clearScrollListener() {
		listView.setOnScrollListener( null );
	}

	/** Filters the list by the query and shows the add button when nothing matches. */
	public final void filterContacts( String query ) {
		if ( adapter != null ) {
			adapter.filter( query );
			// For example, a query that matches no contact leaves zero rows, so the add button is
			// shown.
			if ( adapter.getCount() == 0 ) {
				addButton.setVisibility( View.VISIBLE );
			} else {
				addButton.setVisibility( View.GONE );
			}
		}
	}

	public final void hideMessage() {
		messageView.setVisibility( View.GONE );
		messageView.setText( null );
	}

	public final void showLoading() {
		messageView.setVisibility( View.VISIBLE );
		messageView.setText( R.string.msg_loading );
	}

	public final ListAdapter getAdapter() {
		return adapter;
	}

	public final ListView getListView() {
		return listView;
	}

	public final void refreshList() {
		if ( adapter != null ) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void setContactTypes( int mask ) {
		// Not null-checked, so it must run before the view is detached; ContactsActivity calls it
		// in onCreate.
		adapter.setContactTypeMask( mask );
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Listeners are cleared and the adapter released so none of them keep working on the
		// detached view.
		addButton.setOnClickListener( null );
		listView.setOnItemClickListener( null );
		listView.setOnScrollListener( null );
		listView = null;
		adapter.release();
		adapter = null;

	}

}
