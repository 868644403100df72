/*
 * Runs the log mailer end to end against a GreenMail SMTPS server. Sending from the input screen
 * should close it and deliver one mail: the description as the first part and a logs.zip holding
 * the system and app logs as the second. It should also toast the sent message and prefill the
 * sender on the next screen. A malformed sender is left out and the mail still goes. Each test
 * starts from reset settings.
 */
package co.dortarel.sip1.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.SettingManagerImpl;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.jalvatra.util.AppLog;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The logs go by SMTPS to smtp.mailhost.example:465, which the test run maps to this machine,
 * where GreenMail listens with the account the code logs in with. The JDK's TLS serves both ends
 * (GreenMail's server socket asks for a cipher suite that Conscrypt refuses).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogCollectorTest {
	/**
	 * GreenMailRule starts a fresh server for each test, so getReceivedMessages()[0] in awaitMail
	 * is always that test's mail.
	 */
	@Rule
	public final GreenMailRule mailServer = new GreenMailRule(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("watchdog@mailhost.example", "PASSWORD_PLACEHOLDER"));

	@Before
	public void setUp() {
		SettingManagerImpl.reset();
	}

	@Test
	public void mailsTheLogsFromTheInputScreenAndRemembersTheSender() throws Exception {
		// A marker that must turn up in the zipped app log below, with the I/Vippie prefix.
		AppLog.info("app log marker");
		LogCollectorInputActivity input = Robolectric.setupActivity(LogCollectorInputActivity.class);
		((EditText) input.findViewById(R.id.email)).setText("user@example.org");
		((EditText) input.findViewById(R.id.description)).setText("Calls drop");
		input.findViewById(R.id.send_btn).performClick();
		// The screen is already finishing before the mail arrives, so the mail and the toast are
		// awaited separately.
		assertTrue(input.isFinishing());

		MimeMessage mail = awaitMail();
		assertEquals("recipient@mailhost.example", mail.getAllRecipients()[0].toString());
		assertEquals("user@example.org", mail.getReplyTo()[0].toString());
		Multipart parts = (Multipart) mail.getContent();
		assertEquals("Calls drop", parts.getBodyPart(0).getContent());
		assertEquals("logs.zip", parts.getBodyPart(1).getFileName());
		Map<String, String> files = unzip(parts.getBodyPart(1).getInputStream());
		assertTrue(files.get("sys_log.txt").contains("Device: "));
		assertTrue(files.get("app_log.txt").contains("I/Vippie: app log marker"));
		assertEquals(input.getString(R.string.log_sent_message), awaitToast());

		// A new screen prefills the email field with the sender used last.
		LogCollectorInputActivity again = Robolectric.setupActivity(LogCollectorInputActivity.class);
		assertEquals("user@example.org", ((EditText) again.findViewById(R.id.email)).getText().toString());
	}

	@Test
	public void aMalformedSenderIsLeftOutAndTheLogsStillGo() throws Exception {
		// Calls send directly, skipping the screen, with an address that does not parse and an
		// empty description.
		new LogCollector().send("user at example", "");

		MimeMessage mail = awaitMail();
		// With no Reply-To header, jakarta.mail's getReplyTo falls back to From, which the next
		// check relies on.
		assertNull(mail.getHeader("Reply-To"));
		assertArrayEquals(mail.getFrom(), mail.getReplyTo());
		assertEquals(VippieApplication.getAppContext().getString(R.string.log_sent_message), awaitToast());
	}

	private MimeMessage awaitMail() {
		// Waits at most 20 s for one mail; a timeout fails here rather than hanging the run.
		assertTrue(mailServer.waitForIncomingEmail(20000, 1));
		return mailServer.getReceivedMessages()[0];
	}

	/**
	 * The task toasts from the main looper once its background work is done.
	 */
	private static CharSequence awaitToast() throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s, and each round runs the main looper so a posted
		// toast can appear. If none appears, null is returned and the caller's assertEquals fails.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static Map<String, String> unzip(java.io.InputStream in) throws Exception {
		Map<String, String> files = new HashMap<String, String>();
		ZipInputStream zip = new ZipInputStream(in);
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			zip.transferTo(out);
			// Entries are keyed by their base name, so a folder in the entry path is dropped.
			// ISO-8859-1 maps every byte to one char, so decoding never fails on any content.
			files.put(new java.io.File(entry.getName()).getName(), out.toString("ISO-8859-1"));
		}
		return files;
	}
}
