/*
 * Opens MessagesActivity for the remote party of the call active at click time, passing that
 * call's remote SIP URI as a string in EXTRA_ADDRESS.
 */
package co.dortarel.sip1.dialer;

import android.content.Intent;
import android.view.View;

import co.dortarel.sip1.messages.MessagesActivity;

final class ChatClickListener implements View.OnClickListener {
	final ActiveCallView owner;

	ChatClickListener(ActiveCallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(owner.activity, MessagesActivity.class);
		intent.putExtra("EXTRA_ADDRESS", owner.getActiveCall().getRemoteUri().toString());
		owner.activity.startActivity(intent);
	}
}
