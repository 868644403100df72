/*
 * Background thread that starts a GoogleProbe and polls every 100 ms for up to timeoutMs (10000
 * ms, about 100 polls) until the probe marks it connected, then reports the outcome to the
 * handler.
 */
package co.dortarel.sip1.activation;

import android.os.Handler;

import com.jalvatra.util.AppLog;

final class ConnectivityWaiter extends Thread {

    final int timeoutMs = 10000;
    final Handler handler;

    boolean connected = false;

    ConnectivityWaiter(int timeoutMs, Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        GoogleProbe probe = new GoogleProbe(this);
        int elapsed = 0;

        probe.start();

        // An interrupt ends polling early, and the finally block still reports whatever connected
        // holds at that moment.
        try {
            while (!connected && elapsed < timeoutMs) {
                Thread.sleep(100);

                if (!connected) {
                    elapsed += 100;
                }
            }
        } catch (InterruptedException exception) {
            // the result is still reported below
        } finally {
            // message 2: connection verified, message 3: no connection
            if (connected) {
                handler.sendEmptyMessage(2);
            } else {
                AppLog.debug("OperatorCodeActivationHandler Cannot verify internet connection");
                handler.sendEmptyMessage(3);
            }
        }
    }

}
