/*
 * Base for roster entries whose identity is the JID alone.
 */
package co.dortarel.sip1.service.xmpp;

public abstract class RosterItem
{
	public abstract String getJid();
	
	public abstract String getName();
	
	@Override
	public int hashCode() {
		return getJid().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
				
		boolean equal = false;
		if(obj == this) 
		{
			equal = true;			
		}
		else if(obj != null && obj instanceof RosterItem)
		{
			// Any two RosterItem subclasses with equal JIDs compare equal; getJid must not return
			// null here or in hashCode.
			equal = ((RosterItem)obj).getJid().equals(getJid());
		}
		return equal;		
	}
}
