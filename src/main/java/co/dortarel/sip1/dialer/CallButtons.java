package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.ar;
import com.jalvatra.sip.as;
import com.jalvatra.sip.au;

/**
 * A set of call buttons whose views are looked up once, on first use.
 */
abstract class CallButtons {

    private au callManager;
    private ar callSession;

    private View[] views;

    public CallButtons(au callManager, ar callSession) {
        super();

        this.callManager = callManager;
        this.callSession = callSession;
    }

    public final void bind(as call) {
        // ensureViews runs before onBind and setVisibility, so subclasses can use their button
        // fields there.
        ensureViews();
        onBind(call);
    }

    public final void setVisibility(int visibility) {
        ensureViews();

        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    public final au getCallManager() {
        return callManager;
    }

    public final ar getCallSession() {
        return callSession;
    }

    private void ensureViews() {
        if (views == null) {
            views = createViews();
        }
    }

    protected abstract void onBind(as call);

    protected abstract View[] createViews();

    /**
     * CallButtonsManager shows the first set for which this returns true.
     */
    protected abstract boolean isRelevant(as call);
}
