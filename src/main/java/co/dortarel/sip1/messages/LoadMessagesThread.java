/*
 * Loads one conversation off the UI thread by storing its messages and contact in fields of the
 * activity, then signalling the activity's handler.
 */
package co.dortarel.sip1.messages;

import co.dortarel.sip1.VippieApplication;

final class LoadMessagesThread extends Thread
{
    final MessagesActivity activity;
    
    final String address;
    
    final int type;

    LoadMessagesThread(final MessagesActivity messagesActivity, final int threadType, final String address)
    {
        activity = messagesActivity;
        type = threadType;
        this.address = address;
    }

    @Override
    public final void run()
    {
        activity.messages = activity.messageManager.getMessages(type, address);
        activity.contact = VippieApplication.getContactStore().findContact(address, true);
        // A handler case 0, as in MessagesHandler, reads the two fields set above, so they must be
        // assigned before this signal is sent.
        activity.handler.sendEmptyMessage(0);
        activity.loadPresence();
    }
}
