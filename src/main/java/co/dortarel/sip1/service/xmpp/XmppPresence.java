/*
 * Holds a presence code and status text for a JID, with the bare JID derived from it, and maps
 * presence codes to contact-list icons.
 */
package co.dortarel.sip1.service.xmpp;

import co.dortarel.sip1.R;

/**
* Presence states 
*/
public final class XmppPresence {

	private String jid;
	private String from;
	private int presence;
	private String status;
	
	public XmppPresence(String jid, int presence, String status) 
	{		
		this.jid = jid;
		
		// As in XmppMessage, everything from the last slash is dropped, so a@b/res gives from a@b.
		int pos = jid.lastIndexOf('/');
		
		String bareJid = pos >= 0 ? jid.substring(0, pos) : jid;
		
		this.from = bareJid;
		this.presence = presence;
		this.status = status;
	}
	
	public final String getFrom() {
		return from;
	}

	public final int getPresence() {
		return presence;
	}        
	
	public final String getStatus() {
		return status;
	}        

	@Override
	public final String toString() {
		return String.format("jid: %s presence: %d status: %s", jid, presence, status);
	}

	/**
	 * Codes 2 and 4 share the online icon, 3, 6 and 7 the away icon and 5 the dnd icon; any other
	 * code, such as the -1 from XmppRoster.createPresence, gets the empty-status icon.
	 */
	public static int getPresenceIcon(int presence) 
	{
		int icon = R.drawable.ic_list_contact_status_empty;
		
		switch(presence)
		{					
		case 5:
			icon = R.drawable.ic_list_contact_dnd;
			break;
			
		case 2:
		case 4:
			icon = R.drawable.ic_list_contact_online;
			break;
			
		case 3:
		case 6:
		case 7:
			icon = R.drawable.ic_list_contact_away;
			break;			
		}
	
		return icon;
	}

}
