/*
 * Receives incoming video frames from the PJSIP wrapper and draws each one at once in the video
 * view, on the thread that delivers it.
 */
package co.dortarel.sip1.dialer.widget;

import java.nio.ByteBuffer;

final class VideoFrameListener implements com.jalvatra.pjsipwrapper.IncomingVideoFrameListener {

    final VideoView videoView;

    VideoFrameListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onVideoFrame(ByteBuffer buffer, int width, int height) {
        videoView.drawFrame(new VideoFrame(videoView, buffer, width, height));
    }
}
