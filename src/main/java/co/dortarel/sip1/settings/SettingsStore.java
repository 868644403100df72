/*
 * The constructor registers every known key with its default in a map and only then reads the
 * private file, whose lines overwrite the values of keys already present; unknown keys are logged
 * and dropped. When the file does not exist yet, values come from the application's default shared
 * preferences and the file is written at once, so later starts read the file instead. Callers
 * change values through typed setters, which act only when the key exists and its type tag
 * matches, and call save to write them back. The two preference methods copy persistent settings
 * in either direction.
 */
package co.dortarel.sip1.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.util.DeviceInfo;
import com.jalvatra.util.AppLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the application settings with their defaults. They are stored in a private
 * "key=value" file and can be copied from and to shared preferences.
 */
public final class SettingsStore {
	/**
	 * Both comparisons are between fixed literals and are false, so this evaluates to "0"; with
	 * these strings the "2" and "01" branches are never taken.
	 */
	public static final String DEFAULT_TRANSPORT = "TLS".equals("UDP") ? "2" : "TCP".equals("UDP") ? "01" : "0";
	public static final String DEFAULT_BALANCE_URL = DeviceInfo.BALANCE_URL;

	private Context context = null;
	/**
	 * Maps each key to its Setting; every entry is put under the same string the Setting holds as
	 * its key, so lookups by getKey() agree. The Setting objects are shared, so changes made
	 * through getSetting() are what save later writes.
	 */
	private Map settings;
	private String fileName = null;
	
