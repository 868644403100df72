package co.dortarel.sip1.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom contacts adapter
 */
public final class ContactsAdapter extends BaseAdapter {
	/** Application context. */
	private Context context;

	/** Layout inflater. */
	private LayoutInflater inflater;
	
	/** Registered view types by class. */
	private final List viewTypes = new ArrayList(10);

	/** Original items array. */
	private ContactItem[] items;

	/** Filtered items array. */
	private ContactItem[] filteredItems;

	/** Filtered items end index. */
	private int filteredCount;

	/** Filter text. */
	private String filterText;

	/** Number types the rows show (bit 1 << type). */
	private int contactTypeMask = Integer.MAX_VALUE;

	/**
	 * @param context application context
	 */
	public ContactsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
    
	/**
	 * Register contact item view type by class.
	 * @param itemClass contact item class
	 */
	public final void registerViewType(Class itemClass) {
		// Duplicates are skipped so each class keeps one stable type index.
		if (!viewTypes.contains(itemClass)) {
			viewTypes.add(itemClass);
		}
	}
	
    /** {@inheritDoc} */
    @Override
    public final int getCount() {
		// A filteredCount of -1 means no filter and all items show. A value of 0 or more is the
		// size of the filter result.
		return filteredCount>=0?filteredCount:(items!=null?items.length:0);
	}

    /** {@inheritDoc} */
    @Override
    public final Object getItem(int position) {
    	return getItemAt(position);
    }

    /**
     * Return filtered or original item by specified position.
     * @param position
     * @return contact item at position
     */
    private ContactItem getItemAt(int position) {
    	// Uses the same rule as getCount; position must be below getCount().
    	return filteredCount>=0?filteredItems[position]:(items!=null?items[position]:null);
    }
	
    /** {@inheritDoc} */
	@Override
	public final int getViewTypeCount() {
		return viewTypes.size();
	}

	/** {@inheritDoc} */
	@Override
	public final int getItemViewType(int position) {
		ContactItem item = getItemAt(position);
		// The view type is the class's registration index, so every item class shown must be
		// registered first.
		int index = viewTypes.indexOf(item.getClass());
		if (index<0) {
			throw new IllegalStateException(String.format("Type not registered! %s", item.getClass()));
		}
		return index;
	}

	/** {@inheritDoc} */
    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }
    
    /** {@inheritDoc} */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	ContactItem item = (ContactItem)getItem(position);
		return item.getView(context, inflater, convertView, contactTypeMask);
	}
	
    /**
     * Set the number types the rows show.
     * @param contactTypeMask number types mask
     */
    public final void setContactTypeMask(int contactTypeMask) {
    	this.contactTypeMask = contactTypeMask;
    }
    
    /**
     * @param items items array
     */
    public final void setItems(ContactItem[] items) {
    	// The buffer is sized to the full item count, since a filter result never holds more than
    	// its source. New items clear any filter result.
    	this.filteredItems = new ContactItem[items!=null?items.length:0];
    	this.filteredCount = -1;
    	this.items = items;
    	notifyDataSetChanged();
    }

    /**
     * Filter original items.
     * @param query query string
     */
    public final void filter(String query) {
    	if (query==null || query.length()==0) { 
    		filteredCount = -1;
    		filterText = null;
    		
    		for (ContactItem item : filteredItems) {
    			if (item!=null) {
    				item.applyFilter(query);
    			}
    		}
    	} else {
    		int oldCount;
    		ContactItem[] old;

    		// A longer query with the same start only rescans the current matches. For example,
    		// "ab" after "a" relies on every "ab" match also matching "a".
    		if (this.filterText!=null && this.filterText.length()<query.length() && query.startsWith(this.filterText)) {
    			// query extends the previous one -> filter already filtered items
    			old = filteredItems;
    			oldCount = filteredCount;
    		} else {
    			if (items==null) {
    				// nothing to do here
    				return;
    			}
    			old = items;
    			oldCount = items.length;
    		}

    		this.filterText = query;
    		this.filteredCount = 0;
    		// Reading and writing the same array is fine here: the write index filteredCount never
    		// passes i.
    		for (int i=0;i<oldCount;++i) {
    			if (old[i].applyFilter(query)) {
    				filteredItems[filteredCount++] = old[i];
    			}
    		}
    	}
    	
    	notifyDataSetChanged();
    }

	/**
	 * @return current filter text
	 */
	public final String getFilterText() {
		return filterText;
	}
	
	/**
	 * Iterate all elements until filter result is true.
	 * @param filter item filter
	 */
	public final void forEachUntil(ContactFilter filter) {
		// Scans the unfiltered items through a local, so the loop keeps one array even if setItems
		// runs meanwhile.
		ContactItem[] array = items;
		if (array!=null) {
			for (ContactItem item : array) {
				if (filter.matches(item)) {
					break;
				}
			}
		}
	}
	
	/**
	 * Release adapter resources.
	 */
	public final void release() {
		// After this, getView has no context or inflater, so call it only once the list is no
		// longer displayed.
		context = null;
		inflater = null;
	}
}
