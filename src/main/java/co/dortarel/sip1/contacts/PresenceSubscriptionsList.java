/*
 * Shows the subscriptions of one state, picked by the "type" extra (1 pending, 2 allowed, 3
 * denied), and lets the user change their state through a per-row context menu or bulk menu
 * actions on selected rows. Changes go to the presence manager as setState with 2 to allow, 3 to
 * deny and 0 to delete. A SubscriptionRefreshThread reloads the list; it starts on create,
 * restarts after each bulk change and whenever the presence manager reports changed subscriptions,
 * and is interrupted on destroy. Starting and stopping it is synchronized on the activity, so the
 * field holds at most the newest thread.
 */
package co.dortarel.sip1.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.util.AppLog;

/**
 * Shows a list of SIP presence subscriptions with permits for management.
 */
public class PresenceSubscriptionsList extends Activity
	implements AdapterView.OnItemClickListener, PresenceListener {
	/** List of subscriptions. */
    private ListView listView;
    
    /** Subscriptions list adapter. */
    SubscriptionsAdapter adapter = new SubscriptionsAdapter(this);
    
    /** List type: pending, allowed, denied. */
    int listType;
    
    /** Handler for asynchronous requests. */
    Handler handler = new SubscriptionsHandler(this);

    /** Subscriptions refresh thread. */
    private Thread refreshThread;

	/**
	 * Display text for a subscription URI: its address, unchanged.
	 */
	static String displayAddress(SipUri uri) {
		return uri.getAddress();
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presence_subscriptions_list);

        listView = (ListView)findViewById(R.id.presence_subscriptions_list);
        listView.setAdapter(adapter);

        // Shown in place of the list while the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.empty_view));

        listView.setOnItemClickListener(this);

		// Needed for the per-row context menu, which a long press and also a plain tap (through
		// onItemClick) open.
		registerForContextMenu(listView);

		// Get the type of the subscription list
		listType = getIntent().getIntExtra("type", 0);
		AppLog.debug("PresenceSubscriptionsList type = "+listType);

		startRefresh();

		PresenceManager manager = VippieApplication.getSipManager().getPresenceManager();
		// From here on every onSubscriptionsChanged callback restarts the refresh.
		manager.addListener(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before stopping the refresh, so a late onSubscriptionsChanged cannot start a new
		// thread after the stop.
		VippieApplication.getSipManager().getPresenceManager().removeListener(this);
	
		stopRefresh();
		super.onDestroy();
	}

	/** {@inheritDoc} */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
		// The menu is registered on a ListView, so its menu info is an AdapterContextMenuInfo
		// holding the row position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		
		SipUri uri = (SipUri)adapter.getItem(info.position);
		menu.setHeaderTitle(uri.getAddress());

		// Item ids 1 allow, 2 deny and 3 delete are the ones onContextItemSelected handles; each
		// list offers only moves to another state plus delete, and any other listType adds no
		// items.
		switch (listType) {
		case 1: // pending
			menu.add(0, 1, 0, R.string.presence_subscriptions_allow);
			menu.add(0, 2, 1, R.string.presence_subscriptions_deny);
			menu.add(0, 3, 2, R.string.button_delete);
			break;
		case 2: // allowed
			menu.add(0, 2, 0, R.string.presence_subscriptions_deny);
			menu.add(0, 3, 1, R.string.button_delete);
			break;
		case 3: // denied
			menu.add(0, 1, 0, R.string.presence_subscriptions_allow);
			menu.add(0, 3, 1, R.string.button_delete);
			break;
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		int selectedCount = adapter.getSelectedCount();
		// True when every row is selected, and also for an empty list with nothing selected (0 - 0
		// = 0), so then Deselect all is the one shown.
		boolean all = selectedCount-adapter.getCount()==0;
		boolean selected = selectedCount!=0;
		
		menu.findItem(R.id.presence_subscriptions_select_all).setVisible(!all);
		menu.findItem(R.id.presence_subscriptions_deselect_all).setVisible(all);
		
		// Pending enables allow and deny only with a selection and hides delete; allowed and
		// denied each hide the action that would keep the current state.
		switch (listType) {
		case 1: // pending
			menu.findItem(R.id.presence_subscriptions_allow_selected).setEnabled(selected);
			menu.findItem(R.id.presence_subscriptions_deny_selected).setEnabled(selected);
			menu.findItem(R.id.presence_subscriptions_delete_selected).setVisible(false);
			break;
		case 2: // allowed
			menu.findItem(R.id.presence_subscriptions_allow_selected).setVisible(false);
			menu.findItem(R.id.presence_subscriptions_deny_selected).setVisible(true);
			menu.findItem(R.id.presence_subscriptions_deny_selected).setEnabled(selected);
			menu.findItem(R.id.presence_subscriptions_delete_selected).setVisible(true);
			menu.findItem(R.id.presence_subscriptions_delete_selected).setEnabled(selected);
			break;
		case 3: // denied
			menu.findItem(R.id.presence_subscriptions_allow_selected).setVisible(true);
			menu.findItem(R.id.presence_subscriptions_allow_selected).setEnabled(selected);
			menu.findItem(R.id.presence_subscriptions_deny_selected).setVisible(false);
			menu.findItem(R.id.presence_subscriptions_delete_selected).setVisible(true);
			menu.findItem(R.id.presence_subscriptions_delete_selected).setEnabled(selected);
			break;
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.presence_subscriptions, menu);

		return true;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	
		// The row that opened the menu, looked up by the position saved in the menu info.
		SipUri uri = (SipUri)adapter.getItem(info.position);
	
		PresenceManager manager = VippieApplication.getSipManager().getPresenceManager();
	
		int id = item.getItemId();
		// Id 1 sets state 2, id 2 sets state 3, id 3 sets state 0; any other id changes nothing.
		switch (id) {
		case 1: // allow
			manager.setState(uri, 2);
			break;
		case 2: // deny
			manager.setState(uri, 3);
			break;
		case 3: // delete
			manager.setState(uri, 0);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// True for the ids handled here; any other id goes to the superclass and its result is
		// returned.
		boolean result = true;
		
		int id = item.getItemId();
		switch (id) {
		case R.id.presence_subscriptions_select_all:
			// Only the adapter's selection marks change, so the rows are redrawn to show them.
			adapter.selectAll(true);
			adapter.notifyDataSetChanged();
			break;
		case R.id.presence_subscriptions_deselect_all:
			adapter.selectAll(false);
			adapter.notifyDataSetChanged();
			break;
		case R.id.presence_subscriptions_allow_selected:
			// Bulk actions use the same state values as the context menu: 2 allow, 3 deny, 0
			// delete.
			applyStateToSelected(2);
			adapter.notifyDataSetChanged();
			break;
		case R.id.presence_subscriptions_deny_selected:
			applyStateToSelected(3);
			adapter.notifyDataSetChanged();
			break;
		case R.id.presence_subscriptions_delete_selected:
			applyStateToSelected(0);
			adapter.notifyDataSetChanged();
			break;
		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}
		return result;
	}
	
	/**
	 * Apply selected state to selected items.
	 * @param state subscription state
	 */
	private void applyStateToSelected(int state) {
		// The selected URIs are read first; each mark is cleared as that URI's state is set.
		SipUri[] selected = adapter.getSelected();
		PresenceManager manager = VippieApplication.getSipManager().getPresenceManager();
		
		// While the listener is detached, onSubscriptionsChanged cannot restart the refresh for
		// each URI; a single startRefresh follows the loop instead.
		manager.removeListener(this);
		for (SipUri uri : selected) {
			adapter.setSelected(uri, false);
			manager.setState(uri, state);
		}
		manager.addListener(this);
		
		startRefresh();
	}
	
	/**
	 * Start subscriptions list refresh thread.
	 */
	private void startRefresh() {
		synchronized(this) {
			// Stopping the old thread under the same lock leaves refreshThread pointing only at
			// the new one; stopRefresh takes this lock again, which Java allows for the thread
			// already holding it.
			stopRefresh();
			
			refreshThread = new SubscriptionRefreshThread(this);
			refreshThread.start();
		}
	}

	/**
	 * Stop subscriptions list refresh thread.
	 */
	final void stopRefresh() {
		synchronized(this) {
			if (refreshThread!=null) {
				// Interrupt only signals the thread; the reference is dropped without waiting for
				// it to end.
				refreshThread.interrupt();
				refreshThread = null;
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A tap opens the same per-row context menu as a long press.
		openContextMenu(view);
	}

	/** {@inheritDoc} */
	@Override
	public final void onPresenceChanged() {
	}

	/** {@inheritDoc} */
	@Override
	public final void onSubscriptionsChanged() {
		// Interrupts any running refresh thread and starts a new one.
		startRefresh();
	}
}
