package com.valtelor.task;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;

import org.jivesoftware.smack.util.Base64;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * STAND-IN for Facebook's chat service (chat.facebook.com, gone): an XMPP endpoint on port 5222 at
 * the address that chat.facebook.com resolves to (the test hosts file maps it to this machine). It
 * completes the X-FACEBOOK-PLATFORM login for a token that Dispatcher issued and refuses any other,
 * binds the session as the signed-in user, answers every query with an empty result and takes
 * presences and messages without passing them on. Whoever needs it starts it and closes it.
 */
public final class ChatServer extends Thread {
	private final ServerSocket server;

	public ChatServer() throws IOException {
		server = new ServerSocket(5222, 50, InetAddress.getByName("chat.facebook.com"));
		setDaemon(true);
		start();
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		try {
			while (true) {
				new Session(server.accept()).start();
			}
		} catch (IOException closed) {
		}
	}

	/** One client's stream, on its own thread. */
	static final class Session extends Thread {
		private final Socket socket;
		private final String nonce = UUID.randomUUID().toString();
		private Writer out;
		private String domain;
		private String user;

		Session(Socket socket) {
			this.socket = socket;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				XmlPullParser in = new MXParser();
				in.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				in.setInput(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				// the stream restarts after the login with a new stream element inside the first
				for (int event = in.next(); event != XmlPullParser.END_DOCUMENT
						&& !(event == XmlPullParser.END_TAG && "stream".equals(in.getName())); event = in.next()) {
					String name = event == XmlPullParser.START_TAG ? in.getName() : "";
					if ("stream".equals(name)) {
						domain = in.getAttributeValue(null, "to");
						send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
								+ UUID.randomUUID() + "' from='" + domain + "' version='1.0'><stream:features>"
								+ (user == null ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>X-FACEBOOK-PLATFORM</mechanism></mechanisms>"
										: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>")
								+ "</stream:features>");
					} else if ("auth".equals(name)) {
						String challenge = "version=1&method=auth.xmpp_login&nonce=" + nonce;
						send("<challenge xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>"
								+ Base64.encodeBytes(challenge.getBytes("UTF-8"), Base64.DONT_BREAK_LINES) + "</challenge>");
					} else if ("response".equals(name)) {
						login(Uri.parse("/?" + new String(Base64.decode(in.nextText()), "UTF-8")));
					} else if ("iq".equals(name) && user != null) {
						answer(in);
					}
				}
				send("</stream:stream>");
			} catch (Exception e) {
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		private void login(Uri response) throws IOException {
			synchronized (Dispatcher.class) {
				if (nonce.equals(response.getQueryParameter("nonce")) && "1.0".equals(response.getQueryParameter("v"))
						&& Dispatcher.tokens.contains(response.getQueryParameter("access_token"))) {
					user = Dispatcher.userId;
				}
			}
			send(user != null ? "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>"
					: "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
		}

		/** A get gets its query back empty; a set is done; the bind gives the user's JID. */
		private void answer(XmlPullParser in) throws Exception {
			String id = in.getAttributeValue(null, "id");
			String type = in.getAttributeValue(null, "type");
			if (in.nextTag() != XmlPullParser.START_TAG) {
				return;
			}
			String query = "<" + in.getName() + " xmlns='" + in.getNamespace() + "'/>";
			if ("bind".equals(in.getName())) {
				String resource = UUID.randomUUID().toString();
				while (in.next() != XmlPullParser.END_TAG || !"bind".equals(in.getName())) {
					if (in.getEventType() == XmlPullParser.START_TAG && "resource".equals(in.getName())) {
						resource = in.nextText();
					}
				}
				query = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + user + "@" + domain + "/" + resource
						+ "</jid></bind>";
			} else if (!"get".equals(type)) {
				query = "";
			}
			send("<iq type='result' id='" + id + "'>" + query + "</iq>");
		}

		private void send(String xml) throws IOException {
			out.write(xml);
			out.flush();
		}
	}
}
