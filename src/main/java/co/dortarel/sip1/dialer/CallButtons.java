/*
 * Base for one set of call-control buttons. Subclasses find their views lazily, attach listeners
 * for a given call and decide whether they apply to it. This class holds the shared call and audio
 * managers and shows or hides all of a set's views together.
 */
package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;

abstract class CallButtons {

    private AbstractSipCallsManager callManager;
    private SipAudioManager audioManager;

    /**
     * Null until the first bind or setVisibility. createViews fills it once and the array is
     * reused after that.
     */
    private View[] views;

    public CallButtons(AbstractSipCallsManager callManager, SipAudioManager audioManager) {
        super();

        this.callManager = callManager;
        this.audioManager = audioManager;
    }

    /**
     * Views are looked up before onBind, so subclasses can use their button fields there even on
     * the very first bind.
     */
    public final void bind(SipCall call) {
        ensureViews();
        onBind(call);
    }

    public final void setVisibility(int visibility) {
        ensureViews();

        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    public final AbstractSipCallsManager getCallManager() {
        return callManager;
    }

    public final SipAudioManager getAudioManager() {
        return audioManager;
    }

    private void ensureViews() {
        if (views == null) {
            views = createViews();
        }
    }

    protected abstract void onBind(SipCall call);

    protected abstract View[] createViews();

    protected abstract boolean isRelevant(SipCall call);
}
