/*
 * Callback that receives the view that was clicked.
 */
package co.dortarel.sip1.dialer.widget;

import android.view.View;

public interface ViewClickListener {
	void onViewClicked( View view );
}
