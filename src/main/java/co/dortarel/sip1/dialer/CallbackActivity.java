/*
 * Collects a source number, a destination number and a connection type for a callback, and
 * switches the screen between an editing state and an in-progress state. onCreate takes the Gate
 * from the application's account components and closes the screen when there is none. Otherwise it
 * binds the views, fills the spinner from a string array, and wires up the bottom bar and the two
 * contact-picker buttons. Contact picks go out through pickContact and come back through
 * onActivityResult, which writes the picked number into the matching field. The accept and
 * end-call buttons on the bottom bar drive setControlsEnabled, which keeps those two buttons in
 * opposite enabled states.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.account.gate.Gate;
import co.dortarel.sip1.account.gate.GateTarget;
import co.dortarel.sip1.contacts.ContactsActivity;
import co.dortarel.sip1.contacts.ContactMode;
import co.dortarel.sip1.widget.BottomBar;
import co.dortarel.sip1.widget.BottomBarButtonListener;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.util.AppLog;
import com.jalvatra.util.Uri;

/**
 * Used to interact with user during a callback process.
 */
public class CallbackActivity extends Activity implements BottomBarButtonListener
{

	// fields
	TextView statusText;
	private EditText sourceNumberEdit;
	private EditText destNumberEdit;
	private Button sourceNumberButton;
	private Button destNumberButton;
	private Button acceptButton;
	private Button endCallButton;
	private Spinner connectionTypeSpinner;
	
	private BottomBar bottomBar;
	/**
	 * Returned from getBottomBarButtonIds; setupBottomBar looks up both ids again on the bar.
	 */
	private static final int[] buttonIds = { R.id.btn_callback_accept, R.id.btn_callback_endcall };
	
	/**
	 * The handler and the state listener receive this activity and call back into it through the
	 * static entry points below.
	 */
	private Handler handler = new CallbackHandler(this);

	// service access
	private Gate callbackSession;
	private GateTarget callListener = new CallbackStateListener(this);
	
	// Entry points for the handler and listeners of this activity
	static void setStatusRes(CallbackActivity activity, int resId)
	{
		activity.showStatusRes(resId);
	}
	
	static void setStatusText(CallbackActivity activity, String txt)
	{
		activity.showStatusText(txt);
	}
	
	static void enableControls(CallbackActivity activity)
	{
		activity.setControlsEnabled(true);
	}
	
