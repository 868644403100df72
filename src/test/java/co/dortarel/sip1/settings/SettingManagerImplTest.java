/*
 * Tests the settings singleton. Values are written through its SettingsStore by key, then, after a
 * save, reset and fresh getInstance, read back through the typed getters. Each test starts from
 * reset. The last test checks what each getter falls back to for empty, unparsable or out-of-range
 * values.
 */
package co.dortarel.sip1.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.dortarel.sip1.VippieApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerImplTest {

	@Before
	public void forgetTheLastTestsSettings() {
		// Drops the loaded singleton, so the next getInstance reloads from storage.
		SettingManagerImpl.reset();
	}

	private static void put(SettingsStore store, String key, String value) {
		// Keys are "settings_key_" plus the short name; setValue takes text, which the typed
		// getters parse.
		store.getSetting("settings_key_" + key).setValue(value);
	}

	@Test
	public void settingsSurviveASaveAndAFreshLoadEachGetterReadingItsOwnKey() {
		SettingsStore store = SettingManagerImpl.getInstance().getPreferenceStore();
		put(store, "user_name", "alice");
		put(store, "password", "secret");
		put(store, "display_name", "Alice A");
		put(store, "sip_server", "sip.example.org");
		put(store, "sip_port", "5070");
		put(store, "sip_presence", "3");
		put(store, "sip_presence_status", "busy");
		// Publish method "1" turns publishing off; the last test shows an unparsable value turns
		// it on.
		put(store, "sip_presence_publish_method", "1");
		put(store, "auth_user_name", "auth");
		put(store, "outbound_proxy", "proxy0");
		// The two proxy keys come back as one array, proxy0 first.
		put(store, "outbound_proxy2", "proxy2");
		put(store, "stun_mode", "2");
		put(store, "stun_server", "stun.example.org");
		put(store, "local_port", "5080");
		put(store, "enabled_qos", "true");
		put(store, "enabled_turn", "true");
		put(store, "turn_server", "turn.example.org");
		put(store, "turn_realm", "realm");
		put(store, "turn_username", "tuser");
		put(store, "turn_password", "tpass");
		put(store, "allow_via_rewrite", "true");
		// "false" for the front camera yields mode 1.
		put(store, "video_front_camera", "false");
		put(store, "video_bps", "128000");
		// Resolution index 5 gives 640x480; the next test shows index 1 gives 128x96.
		put(store, "video_res", "5");
		put(store, "video_fps", "15");
		put(store, "keytones", "false");
		put(store, "bluetooth", "true");
		// Echo cancellation "false" yields AEC mode 0.
		put(store, "ec", "false");
		put(store, "voice", "*100");
		put(store, "transport", "1");
		put(store, "call_security_mode", "3");
		put(store, "message_type", "1");
		put(store, "native_calllog", "false");
		put(store, "service_auto_start", "false");
		put(store, "dtmf_mode", "2");
		put(store, "t1_timeout", "700");
		put(store, "callthru_number", "+100");
		store.save();
		// save persists and reset forgets, so the getters below read only what was saved.
		SettingManagerImpl.reset();

		SettingManagerImpl settings = SettingManagerImpl.getInstance();
		assertEquals("alice", settings.getUsername());
		assertEquals("secret", settings.getPassword());
		assertEquals("Alice A", settings.getDisplayName());
		assertEquals("sip.example.org", settings.getSipServer());
		assertEquals(5070, settings.getSipPort());
		assertEquals(3, settings.getPresence());
		assertEquals("busy", settings.getPresenceNote());
		assertFalse(settings.isPresencePublishEnabled());
		assertEquals("auth", settings.getAuthUsername());
		assertArrayEquals(new String[] { "proxy0", "proxy2" }, settings.getOutboundProxies());
		assertEquals(2, settings.getStunMode());
		assertEquals("stun.example.org", settings.getStunServer());
		assertEquals(5080, settings.getLocalSipPort());
		assertTrue(settings.isQosEnabled());
		// ICE and contact rewrite are never set and read false; vibrate is never set and reads
		// true.
		assertFalse(settings.isIceEnabled());
		assertTrue(settings.isTurnEnabled());
		assertEquals("turn.example.org", settings.getTurnServer());
		assertEquals("realm", settings.getTurnRealm());
		assertEquals("tuser", settings.getTurnUsername());
		assertEquals("tpass", settings.getTurnPassword());
		assertTrue(settings.isViaRewriteAllowed());
		assertFalse(settings.isContactRewriteAllowed());
		assertEquals(1, settings.getVideoFrontCameraMode());
		assertEquals(128000, settings.getVideoBitrate());
		assertEquals(640, settings.getVideoSize().width);
		assertEquals(480, settings.getVideoSize().height);
		assertEquals(15, settings.getVideoFps());
		assertFalse(settings.isKeytonesEnabled());
		assertTrue(settings.isVibrateEnabled());
		assertTrue(settings.isBluetoothEnabled());
		assertEquals(0, settings.getAecMode());
		assertEquals("*100", settings.getVoiceNumber());
		assertEquals(1, settings.getTransportMode());
		assertEquals(3, settings.getCallSecurityMode());
		assertEquals(1, settings.getMessageType());
		assertFalse(settings.isNativeCallLogEnabled());
		assertFalse(settings.isStartOnBootEnabled());
		assertEquals(2, settings.getDtmfMethod());
		assertEquals(700, settings.getT1Timeout());
		assertEquals("+100", settings.getCallThruNumber());
	}

	@Test
	public void theSmallestVideoSizeIsSubQcif() {
		put(SettingManagerImpl.getInstance().getPreferenceStore(), "video_res", "1");
		assertEquals(128, SettingManagerImpl.getInstance().getVideoSize().width);
		assertEquals(96, SettingManagerImpl.getInstance().getVideoSize().height);
	}

	@Test
	public void theLogSenderAndTheRegisteredFlagAreSaved() {
		// The app's settings object; both values survive a reset, which discards the in-memory
		// copy.
		AppSettings settings = VippieApplication.getSettings();
		settings.setLogSender("me@example.org");
		settings.setWasRegistered();
		assertEquals("me@example.org", settings.getLogSender());
		assertTrue(settings.wasRegistered());
		SettingManagerImpl.reset();

		settings = VippieApplication.getSettings();
		assertTrue(settings.wasRegistered());
		assertEquals("me@example.org", settings.getLogSender());
	}

	@Test
	public void badValuesFallBackAsTheGettersSay() {
		SettingsStore store = SettingManagerImpl.getInstance().getPreferenceStore();
		// setInt is refused for sip_port and setString for an unknown key; both return false.
		assertFalse(store.setInt("settings_key_sip_port", 1));
		assertFalse(store.setString("settings_key_unknown", "x"));
		// Each value below is bad for its getter. Port "five" falls back to 5060, an empty server
		// to "voip.example", index 9 to width 0, empty fps to 10, "udp" to transport 0, publish
		// "x" to enabled, and an empty ringtone to null.
		put(store, "sip_port", "five");
		put(store, "sip_server", "");
		put(store, "video_res", "9");
		put(store, "video_fps", "");
		put(store, "transport", "udp");
		put(store, "sip_presence_publish_method", "x");
		put(store, "ringtone", "");
		SettingManagerImpl settings = SettingManagerImpl.getInstance();
		assertEquals(5060, settings.getSipPort());
		assertEquals("voip.example", settings.getSipServer());
		assertEquals(0, settings.getVideoSize().width);
		assertEquals(10, settings.getVideoFps());
		assertEquals(0, settings.getTransportMode());
		assertTrue(settings.isPresencePublishEnabled());
		assertNull(settings.getRingtoneUri());

		// An unparsable resolution differs from an out-of-range one: it gives width 176, where 9
		// gave 0.
		put(store, "video_res", "x");
		assertEquals(176, settings.getVideoSize().width);
		// The getters read the live store without a reset: "slow" falls back to 500.
		put(store, "t1_timeout", "slow");
		assertEquals(500, settings.getT1Timeout());
	}
}
