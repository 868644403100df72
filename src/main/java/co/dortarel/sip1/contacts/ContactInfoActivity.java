/*
 * Shows one contact's name, photo and numbers, and lets the user edit its SIP URI and presence
 * subscription. onCreate loads the contact from the EXTRA_CONTACT_ID extra. Without a valid
 * contact it opens the store's insert screen with request 0, and onActivityResult either takes the
 * inserted contact or finishes. setupBottomBar starts in edit mode for an ACTION_EDIT intent and
 * in details mode otherwise, and editMode then decides what the back key and both bottom buttons
 * do. onResume redraws the contact each time the activity comes to the front.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.messages.SendButtonEnabler;
import co.dortarel.sip1.util.StringUtils;
import co.dortarel.sip1.widget.BottomBar;
import co.dortarel.sip1.widget.BottomBarButtonListener;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

public class ContactInfoActivity extends Activity implements BottomBarButtonListener {
	
	/**
	 * Returned by getBottomBarButtonIds; these match the left and right buttons looked up in
	 * setupBottomBar.
	 */
	private static final int[] buttonIds = { R.id.btn_left, R.id.btn_right };

	private TextView nameView;
	ImageView photoView;
	private ListView numbersList;
	private TableLayout editLayout;
	private EditText sipUriEdit;
	private CheckBox presenceCheckBox;	
	private BottomBar bottomBar;
	private Button leftButton;
	private Button rightButton;
	
	/**
	 * True when the activity was started with ACTION_EDIT; the back key then finishes the activity
	 * instead of going back to details.
	 */
	private boolean isEditIntent;
	/**
	 * Tracks which layout is showing: true for the SIP URI editor, false for the numbers list.
	 */
	private boolean editMode;
	Contact contact;
	
	final Handler handler = new Handler();
	private final PhotoLoadCallback photoCallback = new PhotoLoadCallback( this );

	/**
	 * Starts the application's action for one of the contact's URIs with option 0. It is static
	 * and package-visible so other classes in the package can call it.
	 */
	static void openNumber( ContactInfoActivity activity, Uri uri ) {
		VippieApplication.startUriAction( activity, uri, 0 );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.contact_info );
		
		// initialize other variables
		isEditIntent = false;
		if ( getIntent().getAction() != null && 
				getIntent().getAction().equals( Intent.ACTION_EDIT ) ) {
			isEditIntent = true;
		}

		// get contact parameter
		final long id = getIntent().getLongExtra( "EXTRA_CONTACT_ID", -1 );
		// The default of -1 marks a missing extra and leaves contact null, so the insert screen is
		// requested below.
		if ( id >= 0 ) {
			contact = VippieApplication.getContactStore().getContact( id, true );			
		}			
		
		photoView = ( ImageView ) findViewById( R.id.contact_info_image );
		nameView = ( TextView ) findViewById( R.id.contact_info_name );
		numbersList = ( ListView ) findViewById( R.id.contact_info_numbers );
		editLayout = ( TableLayout ) findViewById( R.id.contact_info_edit );
		sipUriEdit = ( EditText ) findViewById( R.id.contact_info_edit_sip_uri );
		bottomBar = ( BottomBar ) findViewById( R.id.contact_info_bottom_bar );
		presenceCheckBox = ( CheckBox ) findViewById( R.id.contact_info_presence_subscription );

		bottomBar.setListener( this );
			
		numbersList.setOnItemClickListener( new NumberClickListener( this ) );
				
		// Check if contact is properly set, if not, request one
		if ( contact == null || contact.getId() < 0 ) {
			// Request 0 sends the insert result to onActivityResult, which takes the newly
			// inserted contact or closes the activity.
			startActivityForResult( VippieApplication.getContactStore().getInsertIntent(), 0 );
		} else {
			final SendButtonEnabler checker = new SendButtonEnabler( presenceCheckBox );
		    checker.addEditText( sipUriEdit );
		    
		    // Initialize checkbox
		    if ( contact != null ) {
		    	SipUri contactUri = contact.getSipUri();
		    	if ( contactUri != null ) {
			    	// The checkbox starts checked only if the presence manager already has a
			    	// subscription for the contact's SIP URI. A contact without a SIP URI leaves
			    	// the box at its layout default.
			    	boolean isSubscribed = VippieApplication.getSipManager().getPresenceManager().isSubscribed( contactUri );		    	
			    	presenceCheckBox.setChecked( isSubscribed );
		    	}		    	
		    }
		}

	}
	
	
	// Overriden methods
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Update contact view
		updateContactView();
	}

	@Override
	protected void onDestroy() {
		// Releases the callback that updateContactView passes to the store's getPhoto before the
		// activity is torn down.
		photoCallback.release();		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		// Only request 0 has its own handling: an OK result takes the inserted contact, and any
		// other result finishes because there is nothing to show. OK results from the viewer (1)
		// or editor (3) just redraw the contact, and their other results are ignored.
		switch ( resultCode ) {
			case Activity.RESULT_OK: {
				switch ( requestCode ) {
					case 0: {
						contact = VippieApplication.getContactStore().getInsertedContact();
						break;
					}
				}
				updateContactView();
				break;
			}
			default: {
				switch ( requestCode ) {
					case 0: {
						// finish activity when nothing is selected
						finish();
						break;
					}					
				}
				break;
			}
			
		}		
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean result = true;
		// The call key is consumed and does nothing here.
		switch ( keyCode ) {
		case KeyEvent.KEYCODE_CALL: {
			break;
		}
		case KeyEvent.KEYCODE_BACK: {
			// Back from an editor opened with the right button returns to details. For an
			// ACTION_EDIT launch, or in details mode, it closes the activity.
			if ( editMode && !isEditIntent ) {
				// user decided to cancel editing
				showDetailsMode();
			} else {	
				// user decided to cancel creating new contact
				finish();
			}
			break;
		}
		default: {
			result = super.onKeyDown( keyCode, event );
		}
		}

		return result;
	}
	
	
	// Implemented interfaces
	
	@Override
	public final void setupBottomBar( BottomBar bar ) {
		// A SIP URI passed as an extra takes priority over the contact's own. With no contact, the
		// parsed extra is used as it is. For example, when only a URI string is sent, the editor
		// starts filled with that address.
		final SipUri uri = SipUri.parse( getIntent().getStringExtra( 
				"EXTRA_CONTACT_SIP_URI" ) );
		final SipUri initialUri;
		if ( ( contact != null ) && ( uri == null ) ) {
			initialUri = contact.getSipUri();
		} else {
			initialUri = uri;
		}

		leftButton = 
			( Button ) bottomBar.findViewById( R.id.btn_left );
		rightButton = 
			( Button ) bottomBar.findViewById( R.id.btn_right );

		if ( isEditIntent ) {
			showEditMode( initialUri );
		} else {
			showDetailsMode();
		}	
	}
	
	@Override
	public final void onButtonClick( Button button ) {
		switch ( button.getId() ) {
			case R.id.btn_left: {
				// In edit mode the left button opens the store's editor with request 3, otherwise
				// the store's viewer with request 1. An OK result from either redraws the contact.
				final int requestCode = editMode ? 3 : 1;
				final Intent intent = editMode ? 
						VippieApplication.getContactStore().getEditIntent( contact ) : 
							VippieApplication.getContactStore().getViewIntent( contact );
				startActivityForResult( intent, requestCode );
				break;
			}
			case R.id.btn_right: {											
				// save the contact
				if ( editMode ) {
					String sipUriStr = sipUriEdit.getText().toString();
					// An empty field clears the SIP URI and leaves presence unchanged. A non-empty
					// one is parsed and stored, and presence is subscribed or unsubscribed to
					// match the checkbox. In both cases the contact is saved and the activity
					// closes.
					if ( StringUtils.isEmpty( sipUriStr ) ) {
						contact.clearSipUri();
					} else {										
						SipUri sipUri = SipUri.parse( sipUriStr );						
						contact.setSipUri( sipUri );
						
						// subscribe/unsubscribe
						VippieApplication.getSipManager().getPresenceManager().setSubscribed( sipUri, presenceCheckBox.isChecked() );
						
					}
					VippieApplication.getContactStore().saveContact( contact );
					finish();
				} else {
					// In details mode the right button switches to the editor, filled with the
					// contact's current SIP URI.
					showEditMode( contact.getSipUri() );
				}
				break;
			}
		}	
	}

	
	// Public methods
	
	@Override
	public final int getBottomBarLayout() {
		return R.layout.bottom_bar_left_right;
	}

	@Override
	public final int[] getBottomBarButtonIds() {		
		return buttonIds;
	}
	
	
	// Private methods
	
	private void showEditMode( SipUri uri ) {
		numbersList.setVisibility( View.GONE );
		editLayout.setVisibility( View.VISIBLE );
		presenceCheckBox.setVisibility( View.VISIBLE );
		// A null URI leaves the field empty.
		sipUriEdit.setText( uri != null ? uri.getAddress() : "" );		
		leftButton.setText( R.string.button_details );
		rightButton.setText( R.string.button_save );
		editMode = true;
	}
	
	private void showDetailsMode() {
		editLayout.setVisibility( View.GONE );
		presenceCheckBox.setVisibility( View.GONE );
		numbersList.setVisibility( View.VISIBLE );
		// The left button reads the same in both modes; the right one reads edit here and save in
		// edit mode.
		leftButton.setText( R.string.button_details );
		rightButton.setText( R.string.button_edit );
		editMode = false;
	}
	
	private void updateContactView() {
		if ( contact != null ) {		
			nameView.setText( contact.getName() );
			// When the store returns no bitmap, the current image stays; photoCallback is passed
			// along with the request.
			final Bitmap image = VippieApplication.getContactStore().getPhoto( contact, photoCallback );
			if ( image != null ) {
				photoView.setImageBitmap( image );
			}
			// A new numbers adapter is built on each call, so changes made in the viewer or editor
			// appear on resume.
			numbersList.setAdapter( new NumbersAdapter( this, contact.getNumbers() ) );
		}		
	}	
	
}