	/**
	 * Opens the contacts screen in phone-number pick mode; the picked number comes back through
	 * onActivityResult with the same requestCode.
	 */
	static void pickContact(CallbackActivity activity, int requestCode)
	{
		Intent intent = new Intent(activity, ContactsActivity.class);
		ContactsActivity.applyIntent(ContactMode.PICK_PHONE_NUMBER, intent);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle icicle) 
	{
        super.onCreate(icicle);
        
        callbackSession = VippieApplication.getAccountComponents().getGate();
        // Without a gate the activity finishes before setContentView, so no view field is bound;
        // onDestroy only looks at callbackSession.
        if(callbackSession == null)
        {
        	finish();
        	return;
        }
        
        // Setup layout
        setContentView(R.layout.callback);
        setTitle(R.string.callback_title);
        
        statusText = (TextView)findViewById(R.id.callback_status_text);
        sourceNumberEdit = (EditText)findViewById(R.id.callback_edit_number_src);
        destNumberEdit = (EditText)findViewById(R.id.callback_edit_number_dst);
        sourceNumberButton = (Button)findViewById(R.id.callback_btn_number_src);
        destNumberButton = (Button)findViewById(R.id.callback_btn_number_dst);
        connectionTypeSpinner = (Spinner)findViewById(R.id.callback_type_select);
        
        ArrayAdapter<CharSequence> connTypeAdapter = ArrayAdapter.createFromResource(this, R.array.callback_connection_type_array, android.R.layout.simple_spinner_item);
        connTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connectionTypeSpinner.setAdapter(connTypeAdapter);
        
        // Setup bottom bar
        bottomBar = (BottomBar)findViewById(R.id.callback_bottom_bar);
        bottomBar.setListener(this);
        
        // Setup number source buttons
        sourceNumberButton.setOnClickListener(new CallbackSourceClickListener(this));
        destNumberButton.setOnClickListener(new CallbackDestinationClickListener(this));
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		if(callbackSession != null)
		{
			// While the session is still open, the main thread waits 100 ms before the reference
			// is dropped; an interrupt is only logged.
			if(this.callbackSession.isOpen())
			{
				try 
				{
					Thread.sleep(100);
				} 
				catch (InterruptedException e) 
				{
					AppLog.debug(e);
				}
			}
			
			callbackSession = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = true;
		
		switch (keyCode) 
		{
		// The hardware call key acts as the accept button only while accept is enabled, and the
		// key is reported as handled either way.
		case KeyEvent.KEYCODE_CALL:
			if (acceptButton.isEnabled())
				acceptButton.performClick();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		
		return handled;
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Cancelled picks and unknown request codes go to the superclass.
		if (resultCode == Activity.RESULT_OK)
		{
			// 1: source number picked, 2: destination number picked
			switch (requestCode)
			{
			case 1:
				onContactPicked(sourceNumberEdit, data);
				return;
			case 2:
				onContactPicked(destNumberEdit, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private static void onContactPicked(final EditText edit, final Intent data)
	{
		// The picker puts a com.jalvatra.util.Uri under the "uri" extra; only its number part is
		// copied, replacing any text already in the field.
		final Uri phoneUri = data.getParcelableExtra("uri");
		if (phoneUri != null)
			edit.setText(phoneUri.getNumber());
		else
			AppLog.warn("No contact in activity result!");
	}
	
	private void hideKeyboard(final EditText field)
	{
		InputMethodManager imm = (InputMethodManager)CallbackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
	}	
	
	// implements BottomBarButtonListner
	@Override
	public final void setupBottomBar(BottomBar bar) 
	{
		// The buttons live in the bar's own layout, so they are looked up on the bar; end call
		// starts disabled because nothing is in progress yet.
		acceptButton = (Button)bar.findViewById(R.id.btn_callback_accept);
		endCallButton = (Button)bar.findViewById(R.id.btn_callback_endcall);
		
		endCallButton.setEnabled(false);
	}
	
	// implements BottomBarButtonListner
	@Override
	public final void onButtonClick(Button btn) 
	{
		switch (btn.getId()) 
		{
		case R.id.btn_callback_accept:
			// Locks the form and enables end call, then reads both numbers with dashes removed and
			// the position of the selected connection type.
			setControlsEnabled(false);
			showStatusRes(R.string.callback_status_connecting);
			
			// Gather information
			final String remote = stripDashes(sourceNumberEdit.getText().toString());
			final String local = stripDashes(destNumberEdit.getText().toString());
			
			final int connectionType = connectionTypeSpinner.getSelectedItemPosition();
			break;
		case R.id.btn_callback_endcall:
			// Unlocks the form and clears the status text.
			setControlsEnabled(true);
			showStatusText(null);
			
			try 
			{
				Thread.sleep(100);
			} 
			catch (InterruptedException e) 
			{
				AppLog.debug(e);
			}
			
			break;
		}
	}

	@Override
	public final int getBottomBarLayout() 
	{
		return R.layout.bottom_bar_callback;
	}

	@Override
	public final int[] getBottomBarButtonIds() 
	{
		return buttonIds;
	}
	
	/**
	 * Shows a callback status message
	 * @param txt Message text, set null to hide
	 */
	private void showStatusText(final String txt)
	{
		statusText.setText(txt);
	}
	
	/**
	 * Shows a callback status message using a resource ID
	 * @param resId Res ID
	 */
	private void showStatusRes(final int resId)
	{
		statusText.setText(resId);
	}
	
	/**
	 * This method disables or enables all controls except End call button and status display.  
	 * Used during callback process.
	 * @param enable true to enable the controls
	 */
	private void setControlsEnabled(final boolean enable)
	{
		// Accept and end call are always set to opposite states, so only one of them is usable at
		// a time; both must already be bound by setupBottomBar.
		acceptButton.setEnabled(enable);
		endCallButton.setEnabled(!enable);
		
		// The keyboards are hidden only when locking, since both edits are about to be disabled.
		if (!enable)
		{
			this.hideKeyboard(sourceNumberEdit);
			this.hideKeyboard(destNumberEdit);
		}
		
		sourceNumberButton.setEnabled(enable);
		destNumberButton.setEnabled(enable);
		connectionTypeSpinner.setEnabled(enable);
		sourceNumberEdit.setEnabled(enable);
		destNumberEdit.setEnabled(enable);
	}
	
	// helper method - can be put in a utility class
	private static String stripDashes(final String str)
	{
		// replaceAll takes a regex, but a lone hyphen matches literally, so "555-12-34" becomes
		// "5551234".
		return str.replaceAll("-", "");
	}
}
