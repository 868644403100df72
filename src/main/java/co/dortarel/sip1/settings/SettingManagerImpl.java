/*
 * Holds one lazily created, process-wide instance that wraps a single SettingsStore and turns its
 * string-keyed entries into typed values for the rest of the app. Getters fetch a Setting through
 * getSetting(key) and convert it with getValue, getInt or getBoolean. Several then reshape the
 * value: booleans become integer modes, a resolution code becomes a VideoSize, and strings become
 * a Uri. The two setters write a key and call save() only when the store reports that the write
 * succeeded. reset() drops the instance, so the next getInstance() builds a fresh store from the
 * context that VippieApplication.getAppContext() returns.
 */
package co.dortarel.sip1.settings;

import android.content.Context;
import android.net.Uri;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.util.StringUtils;
import com.jalvatra.settings.VideoSize;
import com.jalvatra.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes app settings through a SettingsStore named "vippie_settings". Each getter reads
 * the key its name says. Most getters return a fixed default when the setting is missing or
 * reading it throws, so they never raise. getLogSender, getT1Timeout, getCallThruNumber and
 * wasRegistered are the exceptions, as noted on each.
 */
public class SettingManagerImpl implements AppSettings {
    /**
     * Shared by every caller of getInstance(). It is null until first use and again after reset().
     */
    private static SettingManagerImpl _instance = null;

    /**
     * Created once in the constructor. getPreferenceStore() hands out this same object, so outside
     * callers and the getters here work on one store.
     */
    private SettingsStore _prefs;
    /**
     * Kept only for the default ringtone and notification lookups, which are used when reading
     * those settings throws.
     */
    private Context context;

    private SettingManagerImpl(Context context) {
        this.context = context;
        _prefs = new SettingsStore(context, "vippie_settings");
    }

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * build only one instance. The instance is bound to the application-level context, not to any
     * caller's context.
     */
    public static SettingManagerImpl getInstance() {
        synchronized (SettingManagerImpl.class) {
            if (_instance == null) {
                _instance = new SettingManagerImpl(VippieApplication.getAppContext());
            }
        }
        return _instance;
    }

    /**
     * After this, the next getInstance() creates a new instance with a new SettingsStore.
     * References that were already handed out keep pointing at the old ones.
     */
    public static void reset() {
        synchronized (SettingManagerImpl.class) {
            _instance = null;
        }
    }

    @Override
    public final String getUsername() {
        String username = "";
        try {
            username = (_prefs.getSetting("settings_key_user_name").getValue());
        } catch (Exception e) {
            // silent
        }
        return username;
    }

    @Override
    public final String getPassword() {
        String password = "";
        try {
            password = (_prefs.getSetting("settings_key_password").getValue());
        } catch (Exception e) {
            // silent
        }
        return password;
    }

    @Override
    public final String getDisplayName() {
        String displayName = "";
        try {
            displayName = (_prefs.getSetting("settings_key_display_name").getValue());
        } catch (Exception e) {
            // silent
        }
        return displayName;
    }

    @Override
    public final String getSipServer() {
        try {
            String server = (_prefs.getSetting("settings_key_sip_server").getValue());
            // An empty stored value is treated like a failed read. Both give "voip.example", and
            // any non-empty value is returned as it is.
            return !StringUtils.isEmpty(server) ? server : "voip.example";
        } catch (Exception e) {
            // silent
        }
        return "voip.example";
    }

    @Override
    public final int getSipPort() {
        // 5060 is kept only when the read throws. A stored number is returned without a range
        // check.
        int port = 5060;
        try {
            port = _prefs.getSetting("settings_key_sip_port").getInt();
        } catch (Exception e) {
            // silent
        }
        return port;
    }

    @Override
    public final int getPresence() {
        // The fallback 2 applies only when the read throws.
        int presence = 2;
        try {
            presence = _prefs.getSetting("settings_key_sip_presence").getInt();
        } catch (Exception e) {
            // silent
        }
        return presence;
    }

    @Override
    public final String getPresenceNote() {
        String note = "";
        try {
            note = (_prefs.getSetting("settings_key_sip_presence_status").getValue());
        } catch (Exception e) {
            // silent
        }
        return note;
    }

    @Override
    public final boolean isPresencePublishEnabled() {
        int method;
        try {
            // Unlike most getters, a failed read is logged through AppLog.error before falling
            // back to 2, which makes the result true. Only a value of exactly 2, whether stored or
            // fallback, gives true; any other number gives false.
            method = _prefs.getSetting("settings_key_sip_presence_publish_method").getInt();
        } catch (Exception e) {
            AppLog.error(e);
            method = 2;
        }
        return method == 2 ? true : false;
    }

