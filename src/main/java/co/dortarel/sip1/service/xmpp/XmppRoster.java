/*
 * Keeps an ordered list of roster items and tells registered XmppRosterListeners about additions,
 * removals, updates and presence. One lock guards the list, and listeners are called only after it
 * is released, so a slow listener does not hold up other threads; addItem changes the list without
 * notifying.
 */
package co.dortarel.sip1.service.xmpp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class XmppRoster {

	protected final ArrayList items = new ArrayList(50);
	/**
	 * A copy-on-write set, so listeners can be added or removed while a notification loop runs,
	 * and the same listener is never registered twice.
	 */
	protected final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	protected final Object lock = new Object();
	
	protected void addItem(RosterItem item)
	{
		synchronized (lock) 
		{
			items.add(item);
		}		
	}
	
	public final RosterItem getItem(int i)
	{
		synchronized (lock) 
		{
			// Throws IndexOutOfBoundsException for an index outside 0 to getSize minus one; a size
			// read earlier may be stale by now if another thread changed the list.
			return (RosterItem)items.get(i);
		}		
	}
	
	public final int getSize()
	{
		synchronized (lock) 
		{
			return items.size();
		}		
	}
	
	public final void addListener(XmppRosterListener l)
	{
		listeners.add(l);
	}	
	
	public final void removeListener(XmppRosterListener l)
	{
		listeners.remove(l);
	}
		
	public XmppPresence createPresence(String jid)
	{
		return new XmppPresence(jid, -1, "");
	}
	
	public final void addItems(Collection newItems) 
	{
		synchronized (lock) 
		{
			items.addAll(newItems);			
		}
		
		Iterator iterator = listeners.iterator();
        
		while(iterator.hasNext())
		{
			XmppRosterListener l = (XmppRosterListener)iterator.next();
			l.onRosterAdded(this, newItems);			
		}    		
	}

	/**
	 * Expects a collection of JID strings, not RosterItems; every entry with a matching JID is
	 * removed, duplicates included, and listeners get the same string collection.
	 */
	public final void removeItems(Collection oldItems) 
	{
		synchronized (lock) 
		{
			Iterator jidIterator = oldItems.iterator();
			
			while(jidIterator.hasNext())
			{
				String jid = (String)jidIterator.next();
				
				// search and remove item from list 
				Iterator xmppItemIt = items.iterator();
				while(xmppItemIt.hasNext())
				{					
					RosterItem xmppItem = (RosterItem)xmppItemIt.next();
					if(xmppItem.getJid().equals(jid))
					{						
						xmppItemIt.remove();
					}
				}
			}																												
		}
		
		Iterator iterator = listeners.iterator();
        
		while(iterator.hasNext())
		{
			XmppRosterListener l = (XmppRosterListener)iterator.next();
			l.onItemsRemoved(oldItems);			
		}    		
	}
	
	/**
	 * Replaces each list entry equal to an updated item, meaning the same JID; items whose JID is
	 * not in the list are not added.
	 */
	public final void updateItems(Collection updatedItems) 
	{
		synchronized (lock) {
			
			Iterator iterator = updatedItems.iterator();
			
			while(iterator.hasNext())
			{
				RosterItem item = (RosterItem)iterator.next();

				for(int i=0; i<items.size(); i++)
				{
					RosterItem entry = (RosterItem)items.get(i);
					if(item.equals(entry))
					{
						items.set(i, item);
					}
				}
			}																												
		}
		
		Iterator iterator = listeners.iterator();
        
		while(iterator.hasNext())
		{
			XmppRosterListener l = (XmppRosterListener)iterator.next();
			l.onRosterUpdated(this, updatedItems);			
		}    		
	}

	public final void notifyPresence(XmppPresence presence) 
	{
		Iterator iterator = listeners.iterator();
        
		while(iterator.hasNext())
		{
			XmppRosterListener l = (XmppRosterListener)iterator.next();
			l.onPresence(presence);			
		} 		
	}	
}
