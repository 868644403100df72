/*
 * Sends the typed text to the open contact when the send button is pressed. Empty input is
 * ignored; once the messenger has been given the contact's JID, the text and the account id, the
 * keyboard is hidden and the input cleared.
 */
package co.dortarel.sip1.settings.social;

import android.view.View;

import co.dortarel.sip1.VippieApplication;

final class SendMessageListener implements android.view.View.OnClickListener {
    final SocialHubMessagesActivity activity;

    SendMessageListener(final SocialHubMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        String message = activity.messageInput.getText().toString();
        if (message == null || message.length() == 0) return;
        // When canSend refuses the contact's account id, the dialog is shown and nothing is sent.
        if (!activity.messageLoader.canSend(activity.contact.getAccountId()))
            SocialHubMessagesActivity.showNotRegisteredError(activity);
        else {
            VippieApplication.getMessenger().sendMessage(activity.contact.getJid(), message, activity.contact.getAccountId());
            SocialHubMessagesActivity.hideKeyboardAndClearInput(activity);
        }
    }
}
