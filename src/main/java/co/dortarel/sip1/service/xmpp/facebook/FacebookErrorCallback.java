package co.dortarel.sip1.service.xmpp.facebook;

import com.valtelor.task.Callback;
import com.valtelor.task.RequestException;
import com.jalvatra.util.AppLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Base for the feed post's callbacks. Each failure type is only logged with its message; nothing
 * is retried and no listener is told. Subclasses supply onComplete(String).
 */
abstract class FacebookErrorCallback implements Callback {
    final FacebookPresence owner;

    FacebookErrorCallback(FacebookPresence owner) {
        this.owner = owner;
    }

    @Override
    public final void onMalformedUrlException(MalformedURLException e) {
        AppLog.error("Invalid URL:" + e.getMessage());
    }

    @Override
    public final void onFileNotFoundException(FileNotFoundException e) {
        AppLog.error("Resource not found:" + e.getMessage());
    }

    @Override
    public final void onIOException(IOException e) {
        AppLog.error("Network Error:" + e.getMessage());
    }

    @Override
    public final void onRequestError(RequestException e) {
        AppLog.error("Facebook Error:" + e.getMessage());
    }
}
