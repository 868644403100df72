/*
 * Shows the settings screen and carries its edits back to the SIP engine. On create, the settings
 * store is copied into the default shared preferences, the layout is inflated and several entries
 * are removed. While the activity is resumed, each preference change records what the edit needs:
 * an engine restart, a re-registration or a new presence publish. On pause, the preferences are
 * copied back into the store and saved, codecs are re-initialised, and the single strongest
 * pending action runs before the flags are cleared. Summaries are refreshed after every change so
 * each entry shows its current value.
 */
package co.dortarel.sip1.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.contacts.PresenceSubscriptions;

import com.jalvatra.audio.bluetooth.BluetoothManager;
import com.jalvatra.sip.SipManager;
import com.jalvatra.util.AppLog;

public class SettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Set by account identity keys; it runs in onPause only when no restart is pending.
     */
    private boolean needsReregister;
    private boolean needsRestart;
    /**
     * Set by the presence keys; it is acted on only when neither a restart nor a re-registration
     * is pending.
     */
    private boolean presenceChanged;

    protected void onCreate(Bundle bundle) {
        // Written before the layout is inflated, so that the preferences created below find the
        // stored values in shared preferences.
        VippieApplication.getSettings().getPreferenceStore().saveToPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        super.onCreate(bundle);
        addPreferencesFromResource(R.layout.settings);
        PreferenceScreen preferenceScreen = super.getPreferenceScreen();

        removePreference("settings_screen_video", preferenceScreen);

        // findPreference on the root searches nested screens as well, so the key is found from the
        // root and then removed from the SIP sub-screen.
        removePreferenceFromScreen("settings_key_category_sip_server", "settings_screen_sip", preferenceScreen);
        removePreferenceFromScreen("settings_key_category_sip_advanced", "settings_screen_sip", preferenceScreen);
        removePreferenceFromScreen("settings_key_category_sip_nat_traversal", "settings_screen_sip", preferenceScreen);
        removePreferenceFromScreen("settings_key_auto_answer_audio", "settings_screen_sip", preferenceScreen);
        removePreferenceFromScreen("settings_key_auto_answer_video", "settings_screen_sip", preferenceScreen);

        PreferenceScreen xmppPreference = (PreferenceScreen) preferenceScreen.findPreference("settings_screen_xmpp");
        if (xmppPreference != null) {
            preferenceScreen.removePreference(xmppPreference);
        }

        // The Bluetooth entry is hidden when the device reports no Bluetooth support.
        if (!BluetoothManager.isSupported()) {
            removePreference("settings_key_bluetooth", preferenceScreen);
        }
        // A click on the subscriptions entry is handled by onPreferenceClick, which opens its own
        // activity.
        PreferenceScreen subscriptions = (PreferenceScreen) preferenceScreen.findPreference("settings_screen_presence_subscriptions");

        if (subscriptions != null) {
            subscriptions.setOnPreferenceClickListener(this);
        }

        // Both call-through entries are removed from the system screen when present; a missing
        // entry is skipped.
        PreferenceScreen systemPreferenceScreen = (PreferenceScreen) preferenceScreen.findPreference("settings_screen_system");
        if (systemPreferenceScreen != null) {
            Preference callthruEnabledPreference = systemPreferenceScreen.findPreference("settings_key_callthru_enabled");
            if (callthruEnabledPreference != null) {
                systemPreferenceScreen.removePreference(callthruEnabledPreference);
            }

            Preference callthruNumberPreference = systemPreferenceScreen.findPreference("settings_key_callthru_number");
            if (callthruNumberPreference != null) {
                systemPreferenceScreen.removePreference(callthruNumberPreference);
            }
        }

        // Summaries and the STUN server state are set once here; after that,
        // onSharedPreferenceChanged keeps them current.
        updateSummaries();
        updateStunState();
        // No change listener is registered yet at this point, since that happens in onResume.
        this.needsReregister = false;
        this.needsRestart = false;
    }

    protected void onResume() {
        PreferenceScreen screen = super.getPreferenceScreen();
        // Registered here and unregistered at the end of onPause, so only edits made while the
        // screen is visible set the flags.
        screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        SettingsStore preferenceStore = VippieApplication.getSettings().getPreferenceStore();

        // The edited values go into the store and are saved before the engine work below, which
        // therefore comes after the edits are stored.
        preferenceStore.loadFromPreferences(getPreferenceScreen().getSharedPreferences());
        preferenceStore.save();
        try {
            SipManager engine = VippieApplication.getSipManager();
            try {
                // A codec failure is only logged as a warning, so the restart, re-registration or
                // publish below still runs.
                engine.getCodecManager().initCodecs();
            } catch (Exception e) {
                AppLog.warn("SettingsActivity call initCodecs: " + e);
            }
            // The checks run in order of strength, and only one runs: editing both the user name
            // and the transport sets both flags, yet only the stop and start happen.
            if (this.needsRestart) {
                engine.stop();
                engine.start();
            } else if (this.needsReregister) {
                AppLog.info("SettingsActivity onPause() reregistering");
                VippieApplication.unregister();
                AppLog.info("Register triggered by settings activity close");
                VippieApplication.register();
            } else if (this.presenceChanged) {
                // Presence and note are read from the settings just loaded from the preferences,
                // so the publish carries the edited values.
                int presence = VippieApplication.getSettings().getPresence();
                String presencenote = VippieApplication.getSettings().getPresenceNote();
                VippieApplication.getSipManager().getPresenceManager().publish(presence, presencenote);
            }
        } catch (Exception e2) {
            // Any failure in the engine calls is logged here, and the flags below are cleared
            // anyway.
            AppLog.error(e2);
        }
        // Acted on once: a later pause, e.g. back from the subscriptions screen, acts only on new
        // edits.
        this.needsReregister = false;
        this.needsRestart = false;
        this.presenceChanged = false;
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * The re-registration check stands apart from the chain below, but none of its five keys
     * appears in that chain, so each key sets at most one flag; keys in neither list set no flag
     * and only refresh the summaries.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("settings_key_user_name") || key.equals("settings_key_password") || key.equals("settings_key_sip_server") || key.equals("settings_key_sip_port") || key.equals("settings_key_display_name")) {
            this.needsReregister = true;
        }
        if (key.equals("settings_key_outbound_proxy") || key.equals("settings_key_transport") || key.equals("settings_key_call_security_mode")) {
            this.needsRestart = true;
        } else if (key.equals("settings_key_stun_mode")) {
            // Changing the STUN mode also switches whether the STUN server entry can be edited.
            updateStunState();
            this.needsRestart = true;
        } else if (key.equals("settings_key_stun_server")
        || key.equals("settings_key_enabled_ice")
        || key.equals("settings_key_enabled_turn")
        || key.equals("settings_key_turn_realm")
        || key.equals("settings_key_turn_server")
        || key.equals("settings_key_turn_username")) {
            this.needsRestart = true;
        } else if (key.equals("settings_key_sip_presence_publish_method")) {
            this.needsRestart = true;
        } else if (key.equals("settings_key_local_port")) {
            this.needsRestart = true;
        } else if (key.equals("settings_key_enabled_qos")) {
            this.needsRestart = true;
        } else if (key.equals("settings_key_video_bps")
        || key.equals("settings_key_video_res")
        || key.equals("settings_key_video_fps")) {
            this.needsRestart = true;
        } else if (key.equals("settings_key_sip_presence")) {
            // The presence and its note need only a new publish, not a restart.
            this.presenceChanged = true;
        } else if (key.equals("settings_key_sip_presence_status")) {
            this.presenceChanged = true;
        } else if (key.equals("settings_key_t1_timeout")) {
            this.needsRestart = true;
        }
        // Runs for every key, whether or not it set a flag.
        updateSummaries();
    }

    // The STUN server can only be edited when the STUN mode is 2.
    private void updateStunState() {
        boolean enabled = false;
        Preference stunServerPref = super.getPreferenceScreen().findPreference("settings_key_stun_server");
        // When the STUN server entry is not on the screen, nothing is changed.
        if (stunServerPref != null) {
            int mode = 0;
            try {
                // An unset mode reads as "", which fails to parse; the error is logged and the
                // mode stays 0, so the server entry is disabled. A stored "2" parses to 2 and
                // enables it.
                mode = Integer.parseInt(super.getPreferenceScreen().getSharedPreferences().getString("settings_key_stun_mode", ""));
            } catch (Exception e) {
                AppLog.error(e);
            }
            if (mode == 2) {
                enabled = true;
            }
            stunServerPref.setEnabled(enabled);
        }
    }

    /**
     * Text entries show their stored value, or a fixed hint string when the value is blank; list
     * entries show the label of the selected choice instead of the raw value.
     */
    private void updateSummaries() {
        SharedPreferences sharedPreferences = super.getPreferenceScreen().getSharedPreferences();
        String username = sharedPreferences.getString("settings_key_user_name", "");
        Preference userNamePref = super.getPreferenceScreen().findPreference("settings_key_user_name");
        if (userNamePref != null) {
            userNamePref.setSummary(isBlank(username) ? super.getString(R.string.settings_key_user_name_summary) : username);
        }

        String displayName = sharedPreferences.getString("settings_key_display_name", "");
        Preference displayNamePref = super.getPreferenceScreen().findPreference("settings_key_display_name");
        if (displayNamePref != null) {
            displayNamePref.setSummary(isBlank(displayName) ? super.getString(R.string.settings_key_display_name_summary) : displayName);
        }


        String server = sharedPreferences.getString("settings_key_sip_server", "");
        Preference serverPref = super.getPreferenceScreen().findPreference("settings_key_sip_server");
        if (serverPref != null) {
            serverPref.setSummary(isBlank(server) ? super.getString(R.string.settings_key_server_summary) : server);
        }

        String port = sharedPreferences.getString("settings_key_sip_port", "");
        Preference portPref = super.getPreferenceScreen().findPreference("settings_key_sip_port");
        if (portPref != null) {
            portPref.setSummary(isBlank(port) ? super.getString(R.string.settings_key_sip_port_summary) : port);
        }

        ListPreference stunModePref = (ListPreference) super.getPreferenceScreen().findPreference("settings_key_stun_mode");
        if (stunModePref != null) {
            // For a list preference, getEntry gives the label matching the current value, e.g. the
            // name shown in the list rather than the stored number.
            stunModePref.setSummary(stunModePref.getEntry());
        }

        String stunServer = sharedPreferences.getString("settings_key_stun_server", "");
        Preference stunServerPref = super.getPreferenceScreen().findPreference("settings_key_stun_server");
        if (stunServerPref != null) {
            stunServerPref.setSummary(isBlank(stunServer) ? super.getString(R.string.settings_key_stun_server_summary) : stunServer);
        }

        String localport = sharedPreferences.getString("settings_key_local_port", "");
        Preference localPortPref = super.getPreferenceScreen().findPreference("settings_key_local_port");
        if (localPortPref != null) {
            localPortPref.setSummary(isBlank(localport) ? super.getString(R.string.settings_key_local_port_summary) : localport);
        }

        String turnServer = sharedPreferences.getString("settings_key_turn_server", "");
        Preference turnServerPref = super.getPreferenceScreen().findPreference("settings_key_turn_server");
        if (turnServerPref != null) {
            turnServerPref.setSummary(isBlank(turnServer) ? super.getString(R.string.settings_key_turn_server_summary) : turnServer);
        }

        String turnRealm = sharedPreferences.getString("settings_key_turn_realm", "");
        Preference turnRealmPref = super.getPreferenceScreen().findPreference("settings_key_turn_realm");
        if (turnRealmPref != null) {
            turnRealmPref.setSummary(isBlank(turnRealm) ? super.getString(R.string.settings_key_turn_realm_summary) : turnRealm);
        }

        String turnUser = sharedPreferences.getString("settings_key_turn_username", "");
        Preference turnUserPref = super.getPreferenceScreen().findPreference("settings_key_turn_username");
        if (turnUserPref != null) {
            turnUserPref.setSummary(isBlank(turnUser) ? super.getString(R.string.settings_key_turn_user_summary) : turnUser);
        }

        String turnPass = sharedPreferences.getString("settings_key_turn_password", "");
        Preference turnPassPref = super.getPreferenceScreen().findPreference("settings_key_turn_password");
        if (turnPassPref != null) {
            turnPassPref.setSummary(isBlank(turnPass) ? super.getString(R.string.settings_key_turn_pass_summary) : turnPass);
        }

        ListPreference statusPref = (ListPreference) super.getPreferenceScreen().findPreference("settings_key_sip_presence");
        if (statusPref != null) {
            statusPref.setSummary(statusPref.getEntry());
        }

        String statusNote = sharedPreferences.getString("settings_key_sip_presence_status", "");
        // Unlike the entries above, this one is used without a null check.
        super.getPreferenceScreen().findPreference("settings_key_sip_presence_status").setSummary(isBlank(statusNote) ? getString(R.string.settings_key_sip_presence_status_summary) : statusNote);

        ListPreference subscribeMethodPref = (ListPreference) super.getPreferenceScreen().findPreference("settings_key_sip_presence_publish_method");
        if (subscribeMethodPref != null) {
            subscribeMethodPref.setSummary(subscribeMethodPref.getEntry());
        }

        String voice = sharedPreferences.getString("settings_key_voice", "");
        Preference voicePref = super.getPreferenceScreen().findPreference("settings_key_voice");
        if (voicePref != null) {
            voicePref.setSummary(isBlank(voice) ? super.getString(R.string.settings_key_voice_summary) : voice);
        }

        ListPreference nativeCallMode = (ListPreference) super.getPreferenceScreen().findPreference("settings_key_native_call_mode");
        if (nativeCallMode != null) {
            nativeCallMode.setSummary(nativeCallMode.getEntry());
        }
    }

    /**
     * The key is looked up from the root but removed from the named sub-screen; when the root or
     * that sub-screen is missing, the call does nothing.
     */
    private static void removePreferenceFromScreen(String prefKey, String screenKey, PreferenceScreen root) {
        if (root != null) {
            PreferenceScreen screen = (PreferenceScreen) root.findPreference(screenKey);
            if (screen != null) {
                screen.removePreference(root.findPreference(prefKey));
            }
        }
    }

    /**
     * A null root or a key that is not found leaves the screen unchanged.
     */
    private static void removePreference(String key, PreferenceScreen root) {
        if (root != null) {
            Preference pref = root.findPreference(key);
            if (pref != null) {
                root.removePreference(pref);
            }
        }
    }

    /**
     * Only null and the empty string count as blank; a value of spaces is shown as the summary.
     */
    private static boolean isBlank(String str) {
        return str == null || str.equals("");
    }

    /**
     * Returning false leaves the click unhandled, so the framework still does its own processing
     * after the subscriptions activity is started.
     */
    public boolean onPreferenceClick(Preference preference) {
        if ("settings_screen_presence_subscriptions".equals(preference.getKey())) {
            startActivity(new Intent(this, PresenceSubscriptions.class));
        }
        return false;
    }
}
