package co.dortarel.sip1.service.xmpp.facebook;

import com.valtelor.task.Callback;
import com.valtelor.task.RequestException;
import com.jalvatra.util.Log2;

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
        Log2.error("Invalid URL:" + e.getMessage());
    }

    @Override
    public final void onFileNotFoundException(FileNotFoundException e) {
        Log2.error("Resource not found:" + e.getMessage());
    }

    @Override
    public final void onIOException(IOException e) {
        Log2.error("Network Error:" + e.getMessage());
    }

    @Override
    public final void onRequestError(RequestException e) {
        Log2.error("Facebook Error:" + e.getMessage());
    }
}
