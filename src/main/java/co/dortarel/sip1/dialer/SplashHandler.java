/*
 * Finishes SplashActivity when a message with what 0 arrives; all other codes are ignored.
 */
package co.dortarel.sip1.dialer;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    final SplashActivity splashActivity;

    SplashHandler(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                splashActivity.finish();
                break;
        }
        // Every message, handled or not, then goes to Handler's default handling.
        super.handleMessage(message);
    }
}
