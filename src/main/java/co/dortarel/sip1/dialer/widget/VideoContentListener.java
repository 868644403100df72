/*
 * Implements CameraFeature with no members of its own, holding only its VideoContent.
 */
package co.dortarel.sip1.dialer.widget;

import co.dortarel.sip1.util.camera.CameraFeature;

final class VideoContentListener implements CameraFeature {
	final VideoContent content;

	VideoContentListener( VideoContent content ) {
		this.content = content;
	}

}
