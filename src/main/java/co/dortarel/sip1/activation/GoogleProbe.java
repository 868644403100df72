/*
 * Thread that checks internet access with one plain HTTP GET and sets its waiter's connected flag
 * only on a 200 status. Any other status or an exception leaves the flag false, so the waiter runs
 * out its timeout and sends the no-connection message.
 */
package co.dortarel.sip1.activation;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.jalvatra.util.AppLog;

final class GoogleProbe extends Thread {
    
    final ConnectivityWaiter waiter;

    GoogleProbe(ConnectivityWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final void run() {
        HttpGet httpRequest = new HttpGet("http://google.com");

        AppLog.info("OperatorCodeActivationHandler checking internet connection via google");

        try {
            HttpResponse response = new DefaultHttpClient().execute(httpRequest);

            if (response.getStatusLine().getStatusCode() == 200) {
                AppLog.info("OperatorCodeActivationHandler Got response from google");
                waiter.connected = true;
            }
        } catch (Exception ignored) {
        }
    }

}
