/*
 * Keeps legacy camera probing, but reports the display's real rotation.
 */
package co.dortarel.sip1.util.camera;

import android.app.Activity;

class MidRangeCameraDelegate extends LegacyCameraDelegate {

	@Override
	public final int getDisplayRotation(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getRotation();
	}
}
