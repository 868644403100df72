/*
 * Receives the storage's answer for requestLogStream. Either callback marks it ready, keeps any
 * stream, and wakes every thread waiting on the shared lock.
 */
package co.dortarel.sip1.util;

import com.jalvatra.storage.LogStreamListener;

import java.io.InputStream;

final class StreamReceiver implements LogStreamListener {
  public boolean ready;
  public InputStream stream;

  final LogCollector owner;
  private Object lock;

  public StreamReceiver(LogCollector owner, Object lock) {
    this.owner = owner;
    this.lock = lock;
  }

  @Override
  public final void onStream(InputStream stream) {
    // ready is set before notifying, so the woken waiter's loop sees it and exits.
    ready = true;
    this.stream = stream;
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  @Override
  public final void onUnavailable() {
    this.ready = true;
    synchronized (lock) {
      lock.notifyAll();
    }
  }
}
