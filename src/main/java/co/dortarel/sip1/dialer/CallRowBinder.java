package co.dortarel.sip1.dialer;

import android.view.View;

import com.jalvatra.sip.as;

/**
 * Binds a call into view, inflating a new row when view is null.
 */
interface CallRowBinder {

    View bindView(as call, View view);
}
