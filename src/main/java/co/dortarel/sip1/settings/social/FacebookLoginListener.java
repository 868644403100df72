/*
 * Receives the result of the Facebook authorization dialog. Errors are only logged and cancel does
 * nothing, while success stores the session on the helper's account and requests the user's
 * profile.
 */
package co.dortarel.sip1.settings.social;

import android.os.Bundle;

import com.jalvatra.util.AppLog;

final class FacebookLoginListener implements com.valtelor.task.DialogListener {
    final FacebookHelper helper;

    FacebookLoginListener(final FacebookHelper facebookhelper) {
        helper = facebookhelper;
    }

    @Override
    public final void onFacebookError(final com.valtelor.task.RequestException e) {
        AppLog.error(e.getMessage());
    }

    @Override
    public final void onError(final com.valtelor.task.DialogError e) {
        AppLog.error(e.getMessage());
    }

    @Override
    public final void onComplete(final Bundle bundle) {
        // Token and expiry are read from the dispatcher and stored on the account before the
        // profile request is launched, so the account carries the session even if that request
        // fails.
        String oauth = helper.facebook.getAccessToken();
        long expiration = helper.facebook.getAccessExpires();
        helper.account.setToken(oauth);
        helper.account.setExpirationTime(expiration);
        final Bundle params = new Bundle();
        params.putString("fields", "name, picture");
        helper.launcher.launchWithBundle("me", params, "GET", new FacebookProfileListener(this));
        AppLog.info("Facebook: login completed!");
    }

    @Override
    public final void onCancel() {
    }
}
