/*
 * Starts itself in its constructor, so its looper can be requested right after creation.
 */
package co.dortarel.sip1.util;

import android.os.HandlerThread;

/**
 * A background thread with a looper, started on creation.
 */
public final class LooperThread extends HandlerThread {
	public LooperThread() {
		super("LooperThread");
		start();
	}
}
