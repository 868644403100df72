/*
 * Bitmap callback that asks the dialer activity to refresh after each image load, until reset is
 * called; after that, every later load is ignored.
 */
package co.dortarel.sip1.dialer;

import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapCallback;

final class BitmapLoadListener implements BitmapCallback {

	final DialerActivity activity;
	private boolean resetFlag = false;


	@Override
	public final void onBitmapLoaded( final Bitmap bitmap ) {
		if ( !resetFlag ) {
			activity.postRefresh();
		}
	}

	public final void reset() {
		resetFlag = true;
	}

	BitmapLoadListener( final DialerActivity activity ) {
		this.activity = activity;

	}
}
