/*
 * List screen that fills a CallBackAdapter from the application's shared call log each time it
 * comes to the front.
 */
package co.dortarel.sip1.callslog;

import android.app.ListActivity;
import android.os.Bundle;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

/**
 * The call log: calls in, out and missed, newest first; a row's button calls the number back.
 */
public class CallsLogActivity extends ListActivity {
	private CallsLogAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.callslog_title);
		setContentView(R.layout.callslog);
		adapter = new CallBackAdapter(this);
		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The entries are reloaded on every resume, so calls made while the screen was hidden
		// appear when the user returns.
		adapter.setItems(VippieApplication.getCallLog().getEntries());
	}
}