	public SettingsStore(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
		
		// All defaults must be registered before loadFromFile runs at the end, because the file
		// can only update keys already in this map.
		settings = new HashMap();
		
		settings.put ("settings_key_user_name", new Setting ("settings_key_user_name", ""));
		settings.put ("settings_key_password", new Setting ("settings_key_password", ""));
		settings.put ("settings_key_display_name", new Setting ("settings_key_display_name", ""));
		settings.put ("settings_key_sip_server", new Setting ("settings_key_sip_server", "sip.provider.example"));
		// Numeric defaults passed with TYPE_STRING are kept as text, so this port is set through
		// setString and read from preferences with getString; setInt returns false for it.
		settings.put ("settings_key_sip_port", new Setting ("settings_key_sip_port", Setting.TYPE_STRING, 5060));
		settings.put ("settings_key_sip_tunnel_port", new Setting ("settings_key_sip_tunnel_port", Setting.TYPE_STRING, 1305));
		settings.put ("settings_key_sip_tunnel_remote_port", new Setting ("settings_key_sip_tunnel_remote_port", Setting.TYPE_STRING, 6060));
		settings.put ("settings_key_sip_tunnel_local_id", new Setting ("settings_key_sip_tunnel_local_id", "tunnel.provider.example"));
		settings.put ("settings_key_sip_tunnel_remote_ip", new Setting ("settings_key_sip_tunnel_remote_ip", "tunnel.provider.example"));
		settings.put ("settings_key_tunnel_ids", new Setting ("settings_key_tunnel_ids", ""));
		settings.put ("settings_key_tunnel_use_next", new Setting ("settings_key_tunnel_use_next", false));
		// One of two TYPE_INT settings, with settings_key_activation_try_count; setInt works on it
		// and the preference methods use getInt and putInt.
		settings.put ("settings_key_tunnel_current", new Setting ("settings_key_tunnel_current", Setting.TYPE_INT, 0));
		settings.put ("settings_key_complex_connection_info", new Setting ("settings_key_complex_connection_info", ""));
		settings.put ("settings_key_vsl_last_successfull_con", new Setting ("settings_key_vsl_last_successfull_con", ""));
		settings.put ("settings_key_sip_presence", new Setting ("settings_key_sip_presence", Setting.TYPE_STRING, 2));
		settings.put ("settings_key_sip_presence_status", new Setting ("settings_key_sip_presence_status", ""));
		settings.put ("settings_key_sip_presence_publish_method", new Setting ("settings_key_sip_presence_publish_method", Setting.TYPE_STRING, 2));
		settings.put ("settings_key_auth_user_name", new Setting ("settings_key_auth_user_name", ""));
		settings.put ("settings_key_outbound_proxy", new Setting ("settings_key_outbound_proxy", ""));
		settings.put ("settings_key_outbound_proxy1", new Setting ("settings_key_outbound_proxy1", ""));
		settings.put ("settings_key_outbound_proxy2", new Setting ("settings_key_outbound_proxy2", ""));
		settings.put ("settings_key_outbound_proxy3", new Setting ("settings_key_outbound_proxy3", ""));
		settings.put ("settings_key_stun_mode", new Setting ("settings_key_stun_mode", Setting.TYPE_STRING, 0));
		settings.put ("settings_key_stun_server", new Setting ("settings_key_stun_server", ""));
		settings.put ("settings_key_local_port", new Setting ("settings_key_local_port", ""));
		settings.put ("settings_key_enabled_qos", new Setting ("settings_key_enabled_qos", false));
		settings.put ("settings_key_enabled_ice", new Setting ("settings_key_enabled_ice", false));
		settings.put ("settings_key_enabled_turn", new Setting ("settings_key_enabled_turn", false));
		settings.put ("settings_key_turn_server", new Setting ("settings_key_turn_server", ""));
		settings.put ("settings_key_turn_realm", new Setting ("settings_key_turn_realm", ""));
		settings.put ("settings_key_turn_username", new Setting ("settings_key_turn_username", ""));
		settings.put ("settings_key_turn_password", new Setting ("settings_key_turn_password", ""));
                settings.put ("settings_key_allow_contact_rewrite", new Setting ("settings_key_allow_contact_rewrite", false));
                settings.put ("settings_key_allow_via_rewrite", new Setting ("settings_key_allow_via_rewrite", false));
		
		settings.put ("settings_key_xmpp_user_name", new Setting ("settings_key_xmpp_user_name", ""));
		settings.put ("settings_key_xmpp_password", new Setting ("settings_key_xmpp_password", ""));
		settings.put ("settings_key_xmpp_server_list", new Setting ("settings_key_xmpp_server_list", "gmail.com"));
		
		settings.put ("settings_key_xmpp_server", new Setting ("settings_key_xmpp_server", ""));
		settings.put ("settings_key_xmpp_port", new Setting ("settings_key_xmpp_port", Setting.TYPE_STRING, 5222));
		settings.put ("settings_key_xmpp_service", new Setting ("settings_key_xmpp_service", ""));
		settings.put ("settings_key_xmpp_register_on_startup", new Setting ("settings_key_xmpp_register_on_startup", true));
		settings.put ("settings_key_xmpp_presence", new Setting ("settings_key_xmpp_presence", Setting.TYPE_STRING, 2));
		settings.put ("settings_key_xmpp_presence_status", new Setting ("settings_key_xmpp_presence_status", ""));

		
		settings.put ("settings_key_default_call", new Setting ("settings_key_default_call", Setting.TYPE_STRING, 0));
		settings.put ("settings_key_video_front_camera", new Setting ("settings_key_video_front_camera", true));
		settings.put ("settings_key_video_tablet_fix", new Setting ("settings_key_video_tablet_fix", false));
                settings.put ("settings_key_video_preview_horizontal_flip_fix", new Setting ("settings_key_video_preview_horizontal_flip_fix", false));
		settings.put ("settings_key_video_bps", new Setting ("settings_key_video_bps", Setting.TYPE_STRING, 96000));
		settings.put ("settings_key_video_res", new Setting ("settings_key_video_res", Setting.TYPE_STRING, 2));
		settings.put ("settings_key_video_fps", new Setting ("settings_key_video_fps", Setting.TYPE_STRING, 10));
		// Both sound defaults are null when the platform has no default URI; the null then becomes
		// the current value too, and saveToFile skips it.
		settings.put ("settings_key_ringtone", new Setting ("settings_key_ringtone", getDefaultRingtone(context)));
		settings.put ("settings_sms_key_ringtone", new Setting ("settings_sms_key_ringtone", getDefaultNotification(context)));
		settings.put ("settings_key_keytones", new Setting ("settings_key_keytones", true));
		settings.put ("settings_key_vibration", new Setting ("settings_key_vibration", true));
		settings.put ("settings_key_bluetooth", new Setting ("settings_key_bluetooth", false));
		settings.put ("settings_key_ec", new Setting ("settings_key_ec", true));
		settings.put ("settings_key_voice", new Setting ("settings_key_voice", ""));
		// Takes DEFAULT_TRANSPORT, which evaluates to "0".
		settings.put ("settings_key_transport", new Setting ("settings_key_transport", DEFAULT_TRANSPORT));
		settings.put ("settings_key_call_security_mode", new Setting ("settings_key_call_security_mode", "0"));
		settings.put ("settings_key_message_type", new Setting ("settings_key_message_type", Setting.TYPE_STRING, 0));
		settings.put ("settings_key_native_call_mode", new Setting ("settings_key_native_call_mode", Setting.TYPE_STRING, 1));
		settings.put ("settings_key_service_auto_start", new Setting ("settings_key_service_auto_start", true));
		settings.put ("settings_key_G729", new Setting ("settings_key_G729", true));
		settings.put ("settings_key_G722_16000", new Setting ("settings_key_G722_16000", true));
		settings.put ("settings_key_PCMU_8000", new Setting ("settings_key_PCMU_8000", true));
		settings.put ("settings_key_PCMA_8000", new Setting ("settings_key_PCMA_8000", true));
                
                settings.put ("settings_key_SILK_8000", new Setting ("settings_key_SILK_8000", false));
                settings.put ("settings_key_SILK_12000", new Setting ("settings_key_SILK_12000", false));
                settings.put ("settings_key_SILK_16000", new Setting ("settings_key_SILK_16000", false));
                settings.put ("settings_key_SILK_24000", new Setting ("settings_key_SILK_24000", false));
                
		settings.put ("settings_key_GSM_8000", new Setting ("settings_key_GSM_8000", true));
	        settings.put ("settings_key_AMR_8000_1", new Setting ("settings_key_AMR_8000_1", false));
                settings.put ("settings_key_AMR_WB_16000_1", new Setting ("settings_key_AMR_WB_16000_1", false));
		settings.put ("settings_key_speex_16000", new Setting ("settings_key_speex_16000", false));
		settings.put ("settings_key_speex_8000", new Setting ("settings_key_speex_8000", false));
		settings.put ("settings_key_ILBC_8000", new Setting ("settings_key_ILBC_8000", false));
		settings.put ("settings_key_opus_48000", new Setting ("settings_key_opus_48000", false));
		
		settings.put ("settings_key_VP8_121", new Setting ("settings_key_VP8_121", false));
		settings.put ("settings_key_H264_116", new Setting ("settings_key_H264_116", false));
		settings.put ("settings_key_H264_117", new Setting ("settings_key_H264_117", false));
		settings.put ("settings_key_H263_1998_115", new Setting ("settings_key_H263_1998_115", false)); 
		settings.put ("settings_key_H263_34", new Setting ("settings_key_H263_34", false));

		settings.put ("settings_key_activation_code", new Setting ("settings_key_activation_code", ""));
		settings.put ("settings_key_sms_activation_code", new Setting ("settings_key_sms_activation_code", ""));
		settings.put ("settings_key_sms_activation_code_is_read", new Setting ("settings_key_sms_activation_code_is_read", true));
		settings.put ("settings_key_operator_code", new Setting ("settings_key_operator_code", ""));
		// Timestamps are TYPE_STRING text starting at "0"; getLong can parse them, but
		// saveToPreferences stores them with putString.
		settings.put ("settings_key_activation_timestamp", new Setting ("settings_key_activation_timestamp", "0"));
		settings.put ("settings_key_activation_lock_timestamp", new Setting ("settings_key_activation_lock_timestamp", "0"));
		settings.put ("settings_key_activation_try_count", new Setting ("settings_key_activation_try_count", Setting.TYPE_INT, 0));
		settings.put ("settings_key_activation_prefix_url", new Setting ("settings_key_activation_prefix_url", ""));
		settings.put ("settings_key_activation_prefix_url_backup", new Setting ("settings_key_activation_prefix_url_backup", ""));
		settings.put ("settings_key_activation_valid_urls", new Setting ("settings_key_activation_valid_urls", ""));
		settings.put ("settings_key_activation_fake_urls", new Setting ("settings_key_activation_fake_urls", ""));
		settings.put ("settings_key_activation_valid_pool", new Setting ("settings_key_activation_valid_pool", ""));
		settings.put ("settings_key_activation_fake_pool", new Setting ("settings_key_activation_fake_pool", ""));
		settings.put ("settings_key_activation_new_alg", new Setting ("settings_key_activation_new_alg", true));

		settings.put ("settings_key_dtmf_mode", new Setting ("settings_key_dtmf_mode", Setting.TYPE_STRING, 0));
		settings.put ("settings_key_native_calllog", new Setting ("settings_key_native_calllog", true));
		// The one-argument constructor makes this a non-persistent boolean starting at false, so
		// both preference methods pass over it.
		settings.put ("settings_key_was_registered", new Setting ("settings_key_was_registered"));
		settings.put ("settings_key_first_run", new Setting ("settings_key_first_run", true));
		
                settings.put ("settings_key_last_activated_username", new Setting ("settings_key_last_activated_username", "settings_key_last_activated_username"));
		settings.put ("settings_key_advertisement_url", new Setting ("settings_key_advertisement_url", ""));
		settings.put ("settings_key_balance_url", new Setting ("settings_key_balance_url", DEFAULT_BALANCE_URL));
		// The byte argument picks the non-persistent string constructor; its value 0 has no
		// effect.
		settings.put ("settings_key_log_sender_email", new Setting ("settings_key_log_sender_email", "", (byte)0));
		settings.put ("settings_key_callthru_enabled", new Setting ("settings_key_callthru_enabled", true));
                settings.put ("settings_key_callthru_number", new Setting ("settings_key_callthru_number", ""));
                
                settings.put ("settings_key_auto_answer_audio", new Setting ("settings_key_auto_answer_audio", false));
                settings.put ("settings_key_auto_answer_video", new Setting ("settings_key_auto_answer_video", false));
                settings.put ("settings_key_status_bar_custom_text", new Setting ("settings_key_status_bar_custom_text", ""));
                settings.put("settings_key_t1_timeout", new Setting("settings_key_t1_timeout", Setting.TYPE_STRING, 500));
		
		// Runs last so file values replace the defaults set above; on a first start it also
		// creates the file.
		loadFromFile();
	}
	
