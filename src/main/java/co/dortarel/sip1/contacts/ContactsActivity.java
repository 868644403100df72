/*
 * Shows the contact list, loaded on a low-priority ContactsLoaderThread and narrowed by the search
 * box and by a number-type mask from the intent. Static helpers let the package's menu handler,
 * listeners and dialogs call back into the activity; for example, returnUri finishes the activity
 * with a uri result. Contact store changes arrive through onContactsChanged, which posts message 3
 * to the handler, and scheduleUpdate posts message 4. onDestroy removes the context menu, text
 * watcher, presence and store listeners registered in onCreate, and stops the loader.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppException;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.contacts.ContactStore;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.util.AppLog;
import com.jalvatra.util.Uri;

public class ContactsActivity extends Activity implements ContactListener {

	String query;
	ContactsList contactsList;
	ContactItem[] items;

	private EditText searchBox;
	private XmppContact xmppContact;
	private int numberTypesFilter;
	/**
	 * Number types to show, taken from the contact_number_types_filter extra. The default,
	 * Integer.MAX_VALUE, sets every bit but the sign bit. The mask also decides whether the add
	 * item appears in the options menu.
	 */
	int contactTypeMask;
	private ContactsLoaderThread loader;

	private Handler handler = new ContactsMessageHandler( this );

	ContactMode mode = ContactMode.NORMAL;

	private ContactMenuHandler menuHandler = new ContactMenuHandler( this );

	final ContactItemFactory itemFactory = new ContactItemFactory();


	/**
	 * Sources handed to each new loader thread. The field is nulled in onDestroy after the loader
	 * is stopped.
	 */
	private ContactListSource[] providers = {
			new ContactListPopulator( menuHandler, itemFactory ),
	};

	AvatarLoadCallback avatarCallback = new AvatarLoadCallback( this );

	private PresenceListener presenceListener = new ContactsPresenceListener( this );

	private SearchTextWatcher searchWatcher = new SearchTextWatcher( this );


	/**
	 * Loads only the contact's numbers allowed by contactTypeMask and shows them in a choice
	 * dialog titled with the contact's name; NumberChoiceListener handles the pick.
	 */
	static void showNumberChooser( ContactsActivity activity, Context context, Contact contact ) {
		final ContactNumbers choices = new ContactNumbers();
		choices.load( context, contact, activity.contactTypeMask );
		VippieApplication.showChoiceDialog( context, contact.getName(), choices.getItems(),
				new NumberChoiceListener( activity, choices ) );
	}

	static void showContactInfo( ContactsActivity activity, Contact contact ) {
		final Intent intent = new Intent( activity, ContactInfoActivity.class );
		intent.putExtra( "EXTRA_CONTACT_ID", contact.getId() );
		activity.startActivity( intent );
	}

	/**
	 * Sets an OK result whose uri extra carries the given Uri, then closes the activity so the
	 * caller receives it.
	 */
	static void returnUri( ContactsActivity activity, Uri uri ) {
		AppLog.debug( String.format( "Returning uri: %s", uri ) );
		final Intent intent = new Intent();
		intent.putExtra( "uri", uri );
		activity.setResult( Activity.RESULT_OK, intent );
		activity.finish();
	}

	/**
	 * The positive button runs the given listener. Cancel has no listener, so it only closes the
	 * dialog.
	 */
	static void confirmDelete( ContactsActivity activity, String name, DialogInterface.OnClickListener listener ) {
		final String message = activity.getResources().getString(
				R.string.contact_delete_confirmation_dialog_content, name );
		new AlertDialog.Builder( activity ).setIcon( android.R.drawable.ic_dialog_alert )
				.setTitle( R.string.contact_delete_confirmation_dialog_title ).setMessage( message )
				.setPositiveButton( R.string.button_delete, listener ).setNegativeButton( R.string.button_cancel, null )
				.show();
	}

	/**
	 * A fast reload shows the loading message first; both kinds start a new loader.
	 */
	static void requestReload( ContactsActivity activity, boolean fastReload ) {
		activity.reloadContacts( fastReload );
	}

	/**
	 * Lets helpers outside the class fall back to the Activity's default menu handling, which they
	 * cannot reach through super.
	 */
	static boolean superMenuItemSelected( ContactsActivity activity, int featureId, MenuItem menuItem ) {
		return activity.callSuperMenuItemSelected( featureId, menuItem );
	}

	static void editContact( ContactsActivity activity, Contact contact ) {
		activity.openEditor( contact );
	}

	static void startPrimaryAction( ContactsActivity activity, Contact contact ) {
		VippieApplication.startContactAction( activity, contact, 1 );
	}

	static void startSecondaryAction( ContactsActivity activity, Contact contact ) {
		VippieApplication.startContactAction( activity, contact, 2 );
	}

	static void showDeleteError( ContactsActivity activity ) {
		activity.showToast( R.string.contact_delete_error );
	}

	/**
	 * Counterpart of ContactMode.fromIntent in onCreate: callers write the mode into the intent
	 * that will start this activity.
	 */
	public static void applyIntent( ContactMode mode, Intent intent ) {
		mode.writeTo( intent );
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setTitle( R.string.contacts_title );
		setContentView( R.layout.contacts );

		// Keeps the soft keyboard from opening on launch.
		this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

		mode = ContactMode.fromIntent( getIntent() );

		AppLog.debug( String.format( "Contact activity mode: %s", mode.name() ) );

		searchBox = ( EditText ) findViewById( R.id.contacts_search );

		contactsList = ( ContactsList ) findViewById( R.id.contacts_list );
		// Registering the list view lets long presses on rows reach onCreateContextMenu.
		registerForContextMenu( contactsList.getListView() );

		searchBox.addTextChangedListener( searchWatcher );

		// listen for contact provider changes
		VippieApplication.getContactStore().addListener( this );
		VippieApplication.getSipManager().getPresenceManager().addListener( presenceListener );

		// The mask is read before the first reload, so the adapter and loader use it from the
		// start.
		numberTypesFilter = getIntent().getIntExtra( "contact_number_types_filter", Integer.MAX_VALUE );
		contactTypeMask = numberTypesFilter;

		contactsList.setContactTypes( contactTypeMask );

		reloadContacts( true );

	}

	/**
	 * Posts message 4 so the handler does the update. It is synchronized like the loader methods.
	 */
	final synchronized void scheduleUpdate() {
		handler.sendEmptyMessage( 4 );
	}

	@Override
	protected void onResume() {
		super.onResume();

		hideKeyboard();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		unregisterForContextMenu( contactsList.getListView() );
		// Teardown mirrors onCreate: the loader is stopped, then each registered listener and
		// watcher is removed, with the store listener removed last before super.
		stopLoader();
		providers = null;

		searchBox.removeTextChangedListener( searchWatcher );
		searchBox = null;

		contactsList.clearScrollListener();
		menuHandler = null;

		VippieApplication.getSipManager().getPresenceManager().removeListener( presenceListener );

		avatarCallback.markLoaded();
		avatarCallback = null;

		VippieApplication.getContactStore().removeListener( this );
		super.onDestroy();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		// Only OK results are handled; a cancelled screen changes nothing.
		switch ( resultCode ) {
			case Activity.RESULT_OK: {
				switch ( requestCode ) {
					// Result of the add-contact menu item: the new contact opens straight away in
					// the editor.
					case 0: {
						final Contact contact = VippieApplication.getContactStore().getInsertedContact();
						if ( contact != null ) {
							openEditor( contact );
						}
						break;
					}
					case 1: {
						if ( resultCode == Activity.RESULT_OK ) {
							// Opens the system editor on the returned contact with an IM protocol
							// of 7 and the XMPP contact's address as handle. The extra keys come
							// from the contact store's resolveKey.
							final android.net.Uri newContactUri = data.getData();

							final Intent intent = new Intent( Intent.ACTION_EDIT, newContactUri );
							final ContactStore cs = VippieApplication.getContactStore();
							final String extraInsertProtocol = cs.resolveKey( "intent_insert_im_protocol" );
							final String extraInsertHandle = cs.resolveKey( "intent_insert_im_handle" );
							intent.putExtra( extraInsertProtocol, 7 );
							intent.putExtra( extraInsertHandle, xmppContact.getUri().getAddress() );
							startActivity( intent );
						}
						break;
					}
					// An added (101) or edited (102) contact comes back as a parcelable and goes
					// to the XMPP manager's addContact. Error code 7 shows the not-registered
					// toast, other XMPP errors show the add or edit error toast, and any other
					// exception is only logged.
					case 101: {
						XmppContact contact =
								( XmppContact ) data.getParcelableExtra( "contact" );
						AppLog.info( String.format( "XMPP adding contact: %s", contact ) );
						try {
							VippieApplication.getXmppManager().addContact( null, contact );
						} catch ( XmppException e ) {
							AppLog.error( e );
							if ( e.getError().getCode() == 7 ) {
								showToast( R.string.xmpp_not_registered_error );
							} else {
								showToast( R.string.contact_add_error );
							}
						} catch ( Exception e ) {
							AppLog.warn( e );
						}
						break;
					}
					case 102: {
						XmppContact contact =
								( XmppContact ) data.getParcelableExtra( "contact" );
						AppLog.info( String.format( "XMPP edited contact: %s", contact ) );
						try {
							VippieApplication.getXmppManager().addContact( null, contact );
						} catch ( XmppException e ) {
							AppLog.error( e );
							if ( e.getError().getCode() == 7 ) {
								showToast( R.string.xmpp_not_registered_error );
							} else {
								showToast( R.string.contact_edit_error );
							}
						} catch ( Exception e ) {
							AppLog.warn( e );
						}
						break;
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		final boolean result = super.onCreateOptionsMenu( menu );
		// Bit value 1 of the mask controls the add item. For example, a mask of 6 (binary 110)
		// leaves it out, while the default mask keeps it.
		if ( ( contactTypeMask & 1 ) != 0 ) {
			menu.add( 0, 0, 1, R.string.menu_add_contact ).setIcon( R.drawable.ic_menu_add_contact );
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {

		switch ( item.getItemId() ) {
			case 0: {
				// Request 0 sends the insert result to onActivityResult, which opens the editor on
				// the new contact.
				startActivityForResult( VippieApplication.getContactStore().getInsertIntent(), 0 );

				return true;
			}

			default: {
				return super.onOptionsItemSelected( item );
			}
		}
	}

	@Override
	public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo ) {

		// Hides the search keyboard before the menu is shown.
		hideKeyboard();

		AdapterView.AdapterContextMenuInfo info;
		try {
			info = ( AdapterView.AdapterContextMenuInfo ) menuInfo;
			// A missing or non-adapter menu info builds no menu.
			if ( info == null ) {
				return;
			}
		} catch ( ClassCastException e ) {
			AppLog.warn( e );
			return;
		}

		final ContactItem item = ( ContactItem ) contactsList.getAdapter().getItem( info.position );

		// Each row's own actions object fills the menu for that item.
		item.getActions().onCreateContextMenu( item, menu );
	}


	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem menuItem ) {
		final AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) menuItem.getMenuInfo();
		// Options menu items carry no menu info, so they go to the default handling, which reaches
		// onOptionsItemSelected. Context items go to the row's actions.
		if ( info == null ) {
			return super.onMenuItemSelected( featureId, menuItem );
		}

		final ContactItem item = ( ContactItem ) contactsList.getAdapter().getItem( info.position );
		return item.getActions().onContextItemSelected( item, featureId, menuItem );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean result = true;
		switch ( keyCode ) {
			// The call key is consumed and ignored.
			case KeyEvent.KEYCODE_CALL: {
				break;
			}
			default: {
				result = super.onKeyDown( keyCode, event );
				break;
			}

		}

		return result;
	}

	@Override
	public final void onContactsChanged() {
		// Store changes only post message 3; the handler decides how to refresh.
		handler.sendEmptyMessage( 3 );
	}

	private void reloadContacts( boolean fastReload ) {
		if ( fastReload ) {
			// The loading message appears only on a fast reload; otherwise the current list stays
			// visible while the new load runs.
			contactsList.showLoading();
		}
		startLoader();
	}

	/**
	 * Synchronized with startLoader, so replacements of the loader field do not interleave.
	 */
	private synchronized void stopLoader() {
		if ( loader != null ) {
			loader.destroy();
			loader = null;
		}

	}

	private synchronized void startLoader() {
		// Any previous loader is handed to the new thread rather than stopped here.
		loader = new ContactsLoaderThread( handler, contactTypeMask, providers, loader );
		loader.setPriority( Thread.MIN_PRIORITY );
		loader.start();
	}

	/**
	 * ACTION_EDIT makes ContactInfoActivity open its SIP URI editor, and the back key there then
	 * closes it instead of returning to details.
	 */
	private void openEditor( Contact contact ) {
		final Intent editor = new Intent( this, ContactInfoActivity.class );
		editor.setAction( Intent.ACTION_EDIT );
		editor.putExtra( "EXTRA_CONTACT_ID", contact.getId() );
		startActivity( editor );
	}

	final void hideKeyboard() {
		final InputMethodManager imm = ( InputMethodManager ) getSystemService( Activity.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( searchBox.getWindowToken(), 0 );
	}

	private void showToast( int messageId ) {
		final Toast toast = Toast.makeText( this, messageId, Toast.LENGTH_LONG );
		toast.show();
	}

	private boolean callSuperMenuItemSelected( int featureId, MenuItem menuItem ) {
		return super.onMenuItemSelected( featureId, menuItem );
	}

}
