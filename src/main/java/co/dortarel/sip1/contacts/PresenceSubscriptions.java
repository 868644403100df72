/*
 * Hosts three tabs, each running PresenceSubscriptionsList with an int "type" extra of 1, 2 or 3
 * for pending, allowed and denied subscriptions; the list activity reads that extra to choose its
 * context menu and option items.
 */
package co.dortarel.sip1.contacts;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import co.dortarel.sip1.R;

/**
 * The presence subscriptions activity with permits management. 
 */
public class PresenceSubscriptions extends TabActivity {
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presence_subscriptions);

		setTitle(R.string.presence_subscriptions);

		Resources res = getResources();
		TabHost tabHost = getTabHost();

		// Tab for pending subscriptions
		Intent intent = new Intent().setClass(this, PresenceSubscriptionsList.class);
		// The list stores this as its listType; type 1 offers allow, deny and delete for each row.
		intent.putExtra("type", 1);
		String pending = res.getString(R.string.presence_subscriptions_pending);
		// Each tab's content is its own intent, so every tab runs a separate list activity
		// instance.
		tabHost.addTab(tabHost.newTabSpec("pending").setIndicator(pending, res.getDrawable(R.drawable.ic_contact_pending)).setContent(intent));

		// Tab for allowed subscriptions
		intent = new Intent().setClass(this, PresenceSubscriptionsList.class);
		intent.putExtra("type", 2);
		String allowed = res.getString(R.string.presence_subscriptions_allowed);
		tabHost.addTab(tabHost.newTabSpec("allowed").setIndicator(allowed, res.getDrawable(R.drawable.ic_contact_allowed)).setContent(intent));

		// Tab for denied subscriptions
		intent = new Intent().setClass(this, PresenceSubscriptionsList.class);
		intent.putExtra("type", 3);
		String denied = res.getString(R.string.presence_subscriptions_denied);
		tabHost.addTab(tabHost.newTabSpec("denied").setIndicator(denied, res.getDrawable(R.drawable.ic_contact_denied)).setContent(intent));

		// Opens on the pending tab, the first one added.
		tabHost.setCurrentTab(0);
	}
}
