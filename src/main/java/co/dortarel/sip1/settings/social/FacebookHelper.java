/*
 * Wraps a Dispatcher and a TaskLauncher for one account's Facebook session. loginWithPermissions
 * starts authorization with FacebookLoginListener, which copies the token and expiry into the
 * account. logout first loads the account's stored token and expiry into the dispatcher, then
 * launches the logout task, whose result goes to FacebookLogoutListener. fetchBytes is a
 * standalone blocking download.
 */
package co.dortarel.sip1.settings.social;

import android.app.Activity;

import co.dortarel.sip1.service.hub.HubController;
import co.dortarel.sip1.service.xmpp.XmppAccount;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

final class FacebookHelper {
    XmppAccount account;
    com.valtelor.task.Dispatcher facebook;
    HubController accountService;
    /**
     * launcher is bound to this helper's dispatcher, so it runs with whatever token the dispatcher
     * holds at launch time.
     */
    final com.valtelor.task.TaskLauncher launcher;

    public FacebookHelper(final XmppAccount account, final HubController accountService) {
        this.account = account;
        facebook = new com.valtelor.task.Dispatcher("FACEBOOK_APP_ID");

        launcher = new com.valtelor.task.TaskLauncher(facebook);
        this.accountService = accountService;
    }

    public final void logout(final Activity activity) {
        // The logout ends the session that the account's own token holds.
        facebook.setAccessToken(account.getToken());
        facebook.setAccessExpires(account.getExpirationTime());
        FacebookLogoutListener listener = new FacebookLogoutListener(this);
        launcher.launchWithContext(activity, listener);
    }

    public final void loginWithPermissions(final Activity activity, final String[] permissions) {
        facebook.authorize(activity, permissions, new FacebookLoginListener(this));
    }

    // Downloads the content at the given URL; failures are printed and yield what was read so far.
    static byte[] fetchBytes(final String url) {
        // Stays null unless the whole stream was read, so any failure, including one partway
        // through reading, returns null rather than a partial array.
        byte[] bytes = null;
        BufferedInputStream bufferedinputstream = null;
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            // Blocks on the network, so callers must not run this on the UI thread.
            conn.connect();
            bufferedinputstream = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks; a 10000-byte body takes three reads of 4096, 4096 and
            // 1808 bytes before read returns -1.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = bufferedinputstream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path; an error while closing is ignored.
            if (bufferedinputstream != null) {
                try {
                    bufferedinputstream.close();
                } catch (IOException e) {
                }
            }
        }
        return bytes;
    }
}
