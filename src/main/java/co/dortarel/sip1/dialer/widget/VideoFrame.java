/*
 * Carries one incoming video frame, with its pixel buffer and size, from the frame listener to
 * VideoView.drawFrame.
 */
package co.dortarel.sip1.dialer.widget;

import java.nio.ByteBuffer;

final class VideoFrame {

    final VideoView owner;
    ByteBuffer data;
    int height;
    int width;

    public VideoFrame(VideoView videoView, ByteBuffer data, int width, int height) {
        this.owner = videoView;
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
