package co.dortarel.sip1.settings.social;

import android.os.Bundle;

import com.jalvatra.util.Log2;

final class FacebookLoginListener implements com.a.a.h {
    final FacebookHelper helper;

    FacebookLoginListener(final FacebookHelper facebookhelper) {
        helper = facebookhelper;
    }

    @Override
    public final void a(final com.a.a.i e) {
        // Failures are only logged and leave the account unchanged.
        Log2.error(e.getMessage());
    }

    @Override
    public final void a(final com.a.a.e e) {
        Log2.error(e.getMessage());
    }

    @Override
    public final void a(final Bundle bundle) {
        // The token and expiration are stored on the account before the profile request starts.
        String oauth = helper.facebook.b();
        long expiration = helper.facebook.c();
        helper.account.setToken(oauth);
        helper.account.setExpirationTime(expiration);
        final Bundle params = new Bundle();
        // Requests the name and picture fields for "me"; FacebookProfileListener gets this
        // listener as its host.
        params.putString("fields", "name, picture");
        helper.loginDialog.a("me", params, "GET", new FacebookProfileListener(this));
        Log2.info("Facebook: login completed!");
    }

    @Override
    public final void a() {
    }
}
