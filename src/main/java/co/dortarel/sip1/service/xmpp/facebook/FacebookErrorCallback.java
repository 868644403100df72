package co.dortarel.sip1.service.xmpp.facebook;

import com.valtelor.task.d;
import com.valtelor.task.i;
import com.jalvatra.util.Log2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Base for d callbacks. Each failure type is only logged with its message; nothing is retried and
 * no listener is told. Subclasses supply a(String).
 */
abstract class FacebookErrorCallback implements d {
    final FacebookPresence owner;

    FacebookErrorCallback(FacebookPresence owner) {
        this.owner = owner;
    }

    @Override
    public final void a(MalformedURLException e) {
        Log2.error("Invalid URL:" + e.getMessage());
    }

    @Override
    public final void a(FileNotFoundException e) {
        Log2.error("Resource not found:" + e.getMessage());
    }

    @Override
    public final void a(IOException e) {
        Log2.error("Network Error:" + e.getMessage());
    }

    @Override
    public final void a(i e) {
        Log2.error("Facebook Error:" + e.getMessage());
    }
}
