/*
 * Lets the user choose how to call the number from EXTRA_NUMBER: over VoIP through the SIP stack,
 * or as a native phone call routed through the configured call-thru number. The activity finishes
 * whenever it is stopped, so it never stays in the back stack.
 */
package co.dortarel.sip1.dialer;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.SettingManagerImpl;

import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;

public class CallTypeChooseActivity extends ListActivity {
	private String number;
	private TextView titleView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.number = getIntent().getStringExtra("EXTRA_NUMBER");
		if (this.number == null) {
			finish();
			return;
		}
		// Every "sip:" occurrence is removed, so the contact lookup, the title and the dial string
		// all use the bare number.
		this.number = this.number.replace("sip:", "");
		setContentView(R.layout.native_callmode_dialog);

		this.titleView = ((TextView) findViewById(R.id.dialog_title));

		Contact contact = VippieApplication.getContactStore()
				.findContact(this.number, false);

		// The numbers 181 and 123 get fixed titles. Any other number shows the contact's display
		// name, with the number itself passed as the fallback.
		if (this.number.equals("181")) {
			this.titleView.setText("CSR");
		} else if (this.number.equals("123")) {
			this.titleView.setText("Top up");
		} else {
			this.titleView.setText(VippieApplication.getDisplayName(contact,
					this.number));
		}

		// Positions in this array are the cases in onListItemClick: 0 for VoIP, 1 for call-thru.
		String[] options = {
				getString(R.string.call_voip),
				getString(R.string.call_thru) };

		setListAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, options));
	}

	public void onStop() {
		super.onStop();
		finish();
	}

	public void onListItemClick(ListView listView, View view,
			int position, long id) {
		switch (position) {
		case 0:
			SipUri callee = SipUri.parse(this.number);
			VippieApplication.prepareVoipCall();
			VippieApplication.startCall(this, callee, 1);
			callee.release();
			break;
		case 1:
			this.number = this.number.replace("sip:", "");
			String ctNumber = SettingManagerImpl
					.getInstance().getCallThruNumber();
			AppLog.debug("Callthrunumber: " + ctNumber);
			// A missing or empty call-thru number shows an error and places no call.
			if ((ctNumber == null) || (ctNumber.equals(""))) {
				Context context = getApplicationContext();
				Toast.makeText(context,
						context.getString(R.string.error_configure_call_thru), Toast.LENGTH_LONG)
						.show();
			} else {
				VippieApplication.prepareCallThru(ctNumber);
				// The dial string is the call-thru number, three commas, then the target: ctNumber
				// 100 and number 555 give "100,,,555".
				VippieApplication.callNative(String.format("%s,,,%s",
						ctNumber, this.number));
			}
		}
	}
}