    @Override
    public final String getAuthUsername() {
        String authUsername = "";
        try {
            authUsername = (_prefs.getSetting("settings_key_auth_user_name").getValue());
        } catch (Exception e) {
            // silent
        }
        return authUsername;
    }

    @Override
    public final String[] getOutboundProxies() {
        // Reads four keys in a fixed order and keeps only non-null, non-empty values, so the array
        // holds zero to four entries in that order. For example, outbound_proxy "a", proxy1 "",
        // proxy2 "b" and proxy3 "" give {"a", "b"}. If any of the four reads throws, the entries
        // already collected are dropped and an empty array is returned, never null.
        String[] result = null;
        try {
            List<String> collection = new ArrayList();

            String proxy = _prefs.getSetting("settings_key_outbound_proxy").getValue();
            if (proxy != null && !"".equals(proxy)) collection.add(proxy);
            proxy = _prefs.getSetting("settings_key_outbound_proxy1").getValue();
            if (proxy != null && !"".equals(proxy)) collection.add(proxy);
            proxy = _prefs.getSetting("settings_key_outbound_proxy2").getValue();
            if (proxy != null && !"".equals(proxy)) collection.add(proxy);
            proxy = _prefs.getSetting("settings_key_outbound_proxy3").getValue();
            if (proxy != null && !"".equals(proxy)) collection.add(proxy);

            result = collection.toArray(new String[0]);
        } catch (Exception e) {
            result = new String[0];
        }
        return result;
    }

    @Override
    public final String getLogSender() {
        // There is no try block. It returns "" only when the setting is absent, and any exception
        // from the store reaches the caller.
        Setting setting = _prefs.getSetting("settings_key_log_sender_email");
        return setting != null ? setting.getValue() : "";
    }

    @Override
    public final void setLogSender(final String value) {
        // Writes settings_key_log_sender_email, the same key getLogSender reads. save() runs
        // only when setString reports success; otherwise only a warning is logged.
        if (_prefs.setString("settings_key_log_sender_email", value)) {
            _prefs.save();
            AppLog.info(String.format("LogSenderEmail changed to: %s", value));
        } else {
            AppLog.warn("Couldn't save LogSenderEmail value in settings");
        }
    }

    @Override
    public final int getStunMode() {
        int mode = 0;
        try {
            mode = _prefs.getSetting("settings_key_stun_mode").getInt();
        } catch (Exception e) {
            // silent
        }
        return mode;
    }

    @Override
    public final String getStunServer() {
        String server = "";
        try {
            server = _prefs.getSetting("settings_key_stun_server").getValue();
        } catch (Exception e) {
            // silent
        }
        return server;
    }

    @Override
    public final int getLocalSipPort() {
        int port = 0;
        try {
            port = _prefs.getSetting("settings_key_local_port").getInt();
        } catch (Exception e) {
            // silent
        }
        return port;
    }

