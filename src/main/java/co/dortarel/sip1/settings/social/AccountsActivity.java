/*
 * Lists the user's accounts and lets the user add, edit and remove them, and add contacts to them.
 * onCreate builds a HubController and attaches AccountEventListener to it. It wraps the service in
 * AccountListAdapter and starts loadAccounts(), after which account events come back through the
 * listener. The context-menu ids 0 to 2 set in onCreateContextMenu are matched in
 * onContextItemSelected. The add-contact request 101 started there is finished in
 * onActivityResult, which passes the returned account and contact to the same service. The service
 * is shut down in onDestroy.
 */
package co.dortarel.sip1.settings.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.XmppContactActivity;
import co.dortarel.sip1.service.hub.HubCallback;
import co.dortarel.sip1.service.hub.HubController;
import co.dortarel.sip1.service.hub.HubService;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.XmppContact;
import com.jalvatra.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class AccountsActivity extends Activity {
    protected static final String TAG = AccountsActivity.class.getSimpleName();

    static String[] SCOPES = {
        "offline_access",
        "xmpp_login",
        "user_status",
        "user_online_presence",
        "friends_online_presence",
        "read_stream",
        "publish_stream",
        "publish_actions"
    };

    // Accounts list UI handles
    private ListView accountsList;
    private ImageButton addAccountButton;

    // Service handles
    HubController accountService;
    /**
     * Created with a reference to this activity so callbacks can reach it. It is detached in
     * onPause once the activity is finishing.
     */
    private HubCallback accountListener = new AccountEventListener(this);

    AccountListAdapter adapter;

    static void showMessageOnUiThread(AccountsActivity activity, String message) {
        // Posts the message through runOnUiThread, so this can be called from a thread other than
        // the UI thread.
        activity.runOnUiThread(new ToastRunnable(activity, message));
    }

    // An account is complete when it has all connection data and a valid port
    static boolean isAccountComplete(XmppAccount account) {
        // For example, an account with login, password and host set but port 0 gives false.
        return account.getLogin() != null && account.getPassword() != null && account.getHost() != null
                && account.getPort() > 0;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_accounts);

        // Instantiate service, get adapter and setup the view for account list
        accountService = new HubService();
        accountService.setListener(accountListener);
        adapter = new AccountListAdapter(this, accountService);
        accountsList = (ListView) findViewById(R.id.sh_accounts_list);
        if (accountsList != null) {
            registerForContextMenu(accountsList);
            accountsList.setOnItemClickListener(new AccountsItemClickListener(this));
            accountsList.setAdapter(adapter);
        }

        // Setup button for adding account
        addAccountButton = (ImageButton) findViewById(R.id.sh_add_account_btn);
        if (addAccountButton != null) {
            addAccountButton.setOnClickListener(new AddAccountClickListener(this));
        }

        // Setup account service to report to activity
        accountService.setListener(accountListener);
        // The listener is attached before loadAccounts(), so the loading results reach this
        // activity.
        accountService.loadAccounts();

        // Initialize account list
        onNewIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only when the activity is finishing is the adapter emptied and the listener detached, so
        // service events stop reaching this activity. An ordinary pause keeps both.
        if (isFinishing()) {
            adapter.clear();
            accountService.setListener(null);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Shuts the service down and drops both references. The null checks keep a repeated pass
        // from touching a stopped service or a cleared adapter.
        if (accountService != null) {
            accountService.shutdown();
            accountService = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        unregisterForContextMenu(accountsList);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // There are three cases. If some account types are enabled and there are no accounts, the
        // picker opens. If types are enabled and at least one account exists, nothing happens. If
        // no type is enabled, the add button is hidden with INVISIBLE, which keeps its space in
        // the layout.
        if (getEnabledAccountTypes().size() > 0) {
            if (accountService.getCount() == 0) {
                showAddAccountDialog();
            }
        } else if (addAccountButton != null) {
            addAccountButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Ids 0, 1 and 2 here are the ids that onContextItemSelected switches on. Ids 0 and 1 are
        // added for every account.
        menu.add(0, 0, 0, R.string.menu_add_xmpp_contact);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        XmppAccount account = ((AccountWrapper) adapter.getItem(info.position)).getAccount();
        account.getType().equals(AccountType.PREDEFINED);
        menu.add(0, 1, 0, R.string.menu_edit);
        // Predefined accounts can't be removed
        if (!account.getType().equals(AccountType.PREDEFINED)) {
            menu.add(0, 2, 0, R.string.settings_key_xmpp_remove_account);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // info.position indexes the adapter, whose items are AccountWrapper objects.
        XmppAccount account = ((AccountWrapper) adapter.getItem(info.position)).getAccount();

        switch (item.getItemId()) {
            case 0:
                Intent addContactIntent = new Intent(this, XmppContactActivity.class);
                XmppContactActivity.markAsAddRequest(addContactIntent);
                addContactIntent.putExtra("account", account);
                // 101 is the request code that onActivityResult handles.
                startActivityForResult(addContactIntent, 101);
                break;
            case 1:
                // Edit XMPP account settings
                new AccountDialog(this, account, true, new EditedAccountCallback(this)).show();
                break;
            case 2:
                // Remove account; a Facebook account is first logged out of Facebook, which ends
                // its token.
                if (account.getType() == AccountType.FACEBOOK)
                    (new FacebookHelper(account, accountService)).logout(this);
                // Runs for every account type, after the Facebook logout when that applies.
                accountService.removeAccount(account);
                break;
        }

        // Returns true for every item id, so the event is reported as handled even for an id that
        // no case matches.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 101 is acted on. The reply must carry the account as a
        // Serializable extra and the contact as a Parcelable extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    XmppAccount account = (XmppAccount) data
                            .getSerializableExtra("account");
                    XmppContact contact = (XmppContact) data.getParcelableExtra("contact");
                    AppLog.debug(String.format("XMPP adding contact: %s", contact));
                    accountService.addContact(account, contact);
                    break;
            }
        }
    }

    /**
     * Walks AccountType.values() in declaration order and keeps the enabled types. That order
     * becomes the order of the choices in the add-account dialog.
     */
    private static java.util.List getEnabledAccountTypes() {
        java.util.List retVal = new java.util.ArrayList();

        for (AccountType type : AccountType.values()) {
            if (type.isEnabled()) {
                retVal.add(type);
            }
        }
        return retVal;
    }

    final void showAddAccountDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.sh_menu);

        // Retrieve all enabled account types
        java.util.List accountTypes = getEnabledAccountTypes();

        // Extract and localize account providers
        List options = new ArrayList(accountTypes.size());
        // options is built in the same order as accountTypes, so the index of the chosen item is
        // the index of its type in accountTypes.
        for (AccountType type : (java.util.List<AccountType>) accountTypes) {
            options.add(getResources().getString(type.getLabelResId()));
        }

        // Setup picker with options and listener
        builder.setItems(
                (String[]) options.toArray(new String[0]),
                new AccountPickListener(this, accountTypes));

        AlertDialog alert = builder.create();
        alert.show();
    }

    public final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
