/*
 * Snaps sensor readings to 0, 90 or 270 degrees and rotates the video view only when the snapped
 * value changes. Readings outside the 30-degree windows around those angles, 180 included, keep
 * the last value. An unknown orientation, reported as a negative value, is ignored.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {

    final VideoView videoView;

    OrientationListener(VideoView videoView, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.videoView = videoView;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        if (orientation >= 0) {
            int degrees = videoView.lastOrientation;

            // The bounds are exclusive: 350 or 10 give 0, 90 gives 90, and 50 or 345 keep the
            // previous angle.
            if ((orientation > 345) || (orientation < 15)) {
                degrees = 0;
            } else if ((orientation > 75) && (orientation < 105)) {
                degrees = 90;
            } else if ((orientation > 255) && (orientation < 285)) {
                degrees = 270;
            }

            if(degrees != videoView.lastOrientation) {
                videoView.lastOrientation = degrees;
                videoView.setRotation(videoView.lastOrientation);
            }
        }
    }
}
