/*
 * SMS receiver defining the intent action and extra key for activation codes; constructing it
 * reads the settings store through ActivationKeys.
 */
package co.dortarel.sip1.activation;

import co.dortarel.sip1.sms.SmsBroadcastReceiver;

public class ActivationCodeFromSmsBroadcastReceiver extends SmsBroadcastReceiver {

    public static String activationCodeExtra = "activationCode";
    public static String activationAction = "co.dortarel.sip1.activation.ACTIVATION_ACTION";

    private ActivationKeys keys;

    public ActivationCodeFromSmsBroadcastReceiver() {
        keys = new ActivationKeys();
    }


}
