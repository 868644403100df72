/*
 * Receives the outcome of the logout task started by FacebookHelper.logout. Each failure kind (a
 * malformed URL, an I/O error, a missing resource or a request error) is logged by its message,
 * and completion is only logged; the account's stored token is left unchanged here.
 */
package co.dortarel.sip1.settings.social;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import com.jalvatra.util.AppLog;

final class FacebookLogoutListener implements com.valtelor.task.Callback {
    final FacebookHelper helper;

    FacebookLogoutListener(final FacebookHelper facebookhelper) {
        helper = facebookhelper;
    }

    @Override
    public final void onMalformedUrlException(final MalformedURLException e) {
        AppLog.error(e.getMessage());
    }

    @Override
    public final void onIOException(final IOException e) {
        AppLog.error(e.getMessage());
    }

    @Override
    public final void onFileNotFoundException(final FileNotFoundException e) {
        AppLog.error(e.getMessage());
    }

    @Override
    public final void onRequestError(final com.valtelor.task.RequestException e) {
        AppLog.error(e.getMessage());
    }

    @Override
    public final void onComplete(final String logout) {
        AppLog.info("Facebook: logout completed!");
    }
}
