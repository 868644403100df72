/*
 * Activation handler keyed on an operator code kept in settings: an account counts as activated
 * whenever that code is non-empty. activate reads the codes from its arguments or from settings,
 * depending on the trigger, and when re-activation is due it starts a ConnectivityWaiter that
 * reports to the handler field. A nested receiver lets a scheduled broadcast run activation again.
 */
package co.dortarel.sip1.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.account.target.ActivationTarget;
import co.dortarel.sip1.result.ActivationResult;
import co.dortarel.sip1.result.ActivationStatus;
import co.dortarel.sip1.settings.SettingsStore;
import com.jalvatra.util.AppLog;

public final class OperatorCodeActivationHandler extends ActivationHandlerBase implements ActivationTarget {

    protected String activationCode;
    protected String operatorCode;

    private ActivationStatus lastStatus;
    private int resultCode;
    private Handler handler;

    @Override
    public final boolean isActivated() {
        loadSettings();
        return isValidCode(operatorCode);
    }

    @Override
    public final boolean activate(ActivationTrigger trigger, String... args) {
        lastStatus = ActivationStatus.FAIL;
        resultCode = 0;

        switch (trigger) {
            case ACTIVATION_PAGE:
                // The page must pass at least two arguments: the activation code first and the
                // operator code second.
                activationCode = args[0];
                operatorCode = args[1];

                if (isActivationExpired()) {
                    waitForConnectivity(handler);
                } else {
                    // Before the four-hour window has passed, the page gets an immediate failure
                    // result if a callback is set.
                    if (callback != null) {
                        ActivationResult result = new ActivationResult(ActivationStatus.FAIL);
                        callback.onResult(false, result);
                    }
                }

                return true;

            case ON_APP_START:
                loadSettings();

                // A null operator code also passes this check, since "".equals(null) is false.
                if (!"".equals(operatorCode) && isActivationExpired()) {
                    waitForConnectivity(handler);
                }

                return true;

            case ON_SCHEDULED_RUNTIME:
                loadSettings();

                // Scheduled runs skip the four-hour check and wait for connectivity whenever an
                // operator code is present.
                if (!"".equals(operatorCode)) {
                    waitForConnectivity(handler);
                }

                return true;

            // ON_SIP_REGISTRATION lands here; every trigger returns true whether or not any work
            // started.
            default:
                return true;
        }
    }

    @Override
    protected final boolean isValidCode(String code) {
        return (code != null) && !"".equals(code);
    }

    private void loadSettings() {
        SettingsStore storage = VippieApplication.getSettings().getPreferenceStore();

        activationCode = storage.getSetting("settings_key_activation_code").getValue();
        operatorCode = storage.getSetting("settings_key_operator_code").getValue();
    }

    private static boolean isActivationExpired() {
        // A missing or non-numeric timestamp makes parseLong throw.
        long lastActivationTime = Long.parseLong(VippieApplication.getSettings().getPreferenceStore().getSetting("settings_key_activation_timestamp").getValue());

        // The window is 14,400,000 ms; with a stored time of 1,000,000, expiry begins at
        // 15,400,000.
        if (4 * 3600 * 1000 <= System.currentTimeMillis() - lastActivationTime) {
            return true;
        }

        return false;
    }

    private static void waitForConnectivity(Handler handler) {
        new ConnectivityWaiter(10000, handler).start();
    }

    public static class RefreshActivationAlarm extends BroadcastReceiver {

        /**
         * Android creates broadcast receivers through a public no-argument constructor.
         */
        public RefreshActivationAlarm() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.info("OperatorCodeActivationHandler RefreshActivation");
            ActivationHandler activation = VippieApplication.getAccountComponents().getActivation();
            // No arguments are passed; the scheduled trigger reads its codes from settings.
            activation.activate(ActivationTrigger.ON_SCHEDULED_RUNTIME);
        }
    }

}
