/*
 * Runs submitted tasks one at a time on a single background thread, in the order they were
 * submitted. The contact hub services extend it, queue their tasks through execute and stop the
 * thread with shutdown.
 */
package co.dortarel.sip1.service.hub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BackgroundWorker {
    private ExecutorService executor;

    BackgroundWorker() {
        executor = Executors.newSingleThreadExecutor();
    }

    public final void execute(Runnable r) {
        executor.execute(r);
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();

            try {
                // shutdown lets queued and running tasks finish but accepts no new ones, so this
                // waits up to 5000 ms for them before forcing a stop.
                boolean ok = executor.awaitTermination(5000L, TimeUnit.MILLISECONDS);
                // Force-stop tasks still running after the timeout
                if (!ok) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException exc) {
                exc.printStackTrace();
            }
        }
    }
}
