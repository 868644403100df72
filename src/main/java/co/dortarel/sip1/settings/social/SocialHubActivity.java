/*
 * Shows the contact list. ContactListService produces the data, its results reach this activity
 * through ContactListCursorListener, and SocialHubAdapter displays them. Search input is wired
 * through SearchTextWatcher and SearchFocusListener. onCreate opens AccountsActivity when the
 * account table is empty, wires the views, and calls refresh(). onResume reloads through
 * loadAll(), and onPause releases the current cursor. Context-menu ids 0 and 1 remove a contact or
 * delete its thread, and the options menu starts XmppContactActivity on request 101, whose result
 * is added through a short-lived HubService.
 */
package co.dortarel.sip1.settings.social;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieDatabaseHelper;
import co.dortarel.sip1.contacts.XmppContactActivity;
import co.dortarel.sip1.service.hub.ContactItem;
import co.dortarel.sip1.service.hub.ContactListService;
import co.dortarel.sip1.service.hub.CursorCallback;
import co.dortarel.sip1.service.hub.HubService;
import co.dortarel.sip1.service.hub.db.AccountMapper;
import co.dortarel.sip1.service.hub.db.ContactMapper;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import com.jalvatra.util.AppLog;

public class SocialHubActivity extends Activity {

    // Contact list UI handles
    private ListView contactList;
    CursorAdapter adapter;

    // Service handles
    ContactListService contactService;
    private CursorCallback contactListener = new ContactListCursorListener(this);

    // Search handles
    EditText searchInput;
    String searchQuery;

    // Extra UI handles
    private ImageButton menuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Instantiate service, get adapter and setup the view for contact list
        contactService = new ContactListService();
        contactService.setListener(contactListener);

        // If no accounts are available open the accounts activity
        int count = AccountMapper.count(VippieDatabaseHelper.getDatabase());
        // startActivity does not finish this activity. The setup below still runs, so this screen
        // sits beneath AccountsActivity and is shown when the user comes back.
        if (count == 0) {
            startActivity(new Intent(this, AccountsActivity.class));
        }

        // Setup menu button
        setContentView(R.layout.social_hub);
        menuButton = (ImageButton) findViewById(R.id.sh_menu_btn);
        if (menuButton != null) {
            menuButton.setOnClickListener(new OpenAccountsListener(this));
        }

        // Setup adapter for list of contacts
        adapter = new SocialHubAdapter(this, contactService);

        // Setup UI for list of contacts
        contactList = (ListView) findViewById(R.id.sh_contact_list);
        if (contactList != null) {
            registerForContextMenu(contactList);
            contactList.setAdapter(adapter);
            contactList.setOnItemClickListener(new ContactClickListener(this));
        }

        // Setup the search field
        searchInput = (EditText) findViewById(R.id.sh_search_input);
        if (searchInput != null) {
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        }

        // Load contacts
        contactService.refresh();
    }

    @Override
    protected void onResume() {
        // Refresh the list of contacts
        contactService.loadAll();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Make sure all resources are closed when the activity is no longer visible
        if (adapter != null) {
            // CursorAdapter.changeCursor closes the previous cursor, so no cursor stays open while
            // the activity is paused.
            adapter.changeCursor(null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (contactService != null) {
            contactService.shutdown();
            contactService = null;
        }
        unregisterForContextMenu(contactList);
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 0, 0, getResources().getString(R.string.sh_remove_contact));
        menu.add(0, 1, 0, getResources().getString(R.string.sh_delete_thread));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // CursorAdapter.getItem moves the adapter's cursor to that row and returns it.
        // ContactMapper reads the current row, so mapping has to happen before anything moves the
        // cursor again.
        Cursor cursor = (Cursor) adapter.getItem(info.position);
        ContactItem contact = ContactMapper.fromCursor(cursor);

        // These ids match the ones added in onCreateContextMenu. The method returns true for every
        // id.
        if (item.getItemId() == 0) {
            contactService.removeContact(contact);
        } else if (item.getItemId() == 1) {
            contactService.deleteThread(contact);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.social_hub, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        Intent addContactIntent;

        switch (item.getItemId()) {
            case R.id.add_xmpp_contact: {
                // Open activity to add new contact with account selection
                addContactIntent = new Intent(this, XmppContactActivity.class);
                XmppContactActivity.markAsAddRequest(addContactIntent);
                // Sets the choose.account extra instead of putting an account, as AccountsActivity
                // does when it starts the same activity.
                addContactIntent.putExtra("choose.account", true);
                startActivityForResult(addContactIntent, 101);
                break;
            }
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A new HubService is made for each OK result and shut down after the switch, whatever
            // the request code. Outside this method the activity holds only a ContactListService.
            HubService hubService = new HubService();
            XmppContact contact;
            XmppAccount account;
            switch (requestCode) {
                case 101:
                    // Expects the contact as a Parcelable extra and the account as a Serializable
                    // extra, the same keys that AccountsActivity reads.
                    contact = (XmppContact) data.getParcelableExtra("contact");
                    account = (XmppAccount) data.getSerializableExtra("account");
                    AppLog.debug(String.format("XMPP adding contact: %s", contact));
                    hubService.addContact(account, contact);
                    break;
            }
            hubService.shutdown();
        }
    }
}
