/*
 * Sends a log mail over SMTP with SSL: a plain text body plus, when files were attached, one zip
 * of them. The instance is its own Authenticator, so the session asks it for the stored user and
 * password. Setters chain and must supply host, sender and recipients before send. Loading the
 * class registers the security provider, and each construction registers MIME content handlers in
 * the default command map.
 */
package co.dortarel.sip1.util.mail;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.util.StringUtils;
import co.dortarel.sip1.util.DeviceInfo;
import co.dortarel.sip1.util.FileUtils;
import co.dortarel.sip1.util.MailSender;

import com.jalvatra.util.AppLog;

import java.io.File;
import java.security.Security;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends logs by mail through an SMTP account over SSL.
 */

public final class SmtpMailSender extends Authenticator implements
		MailSender {

	private String from;
	private String[] recipients;
	private String replyTo;
	private String body;
	private String host;
	private String user;
	private String password;

	/**
	 * A set, so attaching an equal File twice keeps one entry.
	 */
	private Set attachments = new HashSet();

	static {
		// Runs once when the class loads, before any session is created.
		Security.addProvider(new JsseSecurityProvider());
	}

	public SmtpMailSender() {
		// register the content handlers needed to build the message
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap
				.getDefaultCommandMap();

		// Each entry maps a MIME type to the handler class that writes that content; the text body
		// and the multipart depend on them.
		mc.addMailcap("text/html;; x-java-content-handler="
				+ "com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-handler="
				+ "com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-handler="
				+ "com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-handler="
				+ "com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-handler="
				+ "com.sun.mail.handlers.message_rfc822");
		// Stored back as the default so later messages use these handlers.
		CommandMap.setDefaultCommandMap(mc);
	}

	@Override
	public final boolean send(boolean silentMode) {
		// Returns false on any failure, including a null or malformed recipient list and zipping
		// errors; the silentMode flag is not used here.
		boolean sent = true;

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", host);
		props.put("mail.smtp.auth", "true");
		// Port 465 serves both the SMTP port and the SSL socket, so the connection is encrypted
		// from the start.
		String port = String.valueOf(465);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.socketFactory.port", port);
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		// With fallback off, a failed SSL connection fails instead of retrying without SSL.
		props.put("mail.smtp.socketFactory.fallback", "false");
		// Closing does not wait for the server's reply to QUIT.
		props.setProperty("mail.smtp.quitwait", "false");

		// Since mail.smtp.auth is true, the transport gets credentials from this object's
		// getPasswordAuthentication.
		Session session = Session.getInstance(props, this);

		MimeMessage message = new MimeMessage(session);

		AppLog.debug("Sending log using smtp account");

		try {
			// One malformed address aborts the whole send through the catch below.
			InternetAddress[] recipientAddresses = toInternetAddresses(this.recipients);
			message.setRecipients(MimeMessage.RecipientType.TO, recipientAddresses);
			message.setSubject(DeviceInfo.sysLogTitle);
			message.setSentDate(new Date());
			message.setFrom(new InternetAddress(from));

			// A reply-to address is optional, and a bad one is only logged, so the mail still goes
			// out.
			if (!StringUtils.isBlank(replyTo)) {
				try {
					InternetAddress replyToAddress = new InternetAddress(replyTo);
					message.setReplyTo(new InternetAddress[] { replyToAddress });
				} catch (Exception e) {
					AppLog.warn("Error while handling sender: " + e);
				}
			}

			BodyPart messageBodyPart = new MimeBodyPart();

			// fill message
			messageBodyPart.setContent(body, "text/plain");

			// create a multipart message for attachment
			Multipart multipart = new MimeMultipart();

			// set text message part
			multipart.addBodyPart(messageBodyPart);

			// second part (the attachments, zipped)
			if (!attachments.isEmpty()) {
				// The zip goes to a fixed path in the app cache directory and is read back through
				// FileDataSource when the message is written.
				String zipFileName = VippieApplication.getAppContext().getCacheDir() + File.separator + "logs.zip";
				FileUtils.zipFiles(attachments, zipFileName);

				messageBodyPart = new MimeBodyPart();
				FileDataSource source = new FileDataSource(zipFileName);
				messageBodyPart.setDataHandler(new DataHandler(source));
				// The name the receiver sees, independent of the cache path.
				messageBodyPart.setFileName("logs.zip");
				multipart.addBodyPart(messageBodyPart);

			}

			// put parts in message
			message.setContent(multipart);

			AppLog.debug("Log content prepared - sending");

			// Connects with the session settings, sends to all TO recipients and closes.
			Transport.send(message);
			AppLog.debug("Log sent");

		} catch (Exception e) {
			// Every failure from address parsing to transport is reported as false after logging.
			sent = false;
			AppLog.error(e);
		}

		return sent;
	}

	/**
	 * Converts each string in order; the first malformed one throws AddressException and no array
	 * is returned.
	 */
	private static InternetAddress[] toInternetAddresses(String[] recipients) throws AddressException {
		InternetAddress[] addresses = new InternetAddress[recipients.length];

		for (int i = 0; i < recipients.length; i++) {
			addresses[i] = new InternetAddress(recipients[i]);
		}
		return addresses;
	}

	/**
	 * Called by JavaMail during login; returns whatever user and password were set, null if none
	 * were.
	 */
	@Override
	public final PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * Each setter returns this so calls can be chained before send.
	 */
	public final SmtpMailSender setHost(String host) {
		this.host = host;
		return this;
	}

	public final SmtpMailSender setUser(String user) {
		this.user = user;
		return this;
	}

	public final SmtpMailSender setPassword(String password) {
		this.password = password;
		return this;
	}

	public final SmtpMailSender setFrom(String from) {
		this.from = from;
		return this;
	}

	public final SmtpMailSender setRecipients(String[] recipients) {
		this.recipients = recipients;
		return this;
	}

	/**
	 * Returns the MailSender type, so a chain continues after it with interface methods only.
	 */
	@Override
	public final MailSender setReplyTo(String replyTo) {
		this.replyTo = replyTo;
		return this;
	}

	@Override
	public final MailSender setBody(String body) {
		this.body = body;
		return this;
	}

	@Override
	public final MailSender attachFile(File logFile) {
		// Files are only collected here; they are zipped when send runs.
		attachments.add(logFile);
		return this;
	}
}
