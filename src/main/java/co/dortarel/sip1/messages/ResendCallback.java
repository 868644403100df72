/*
 * Resends a stored message. resendMessage keeps the message and routes the activity's SIP-prefixed
 * address. On a SIP result the text is sent again under the same id. The message then gets a new
 * date, and status 32 if the send failed, before it is saved and the list reloads.
 */
package co.dortarel.sip1.messages;

import com.jalvatra.util.AppLog;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.messaging.Message;

import java.util.Calendar;

final class ResendCallback implements AddressCallback
{
    final MessagesActivity activity;

    private final AddressRouter resolver;

    private Message  message;

    ResendCallback(final MessagesActivity messagesActivity)
    {
        activity = messagesActivity;
        resolver = new AddressRouter();
    }

    public final synchronized void resendMessage(final Message message)
    {
        this.message = message;
        resolver.route(activity.addSipPrefix(activity.address), this);
    }

    @Override
    public final void onOtherAddress(final String otherAddress)
    {
    	// A non-SIP address only logs, and the message keeps its status and date.
    	AppLog.error("MessagesActivity - unresolved address: " + otherAddress);
    }

    @Override
    public final void onSipAddress(final String sipAddress)
    {
        final String text = message.getText();
        boolean resent = false;
        if (VippieApplication.getSipManager().isRegistered())
        {
            // The existing id is passed instead of creating a new message record.
            resent = activity.sendMessage(text, message.getId());
            AppLog.verbose(String.format("SIP message resent: %b", resent));
        }
        else
        {
            final String info = activity.getResources().getString(R.string.regstate_default_error);
            final Toast t = Toast.makeText(activity, info, Toast.LENGTH_LONG);
            t.show();
        }
        // resent stays false when not registered, so that case also gets status 32.
        if (!resent)
        {
            message.setStatus(32);
        }
        message.setDate(Calendar.getInstance().getTime());
        activity.messageManager.updateMessage(message);
        activity.loadMessages();
    }
}
