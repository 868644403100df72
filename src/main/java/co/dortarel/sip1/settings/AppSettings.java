/*
 * Declares the app settings layered on top of the shared config settings: ringtone locations, the
 * backing preference store, the registered flag, Bluetooth, the T1 timeout and a ZRTP file looked
 * up per context.
 */
package co.dortarel.sip1.settings;

import android.content.Context;
import android.net.Uri;

import com.jalvatra.settings.ConfigSettings;

import java.io.File;

public interface AppSettings
        
        extends
        ConfigSettings
{

        Uri getRingtoneUri();

        SettingsStore getPreferenceStore();

        Uri getSmsRingtoneUri();

        boolean wasRegistered();

        boolean isBluetoothEnabled();

        int getT1Timeout();
        
        void setWasRegistered();
        
        File getZrtpFile(Context context);
}
