package co.dortarel.sip1.settings.social;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import com.jalvatra.util.Log2;

/**
 * Every callback only logs; none of them touches the account or the hub controller.
 */
final class FacebookLogoutListener implements com.a.a.d {
    final FacebookHelper helper;

    FacebookLogoutListener(final FacebookHelper facebookhelper) {
        helper = facebookhelper;
    }

    @Override
    public final void a(final MalformedURLException e) {
        Log2.error(e.getMessage());
    }

    @Override
    public final void a(final IOException e) {
        Log2.error(e.getMessage());
    }

    @Override
    public final void a(final FileNotFoundException e) {
        Log2.error(e.getMessage());
    }

    @Override
    public final void a(final com.a.a.i e) {
        Log2.error(e.getMessage());
    }

    @Override
    public final void a(final String logout) {
        // The argument is ignored; only a fixed message is logged.
        Log2.info("Facebook: logout completed!");
    }
}