	/**
	 * Writes only the private file; shared preferences change only through saveToPreferences.
	 */
	public final void save() {
		saveToFile();
	}
	
	/**
	 * Returns null for an unknown key; otherwise the live object, so calling setValue on it skips
	 * the type check done by the typed setters.
	 */
	public final Setting getSetting (String key) {
		return (Setting)settings.get(key);
	}

	/**
	 * Returns true only when the key exists and is tagged TYPE_STRING; the text itself is not
	 * checked. For example setString("settings_key_tunnel_current", "1") returns false because
	 * that key is TYPE_INT.
	 */
	public final boolean setString (String key, String value) {
		boolean result = false;
		Setting setting = (Setting)settings.get(key);
		if (setting != null) {
			if (setting.getType() == Setting.TYPE_STRING) {
				setting.setValue(value);
				result = true;
			}
		}
		return result;
	}
	/**
	 * Same rule as setString: only TYPE_BOOLEAN keys accept the value, which is stored as "true"
	 * or "false".
	 */
	public final boolean setBoolean (String key, boolean value) {
		boolean result = false;
		Setting setting = (Setting)settings.get(key);
		if (setting != null) {
			if (setting.getType() == Setting.TYPE_BOOLEAN) {
				setting.setValue(value);
				result = true;
			}
		}
		return result;
	}
	/**
	 * Only TYPE_INT keys accept this; a numeric-looking TYPE_STRING key such as
	 * settings_key_sip_port returns false and keeps its value.
	 */
	public final boolean setInt (String key, int value) {
		boolean result = false;
		Setting setting = (Setting)settings.get(key);
		if (setting != null) {
			if (setting.getType() == Setting.TYPE_INT) {
				setting.setValue(value);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Each persistent setting gets the stored preference or, when the key is absent, its own
	 * default rather than its current value, so this can reset values. TYPE_LONG settings fall to
	 * the default branch and are left unchanged.
	 */
	public final void loadFromPreferences(SharedPreferences prefs) {
		for (Iterator it = settings.values().iterator(); it.hasNext();) {
			Setting setting = (Setting) it.next();
                        // Non-persistent settings keep whatever the file or their default gave
                        // them.
                        if (setting.isPersistent()) {
                            switch (setting.getType()) {
                            case Setting.TYPE_STRING:
                                    setting.setValue(prefs.getString(setting.getKey(), setting.getDefaultValue()));
                                    break;
                            case Setting.TYPE_INT:
                                    // getDefaultInt parses the default text, and
                                    // SharedPreferences.getInt throws ClassCastException if the
                                    // entry stored under this key is not an int.
                                    setting.setValue(prefs.getInt(setting.getKey(), setting.getDefaultInt()));
                                    break;
                            case Setting.TYPE_BOOLEAN:
                                    setting.setValue(prefs.getBoolean(setting.getKey(), setting.getDefaultBoolean()));
                                    break;
                            default:
                                    break;
                            }
                    }
                }
        }
	
	/**
	 * All edits are collected in one Editor and applied together by the commit at the end.
	 */
	public final void saveToPreferences(SharedPreferences prefs) {
		Collection values = settings.values();
		Editor editor = prefs.edit();
		for (Iterator it = values.iterator(); it.hasNext();) {
			Setting setting = (Setting) it.next();
                        // Non-persistent settings are kept out of preferences; they still reach
                        // the private file through saveToFile.
                        if (setting.isPersistent()) {
                            switch (setting.getType()) {
                            case Setting.TYPE_STRING:
                                    editor.putString(setting.getKey(), setting.getValue());
                                    break;
                            case Setting.TYPE_INT:
                                    // getInt and getLong parse the current text; a non-numeric
                                    // value throws NumberFormatException out of this method before
                                    // commit, so none of the edits are written.
                                    editor.putInt(setting.getKey(), setting.getInt());
                                    break;
                            case Setting.TYPE_BOOLEAN:
                                    editor.putBoolean(setting.getKey(), setting.getBoolean());
                                    break;
                            case Setting.TYPE_LONG:
                                    editor.putLong(setting.getKey(), setting.getLong());
                                    break;
                            default:
                                    break;
                            }
                    }
                }
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}
	
    private void loadFromFile(){
        BufferedReader reader = null;
        
        try {
            String line;
            String key;
            String value;
            Setting setting;
            int pos;
            // openFileInput throws FileNotFoundException when the file does not exist yet, which
            // selects the preferences fallback below.
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), "UTF-8"));

            // The file is UTF-8, as saveToFile writes it, so names and texts in any script survive
            // the round trip.
            while ((line = reader.readLine()) != null) {
                // Splits at the first '=', so a value may itself contain '=': "a=b=c" gives key
                // "a" and value "b=c". Lines without '=', or starting with it, are skipped.
                if ((pos = line.indexOf('=')) > 0) {
                    key = line.substring(0, pos);
                    value = line.substring(pos + 1);
                    setting = (Setting) settings.get(key);
                    if (setting != null) {
                        // The text is stored without checking it against the setting's type, so a
                        // bad int here fails only later, in getInt.
                        setting.setValue(value);
                    } else {
                        // Unknown keys are not added to the map, so the next saveToFile drops them
                        // from the file.
                        AppLog.warn("Unknow setting: " + key);
                    }
                }
            }
        } catch (FileNotFoundException fnf) {
            //file with settings not found
            //so load the values from shared preferences
            AppLog.info("Loading settings for shared preferences");
            // Reads the application's default preferences, not anything named by fileName; the
            // reader stays null here, so the finally block has nothing to close.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VippieApplication.getAppContext());
            loadFromPreferences(prefs);
            saveToFile();// settings file created, now next use this settings file to load
        } catch (Exception e) {
            AppLog.error(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    AppLog.error(e);
                }
            }
        }
    }
	
	/**
	 * Overwrites the whole file with every setting, persistent or not. HashMap order is arbitrary,
	 * which does not matter because loading looks keys up. A value containing a newline is read
	 * back as two lines. A null value is not written, so loading keeps the setting's default.
	 */
	private void saveToFile() {
		DataOutputStream writer = null;
		try {
			// MODE_PRIVATE replaces any earlier content. If a write fails partway, the error is
			// only logged, so the file may hold just part of the settings.
			writer = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)));
			Collection values = settings.values();
			for (Iterator it = values.iterator(); it.hasNext();) {
				Setting setting = (Setting) it.next();
				if (setting.getValue() != null)
					writer.write((setting.getKey() + "=" + setting.getValue() + "\n").getBytes("UTF-8"));
			}
		} catch (Exception e) {
			AppLog.error(e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					AppLog.error(e);
				}
			}
		}
	}
	
	/**
	 * Returns the URI text of the platform's current default ringtone, or null when none is set.
	 */
	static String getDefaultRingtone(Context context) {
		Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
		return (defaultUri == null) ? null : defaultUri.toString();
    }
    /**
     * Same as getDefaultRingtone, but for the default notification sound.
     */
    static String getDefaultNotification(Context context) {
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        return (defaultUri == null) ? null : defaultUri.toString();
    }    
}
