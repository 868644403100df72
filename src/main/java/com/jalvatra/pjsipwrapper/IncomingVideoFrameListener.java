/*
 * Width and height come with each buffer rather than once, so any frame may carry its own size.
 */
package com.jalvatra.pjsipwrapper;

import java.nio.ByteBuffer;

/**
 * Gets each decoded frame of the far end's video.
 */
public interface IncomingVideoFrameListener {
	void onVideoFrame(ByteBuffer frame, int width, int height);
}
