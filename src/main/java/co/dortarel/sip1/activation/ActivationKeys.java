/*
 * Holds public keys and source-type constants for activation codes; constructing it captures the
 * application's preference store, so settings must be initialised first.
 */
package co.dortarel.sip1.activation;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.SettingsStore;

import java.util.regex.Pattern;

public final class ActivationKeys {
    private static final Pattern emptyPattern = Pattern.compile("");
    private SettingsStore settings;

    public static String sourceKey = "sourceOfActiviationCode";
    public static int sourceTypeOne = 1;
    public static int sourceTypeTwo = 2;


    public ActivationKeys() {
        this.settings = VippieApplication.getSettings().getPreferenceStore();
    }

}
