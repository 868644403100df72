/*
 * Builds the CPIM text header by header in a StringBuilder and wraps it in a SipMessage of type
 * message/cpim. The SipMessage carries the same to and from as the envelope.
 */
package com.jalvatra.sip;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Wraps a text in a Message/CPIM envelope (RFC 3862): the From, To and DateTime headers, then the
 * text/plain content. A missing sender gets no From header.
 */
public final class CpimMessageBuilder {
	private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

	public CpimMessageBuilder() {
		// The pattern writes a literal 'Z', so the formatter's clock must be UTC for that suffix
		// to hold; without this line local time would be labelled as UTC.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public final SipMessage build(final SipUri to, final SipUri from, final Date date, final String body) {
		final StringBuilder cpim = new StringBuilder();
		if (from != null) {
			cpim.append("From: <").append(from.getAddress()).append(">\r\n");
		}
		cpim.append("To: <").append(to.getAddress()).append(">\r\n");
		cpim.append("DateTime: ").append(dateFormat.format(date)).append("\r\n\r\n");
		cpim.append("Content-type: text/plain;charset=utf-8\r\n\r\n");
		cpim.append(body);
		return new SipMessage("message/cpim", to, from, cpim.toString());
	}
}
