/*
 * Adapter for the calls-list screen that shows every call in its array, with no call left out. All
 * rows share one layout. Each row's child views are held in a CallItemHolder set as the view's
 * tag. Rows are filled by a CallRowRenderer built with this adapter's image cache, which reads the
 * avatar loader, activity and handler fields here to start loads.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.ContactAvatarLoader;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

final class CallsListAdapter extends BaseAdapter {

    Activity activity;
    Handler handler;
    ContactAvatarLoader avatarLoader;
    private SipCall[] calls;
    /**
     * Field initializers run before the constructor body, so the cache already exists when
     * rowBinder is built with it. Its owner fields are only read later, when a load is requested.
     */
    private final CallsListImageCache imageCache = new CallsListImageCache(this);
    private final CallRowRenderer rowBinder;
    private LayoutInflater inflater;
    private AbstractSipCallsManager callManager;
    private SipAudioManager audioManager;

    public CallsListAdapter(Context context, AbstractSipCallsManager callManager, SipAudioManager audioManager, ContactAvatarLoader avatarLoader, Activity activity, Handler handler) {
        super();

        this.inflater = LayoutInflater.from(context);

        this.callManager = callManager;
        this.audioManager = audioManager;

        this.avatarLoader = avatarLoader;
        this.activity = activity;
        this.handler = handler;

        rowBinder = new CallRowRenderer(context, callManager, audioManager, imageCache);
    }

    /**
     * Does not notify. The caller must call notifyDataSetChanged so the list sees the new count.
     */
    public final void setCalls(SipCall[] calls) {
        this.calls = calls;
    }

    @Override
    public final int getCount() {
        // A null array gives an empty list rather than an exception.
        return this.calls != null ? this.calls.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return calls[position];
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final CallItemHolder holder;
        if (convertView == null) {
            // With a null parent, the inflated root's layout parameters from the XML are not
            // applied. A new holder is tagged on the view so later reuse can find it.
            convertView = this.inflater.inflate(R.layout.new_calling_calls_list_entry, null);
            holder = new CallItemHolder();
            convertView.setTag(holder);
        } else {
            // All recycled views come from the single layout above, so the tag is always a
            // CallItemHolder.
            holder = (CallItemHolder) convertView.getTag();
        }

        final SipCall call = (SipCall) getItem(position);
        // The renderer fills the row's views for this call. The same holder serves whichever call
        // the recycled row shows next.
        rowBinder.bindView(call, convertView, holder);

        return convertView;
    }
}
