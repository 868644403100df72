package co.dortarel.sip1.service.hub;

import co.dortarel.sip1.service.xmpp.XmppPresence;

final class ConversationEventHandler extends ContactEventAdapter {
    final ConversationService service;

    ConversationEventHandler(ConversationService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onPresenceChanged2(XmppPresence status) {
        // The sender is matched against the open contact's display name, so presence changes for
        // other contacts are ignored.
        if (service.contact != null && service.contact.getDisplayName().equals(status.getFrom())) {
            ConversationCallback callback = service.listener;
            ContactItem contact = service.contact;

            callback.onPresenceChanged(status);
        }
    }

    @Override
    public final void onReset() {
        service.execute(new ReloadConversationTask(service, (byte) 0));
    }
}
