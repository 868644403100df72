package co.dortarel.sip1.settings;

import android.content.Context;
import android.net.Uri;

import com.jalvatra.settings.ConfigSettings;

import java.io.File;

/**
 * The settings interface used by the app, extending ConfigSettings.
 */
public interface AppSettings
        
        extends
        ConfigSettings
{

        Uri getAccountUri();

        /**
         * SettingsActivity copies this store into SharedPreferences on create and reloads it on
         * pause.
         */
        SettingsStore getPreferenceStore();

        Uri getServerUri();

        boolean isConfigured();

        boolean isXmppEnabled();

        int getMode();
        
        void reload();
        
        File getDataFile(Context context);
}
