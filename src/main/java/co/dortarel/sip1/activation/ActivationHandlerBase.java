/*
 * Shared base for activation handlers. It treats the code stored under the activation-code setting
 * as valid when it is "0" or matches an 8-character hex value derived by SHA-1 from the device
 * identifier and a fixed secret. When the activated flag is set, a valid code also requires the
 * current username to match the last activated one. Subclasses implement activate and may replace
 * isValidCode.
 */
package co.dortarel.sip1.activation;

import android.os.Build;

import co.dortarel.sip1.VippieApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class ActivationHandlerBase implements ActivationHandler {

    private static final String activationSecret = "ACTIVATION_SECRET_PLACEHOLDER";

    protected boolean activated;
    protected ActivationCallback callback;

    @Override
    public boolean isActivated() {
        return isValidCode(VippieApplication.getSettings().getPreferenceStore().getSetting("settings_key_activation_code").getValue());
    }

    protected boolean isValidCode(String code) {
        if (code != null && (code.equals("0") || code.equals(deriveCode("")))) {
            return !activated || VippieApplication.getSettings().getUsername().equals(VippieApplication.getSettings().getPreferenceStore().getSetting("settings_key_last_activated_username").getValue());
        }

        return false;
    }

    /**
     * Uses the application's device identifier, falling back to Build.SERIAL when it is null. For
     * a 15- or 16-character identifier ending in a digit, that digit is the start offset into the
     * 40-character hash, so a last digit of 7 selects characters 7 to 14; any other identifier
     * starts at offset 0.
     */
    private static String deriveCode(String number) {
        String derivationString = VippieApplication.getDeviceIdentifier();

        if (derivationString == null) {
            derivationString = Build.SERIAL;
        }

        String fullDerivationString = derivationString + number + activationSecret;
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ignored) {
        }

        int offset = 0;
        byte[] hash = digest.digest(fullDerivationString.getBytes());
        String hashStr = toHex(hash);

        if ((derivationString.length() == 15) || (derivationString.length() == 16)) {
            try {
                offset = Integer.parseInt(String.valueOf(derivationString.charAt(derivationString.length() - 1)));
            } catch (Exception e) {
            }
        }

        return hashStr.substring(offset, offset + 8);
    }

    private static String toHex(byte[] bytes) {
        // a leading zero byte keeps the number positive
        byte[] unsigned = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, unsigned, 1, bytes.length);
        BigInteger number = new BigInteger(unsigned);
        String hash = number.toString(16);

        // toString(16) omits leading zeros: a hash whose first byte is 0x0a gives 39 digits, so
        // one "0" is prepended to restore the full 40 that deriveCode's offsets assume.
        if (hash.length() < 40) {
            int diff = 40 - hash.length();
            String padding = "";

            for (int i = 0; i < diff; i += 1) {
                padding += "0";
            }

            return padding + hash;
        }

        return hash;
    }

    @Override
    public final void setCallback(ActivationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void clearCallback() {
        this.callback = null;
    }

}