    @Override
    public final boolean isQosEnabled() {

        boolean enabled = false;
        try {
            enabled = _prefs.getSetting("settings_key_enabled_qos").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final boolean isIceEnabled() {

        boolean enabled = false;
        try {
            enabled = _prefs.getSetting("settings_key_enabled_ice").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final boolean isTurnEnabled() {

        boolean enabled = false;
        try {
            enabled = _prefs.getSetting("settings_key_enabled_turn").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final String getTurnServer() {
        String server = "";
        try {
            server = (_prefs.getSetting("settings_key_turn_server").getValue());
        } catch (Exception e) {
            // silent
        }
        return server;
    }

    @Override
    public final String getTurnRealm() {
        String realm = "";
        try {
            realm = (_prefs.getSetting("settings_key_turn_realm").getValue());
        } catch (Exception e) {
            // silent
        }
        return realm;
    }

    @Override
    public final String getTurnUsername() {
        String username = "";
        try {
            username = (_prefs.getSetting("settings_key_turn_username").getValue());
        } catch (Exception e) {

        }
        return username;
    }

    @Override
    public final String getTurnPassword() {
        String password = "";
        try {
            password = (_prefs.getSetting("settings_key_turn_password").getValue());
        } catch (Exception e) {
            // silent
        }
        return password;
    }

    @Override
    public final boolean isContactRewriteAllowed() {
        boolean allowed = false;
        try {
            allowed = (_prefs.getSetting("settings_key_allow_contact_rewrite").getBoolean());
        } catch (Exception e) {
            // silent
        }
        return allowed;
    }

    @Override
    public final boolean isViaRewriteAllowed() {
        boolean allowed = false;
        try {
            allowed = (_prefs.getSetting("settings_key_allow_via_rewrite").getBoolean());
        } catch (Exception e) {
            // silent
        }
        return allowed;
    }

    @Override
    public final int getVideoFrontCameraMode() {
        boolean frontCamera = true;
        try {
            frontCamera = _prefs.getSetting("settings_key_video_front_camera").getBoolean();
        } catch (Exception e) {
            // silent
        }
        // The stored boolean is mapped to an integer mode. True, which is also the fallback when
        // the read throws, gives 2, and false gives 1.
        return frontCamera ? 2 : 1;
    }

    @Override
    public final boolean isVideoTabletFixEnabled() {
        boolean enabled = false;
        try {
            enabled = _prefs.getSetting("settings_key_video_tablet_fix").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final int getVideoBitrate() {
        // 96000 is used only when the read throws.
        int videoBitrate = 96000;
        try {
            videoBitrate = _prefs.getSetting("settings_key_video_bps").getInt();
        } catch (Exception e) {
            // silent
        }
        return videoBitrate;
    }

    @Override
    public final VideoSize getVideoSize() {
        // The fallback code 2 gives 176x144, and a stored 5 gives 640x480. Any code outside 1 to 6
        // matches no case, so width and height stay 0 and a 0x0 VideoSize is returned rather than
        // an error.
        int videoSize = 2;
        try {
            videoSize = _prefs.getSetting("settings_key_video_res").getInt();
        } catch (Exception e) {
            // silent
        }
        int width = 0;
        int height = 0;
        switch (videoSize) {
            case 1:
                width = 128;
                height = 96;
                break;
            case 2:
                width = 176;
                height = 144;
                break;
            case 3:
                width = 352;
                height = 288;
                break;
            case 4:
                width = 320;
                height = 240;
                break;
            case 5:
                width = 640;
                height = 480;
                break;
            case 6:
                width = 1280;
                height = 720;
                break;
        }
        return new VideoSize(width, height);
    }

    @Override
    public final int getVideoFps() {
        // 10 is used only when the read throws.
        int fps = 10;
        try {
            fps = _prefs.getSetting("settings_key_video_fps").getInt();
        } catch (Exception e) {
            // silent
        }
        return fps;
    }

    @Override
    public final Uri getRingtoneUri() {
        String uri;
        try {
            // The default ringtone is used only when the read throws. A stored empty string still
            // goes through parseUri and yields a null Uri.
            uri = _prefs.getSetting("settings_key_ringtone").getValue();
        } catch (Exception ignore) {
            uri = SettingsStore.getDefaultRingtone(context);
        }
        return parseUri(uri);
    }

    @Override
    public final Uri getSmsRingtoneUri() {
        String uri;
        try {
            // This follows the same pattern as getRingtoneUri, but the fallback comes from
            // SettingsStore.getDefaultNotification.
            uri = _prefs.getSetting("settings_sms_key_ringtone").getValue();
        } catch (Exception ignore) {
            uri = SettingsStore.getDefaultNotification(context);
        }
        return parseUri(uri);
    }

    @Override
    public final boolean isKeytonesEnabled() {
        boolean enabled = true;
        try {
            enabled = _prefs.getSetting("settings_key_keytones").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final boolean isVibrateEnabled() {
        boolean enabled = true;
        try {
            enabled = _prefs.getSetting("settings_key_vibration").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final boolean isBluetoothEnabled() {
        boolean enabled = false;
        try {
            enabled = _prefs.getSetting("settings_key_bluetooth").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final int getAecMode() {
        boolean echoCancellation = true;
        try {
            echoCancellation = _prefs.getSetting("settings_key_ec").getBoolean();
        } catch (Exception e) {
            // silent
        }
        // True, which is also the fallback, maps to 200 and false maps to 0, so callers get an
        // integer mode rather than the boolean.
        return echoCancellation ? 200 : 0;
    }

    @Override
    public final String getVoiceNumber() {
        String voiceNumber = "";
        try {
            voiceNumber = _prefs.getSetting("settings_key_voice").getValue();
        } catch (Exception e) {
            // silent
        }
        return voiceNumber;
    }

    @Override
    public final int getTransportMode() {
        int ret;
        try {
            ret = _prefs.getSetting("settings_key_transport").getInt();
        } catch (Exception e) {
            // On a failed read, the fallback is SettingsStore.DEFAULT_TRANSPORT parsed as an int.
            ret = Integer.parseInt(SettingsStore.DEFAULT_TRANSPORT);
        }
        return ret;
    }

    @Override
    public final int getCallSecurityMode() {
        int ret;
        try {
            ret = _prefs.getSetting("settings_key_call_security_mode").getInt();
        } catch (Exception ignore) {
            ret = Integer.parseInt("0");
        }
        return ret;
    }

    @Override
    public final int getMessageType() {
        int type = 0;
        try {
            type = _prefs.getSetting("settings_key_message_type").getInt();
        } catch (Exception ignore) {

        }
        return type;
    }

    @Override
    public final boolean isNativeCallLogEnabled() {
        boolean enabled = true;
        try {
            enabled = _prefs.getSetting("settings_key_native_calllog").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final boolean isStartOnBootEnabled() {
        boolean enabled = true;
        try {
            enabled = _prefs.getSetting("settings_key_service_auto_start").getBoolean();
        } catch (Exception e) {
            // silent
        }
        return enabled;
    }

    @Override
    public final int getDtmfMethod() {
        int method = 0;
        try {
            method = _prefs.getSetting("settings_key_dtmf_mode").getInt();
        } catch (Exception e) {
            // silent
        }
        return method;
    }

    private static Uri parseUri(String str) {
        // Maps the empty string to a null Uri and passes every other string to Uri.parse. Both
        // ringtone getters rely on this for their result.
        return str.equals("") ? null : Uri.parse(str);
    }

    @Override
    public final SettingsStore getPreferenceStore() {
        // Returns the same store that the getters read, so writes made through it land where these
        // getters look.
        return _prefs;
    }

    @Override
    public final boolean wasRegistered() {
        // False when the setting is absent. setWasRegistered() is the method here that sets it to true.
        Setting setting = _prefs.getSetting("settings_key_was_registered");
        return setting != null ? setting.getBoolean() : false;
    }

    @Override
    public final void setWasRegistered() {
        // Always stores true. save() runs only after setBoolean reports success; otherwise only a
        // warning is logged.
        if (_prefs.setBoolean("settings_key_was_registered", true)) {
            _prefs.save();
            AppLog.info(String.format("wasRegistered changed to: %b", true));
        } else {
            AppLog.warn("Couldn't save wasRegistered value in settings");
        }
    }

    @Override
    public final int getT1Timeout() {
        int timeout = 0;
        try {
            // Only NumberFormatException is caught, which gives 500 and logs a warning. Any other
            // exception from the store reaches the caller, and any stored number that parses,
            // including 0, is returned as it is.
            timeout = _prefs.getSetting("settings_key_t1_timeout").getInt();
        } catch (NumberFormatException e) {
            timeout = 500;
            AppLog.warn("Couldn't read T1 timeout value in settings, using default one: 500");
        }
        return timeout;
    }

    public final String getCallThruNumber() {
        // There is no default and no try block. The stored value is returned directly, and any
        // exception from getSetting or getValue reaches the caller.
        return _prefs.getSetting("settings_key_callthru_number").getValue();
    }

    public static boolean isUnsupported() {
        // Returns false unconditionally and reads no setting.
        return false;
    }

    @Override
    public final File getZrtpFile(Context context) {
        File dir = null;
        File appDirectory = null;
        File cacheDirectory = null;
        // The directory is created under the app's cache dir. Android may clear that dir, and the
        // zid file with it.
        cacheDirectory = context.getCacheDir();
        // If the cache dir is not writable, appDirectory stays null and no directories are
        // made.
        if (cacheDirectory.canWrite()) {
            String internalDirectoryName = cacheDirectory.getAbsolutePath() + File.separator + "Vippie";
            appDirectory = new File(internalDirectoryName);
            if (!appDirectory.exists()) {
                appDirectory.mkdirs();
                AppLog.debug("SettingManagerImpl Create directory " + appDirectory.getAbsolutePath());
            }
        }
        // When the cache dir was not writable, dir stays null. java.io.File then builds the result
        // from the bare name vippie.zid alone.
        if (appDirectory != null) {
            // The path is <cache>/Vippie/zrtp/vippie.zid. mkdirs does nothing when the directories
            // already exist, so repeated calls return the same file.
            dir = new File(appDirectory.getAbsoluteFile() + File.separator + "zrtp");
            dir.mkdirs();
        }
        return new File(dir, "vippie.zid");
    }
}
