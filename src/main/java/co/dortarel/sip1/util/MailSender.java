/*
 * Fluent builder for a mail with attachments; send reports success.
 */
package co.dortarel.sip1.util;

import java.io.File;

public interface MailSender {
  MailSender attachFile(File file);

  MailSender setBody(String body);

  boolean send(boolean silentMode);

  MailSender setReplyTo(String replyTo);
}
