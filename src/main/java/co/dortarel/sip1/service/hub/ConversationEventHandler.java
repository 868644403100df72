package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppPresence;

final class ConversationEventHandler extends ContactEventAdapter {
    final ConversationService service;

    ConversationEventHandler(ConversationService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onPresenceChanged(XmppPresence status) {
        // The sender's bare JID is matched against the open contact's JID
        // (none on an account's row), so presence changes for other contacts are ignored.
        if (service.contact != null && status.getFrom().equals(service.contact.getJid())) {
            ConversationCallback callback = service.listener;

            callback.onPresenceChanged(status);
        }
    }

    @Override
    public final void onReset() {
        service.execute(new ReloadConversationTask(service));
    }
}
