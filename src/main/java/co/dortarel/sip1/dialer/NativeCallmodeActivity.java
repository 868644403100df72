/*
 * Offers a two-row choice between calling a number with the device's own dialer and calling it
 * through this app, titled with the contact's display name. The number comes from the EXTRA_NUMBER
 * extra; without it the activity finishes at once. Stopping or pressing back reports to the
 * application that the dialog closed.
 */
package co.dortarel.sip1.dialer;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;

public class NativeCallmodeActivity extends ListActivity {

	private String number;
	private TextView dialogTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        number = getIntent().getStringExtra("EXTRA_NUMBER");

        if (number == null) {
        	finish();
        } else {
        	setContentView(R.layout.native_callmode_dialog);
        	dialogTitle = (TextView)findViewById(R.id.dialog_title);

        	Contact contact = VippieApplication.getContactStore().findContact(number, false);
        	dialogTitle.setText(VippieApplication.getDisplayName(contact, number));
        	
        	// Row order matters: position 0 is the native call and position 1 this app, matching
        	// the cases in onListItemClick.
        	String[] values = new String[] { 
        			  getString(R.string.native_callmode_dialog_native),
        			  getString((R.string.app_name))
        		 };
        	
        	 setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values));
        }
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Finishing on stop means the choice never survives the screen going to the background.
    	finish();
    	VippieApplication.onCallmodeDialogClosed();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	VippieApplication.onCallmodeDialogClosed();
    }
    
    @Override
    public void onListItemClick(ListView view, View row, int position, long id) {
    	switch (position) {
    		case 0:
    			VippieApplication.callNative(number);
    			finish();
    			break;
    			
    		case 1:
    			// Unlike row 0, this branch does not call finish; onStop finishes the activity
    			// once it stops.
    			final SipUri sipUri = SipUri.parse(number);
    			// sipUri must not be used after release().
    			VippieApplication.startCall(this, sipUri, 1);
    			sipUri.release();
    			break;
    	}
    }
}
