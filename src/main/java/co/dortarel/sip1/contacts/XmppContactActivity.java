/*
 * Screen for viewing, adding or editing an XMPP contact, in a mode taken from the "request_code"
 * extra: 101 (set by markAsAddRequest) edits with the JID field enabled, 102 edits with it
 * disabled, and 103, the default, only shows the contact's name. The account comes from the
 * "account" extra unless "choose.account" is true; without one, a lone stored account is used,
 * otherwise a spinner lists them. OK in modes 101 and 102 returns a new XmppContact and the
 * account as result extras; OK in view mode returns RESULT_OK with no extras, and Cancel sets no
 * result.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.hub.HubService;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import co.dortarel.sip1.service.xmpp.XmppUri;
import co.dortarel.sip1.service.xmpp.core.XmppManagerImpl;
import co.dortarel.sip1.widget.BottomBar;
import co.dortarel.sip1.widget.BottomBarButtonListener;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.util.AppLog;

import java.util.List;

public class XmppContactActivity extends Activity implements BottomBarButtonListener {

	/**
	 * Bottom bar buttons: left becomes OK and right becomes Cancel in setEditMode.
	 */
	private static final int[] buttonIds = {
        R.id.btn_left, 
        R.id.btn_right,
	};
	// accounts list
	List accounts;
	/**
	 * Stays null when no account is passed or found here; OK in modes 101 and 102 then closes
	 * without a result.
	 */
	XmppAccount account;

	// Contact management mode
	private int mode = 103;

	private Button leftButton;
	private Button rightButton;
	private BottomBar bottomBar;

	private TextView contactNameView;
	private TableLayout editLayout;
	
	private EditText jidEdit;
	private EditText nameEdit;
	private Spinner accountSpinner;
	
	
	
	/**
	 * Puts mode 101 in the intent, which opens the screen for adding, with an editable JID.
	 */
	public static void markAsAddRequest(Intent intent) {
		intent.putExtra("request_code", 101);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmpp_contact_info);

		contactNameView = (TextView) findViewById(R.id.contact_info_name);
		editLayout = (TableLayout) findViewById(R.id.contact_info_edit);
		
		jidEdit = (EditText) findViewById(R.id.jid_edt);
		nameEdit = (EditText) findViewById(R.id.name_edt);
		bottomBar = (BottomBar) findViewById(R.id.contact_info_bottom_bar);

		Intent intent = getIntent();
		// A missing extra falls back to 103, view only.
		mode = intent.getIntExtra("request_code", 103);

		// The name header is filled only when a contact is passed.
		XmppContact contact = getContactExtra();
		if (contact != null) {
			contactNameView.setText(contact.getName());
		}

		// With "choose.account" true the account extra is ignored and the lookup below runs.
		if(intent.getBooleanExtra("choose.account", false) == false)
			account = (XmppAccount) intent.getSerializableExtra("account");
		
		AppLog.info(String.format("Activity start in mode: %d", mode));
		
		if (account == null) {
			View accountRow = findViewById(R.id.account_row);
			accountSpinner = (Spinner) findViewById(R.id.xmpp_account);
			if(accountSpinner != null){
				// Created only for this lookup and shut down right after the accounts are read.
				HubService hub = new HubService();
				accounts = hub.getAccounts();
				// A single account is used directly and the account row stays hidden; with zero or
				// several the spinner lists them and account is not set here.
				if(accounts.size() == 1){
					account = (XmppAccount) accounts.get(0);
				}
				else{ 
					String[] accountNames = new String[accounts.size()];
					for (int i = 0; i < accounts.size(); i++) {
						XmppAccount account = (XmppAccount) accounts.get(i);
						// Each entry reads "name - host", using the login when the name is null;
						// index i follows the accounts list order.
						accountNames[i] = String.format("%s - %s",
								account.getName()==null?account.getLogin():account.getName(),
										account.getHost());
					}
					accountRow.setVisibility(View.VISIBLE);
					ArrayAdapter<CharSequence> spinnerAdapter;
					spinnerAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, accountNames);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					accountSpinner.setAdapter(spinnerAdapter);
					accountSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
				}
				hub.shutdown();
			}
		}
		
		// Registered last, after mode and the edit fields are set, because setupBottomBar and
		// onButtonClick read them.
		bottomBar.setListener(this);
	}
	
	@Override
	public final void onButtonClick(Button button) {
		int id = button.getId();
		switch (id) {
		case R.id.btn_left:
			Intent data = new Intent();
			switch (mode) {
				case 101:
				case 102:
					// With no account there is nothing to add the contact to: OK closes as Cancel does.
					if (account == null) {
						finish();
						return;
					}
					String jid = jidEdit.getText().toString();
					
					// Only the part before the first "@" is kept and the domain always comes from
					// the account, so "bob@any" becomes node "bob" under the account's domain.
					String nodeName = (jid.contains("@")) ? jid.substring(0, jid.indexOf("@")) : jid;
					String domainName = XmppManagerImpl.instance().getDomain(account.getRowId());
					XmppUri nodeAddress = new XmppUri(nodeName, domainName);
					String name = nameEdit.getText().toString();
					XmppContact contact = new XmppContact(nodeAddress, name);
					
					data.putExtra("contact", contact);
					data.putExtra("account", account);
				break;
			default:
				break;
			}
			// Outside modes 101 and 102 the result intent carries no extras.
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.btn_right:
			// No result is set, so the caller sees the Activity default, RESULT_CANCELED.
			finish();
			break;
		}
		
	}
	
	
	@Override
	public final int[] getBottomBarButtonIds() {
		return buttonIds;
	}


	@Override
	public final int getBottomBarLayout() {
		return R.layout.bottom_bar_left_right;
	}

	@Override
	public final void setupBottomBar(BottomBar bottomBar) {
		// Both button fields must be set here first, because setEditMode labels both buttons.
		leftButton = (Button) this.bottomBar.findViewById(R.id.btn_left);
		rightButton = (Button) this.bottomBar.findViewById(R.id.btn_right);

		AppLog.info(String.format("Setting views for: %d", mode));

		// Any other mode value leaves the edit layout and button labels as the layout defines
		// them.
		switch(mode){
		case 101:
			setEditMode(true);
			jidEdit.setEnabled(true);
			break;
		case 102:
			setEditMode(true);
			jidEdit.setEnabled(false);
			break;
		case 103:
			setEditMode(false);
			break;
		}
	}

	
	
	
	/**
	 * Null when no "contact" extra was passed.
	 */
	private XmppContact getContactExtra() {
		return getIntent().getParcelableExtra("contact");
	}

	private void setEditMode(boolean enabled) {
		
		if(enabled){
			// A passed contact prefills both fields; otherwise only the JID is prefilled, from the
			// "jid" extra, which may be absent.
			XmppContact contact = getContactExtra();
			if(contact!= null){
				nameEdit.setText(contact.getName());
				jidEdit.setText(contact.getUri().getAddress());
			}
			else{
				String jid = getIntent().getStringExtra("jid");
				jidEdit.setText(jid);
			}
			editLayout.setVisibility(View.VISIBLE);
		}
		else{
			editLayout.setVisibility(View.GONE);
		}

		
		// The labels are the same in every handled mode: left OK, right Cancel.
		leftButton.setText(R.string.button_ok);

		rightButton.setText(R.string.button_cancel);
	}



}
