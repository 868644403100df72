/*
 * Simulates the engine in memory. Calls from the app and from the far-end helpers change static
 * state under the class lock and queue Event objects onto one daemon thread. That thread delivers
 * them in order to whichever listener is set when each event runs, and drops them while none is
 * set. awaitIdle lets a test wait until that queue has drained.
 */
package com.jalvatra.pjsipwrapper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the native PJSIP engine (JNI), which can't be had here. Same static methods as the
 * native class; accounts, calls, conference members, presence and messages are kept in memory,
 * and the listener (l) is called from the engine's own thread, as the native engine does.
 * Status 0 is success; -1 an unknown account or call, or a bad address.
 *
 * The far end, for tests and tries (each call acts as the other party or the server):
 * - addRegistrarAccount(user, password): the registrar knows the user; others get 403.
 * - setRegistrarDown(down): the registrar answers 503 while down.
 * - incomingCall(from, video): a call arrives, returns its id.
 * - remoteAnswer(id) / remoteHangup(id) / remoteHold(id, hold) / remoteVideoOffer(id).
 * - remoteReject(id, code): the far end refuses a ringing call (486 busy, 404 ...).
 * - remoteVideoFrame(width, height, color): the far end's camera sends a frame to the renderer.
 * - setPacketLoss(id, percent): the network's loss on the call, behind getMosCallQuality.
 * - incomingMessage(from, contentType, body), voicemail(body).
 * - setPresence(uri, status, note) (sent to subscribers), subscriptionRequest(uri).
 * - read back: getDtmf(id), isMuted(id), isInConference(id), getCallUri(id), getPublishedStatus(),
 *   isSubscribed(uri), getLastMessage(), getCodecPriority(name), getRegistrarUri() (of the last REGISTER).
 * - awaitIdle(): waits until the engine thread has made every queued callback.
 * - reset(): forgets everything but the registrar's accounts.
 */
public final class PJSIPWrapper {
	private static final ExecutorService engine = Executors.newSingleThreadExecutor(new EngineThreadFactory());
	private static volatile l listener;

	private static final HashMap<String, String> registrar = new HashMap<String, String>();
	private static final HashMap<Integer, String> accounts = new HashMap<Integer, String>();
	private static final HashMap<Integer, Call> calls = new HashMap<Integer, Call>();
	private static final HashSet<Integer> conference = new HashSet<Integer>();
	private static final HashMap<String, String[]> presences = new HashMap<String, String[]>();
	private static final HashSet<String> subscriptions = new HashSet<String>();
	private static final HashMap<String, Integer> codecs = new HashMap<String, Integer>();
	private static int nextAccount, nextCall, audioOpen;
	private static int publishedStatus = -1;
	private static boolean registrarDown;
	private static String lastMessage, registrarUri;

	static final class Call {
		final String uri;
		final boolean video;
		int state;
		boolean muted;
		float loss;
		final StringBuilder dtmf = new StringBuilder();

		Call(String uri, boolean video) {
			this.uri = uri;
			this.video = video;
		}
	}

	private PJSIPWrapper() {
	}

	// ---- engine API ----

	public static int create() {
		// create, init and main always return 0 and do nothing here, whereas the native engine
		// sets up its SIP stack in them.
		return 0;
	}

	public static int init(Context context, int transport, String srvDomain, boolean srvRecords, int logLevel, boolean enabled) {
		return 0;
	}

	public static int main() {
		return 0;
	}

	public static synchronized int release() {
		accounts.clear();
		calls.clear();
		conference.clear();
		subscriptions.clear();
		audioOpen = 0;
		return 0;
	}

	public static void setListener(l engineListener) {
		listener = engineListener;
	}

	/**
	 * This and the setters down to setLocalVideoSettings ignore their arguments, so transport,
	 * NAT, security, audio and video settings have no effect.
	 */
	public static void setLocalSipPort(int port) {
	}

	public static void setOutboundProxy(String[] proxies) {
	}

	public static void setStunServer(String server) {
	}

	public static void setQoSEnabled(boolean enabled) {
	}

	public static void setIceEnabled(boolean enabled) {
	}

	public static void setTurnServer(boolean enabled, String server, String realm, String user, String password) {
	}

	public static void setUserAgent(String userAgent) {
	}

	public static void setTransportSecurity(int srtp, int signal, String zrtpPath) {
	}

	public static void setAEC(int mode, int tail) {
	}

	public static void setT1Timeout(int timeout) {
	}

	public static void setTunnelPort(int port) {
	}

	public static void setTunnelIP(String ip) {
	}

	public static void enableSoundPreprocessing(int frame, int rate, boolean ns, boolean agc, boolean aec) {
	}

	public static void pushVideoFrameToStream(byte[] frame, int width, int height, int rotation) {
	}

	public static void setLocalVideoSettings(int width, int height, int fps, int kbps) {
	}

	public static synchronized int[] getAccounts() {
		int[] ids = new int[accounts.size()];
		int i = 0;
		for (Integer id : accounts.keySet())
			ids[i++] = id.intValue();
		return ids;
	}

	/**
	 * Registers at once; the registrar answers 200 for a known user and password, else 403.
	 */
	public static synchronized int registerAccount(String from, String regUri, String contact, String authUser, String password, String proxy,
			boolean publish, boolean isActive, boolean sips) {
		// Answers at once from the in-memory registrar with no network traffic. Only regUri is
		// kept, and the account is added even when the answer is 403 or 503.
		int id = nextAccount++;
		accounts.put(Integer.valueOf(id), from);
		registrarUri = regUri;
		String known = registrar.get(authUser);
		if (registrarDown)
			post(Event.REGISTRATION, 503, 0, "Service Unavailable", null);
		else if (known != null && known.equals(password))
			post(Event.REGISTRATION, 200, 0, "OK", null);
		else
			post(Event.REGISTRATION, 403, 0, "Forbidden", null);
		return id;
	}

	public static synchronized int removeAccount(int id) {
		return accounts.remove(Integer.valueOf(id)) != null ? 0 : -1;
	}

	/**
	 * Places the call: it goes to CALLING, then the far end rings (EARLY, 180).
	 */
	public static synchronized int makeCall(int account, String uri, boolean video) {
		// Only the URI's form is checked and nothing is sent. The call stays ringing until
		// remoteAnswer or remoteReject.
		if (!accounts.containsKey(Integer.valueOf(account)) || uri == null || !uri.matches("sips?:([^@;\\s]+@)?[A-Za-z0-9.\\-]+(:\\d+)?(;.*)?"))
			return -1;
		int id = nextCall++;
		calls.put(Integer.valueOf(id), new Call(uri, video));
		setState(id, 1, 0, "");
		setState(id, 3, 180, "Ringing");
		return id;
	}

	public static synchronized int hangupCall(int id) {
		if (!calls.containsKey(Integer.valueOf(id)))
			return -1;
		end(id, 200, "Normal call clearing");
		return 0;
	}

	/**
	 * 200 answers (CONNECTING, CONFIRMED, media active); any other code rejects.
	 */
	public static synchronized int answerCall(int id, int code, boolean video) {
		Call call = calls.get(Integer.valueOf(id));
		if (call == null || call.state != 2)
			return -1;
		if (code == 200)
			connect(id, video);
		else
			end(id, code, code == 486 ? "Busy Here" : "Declined");
		return 0;
	}

	public static synchronized String getCallInfo(int id) {
		Call call = calls.get(Integer.valueOf(id));
		return call == null ? "" : "Call " + id + " to " + call.uri + " state " + call.state + (call.video ? " video" : "");
	}

	public static synchronized int dialDTMF(int id, String digits, int mode) {
		Call call = calls.get(Integer.valueOf(id));
		if (call == null || call.state != 5)
			return -1;
		// Digits are only collected for getDtmf; the mode is ignored.
		call.dtmf.append(digits);
		return 0;
	}

	public static synchronized int setCallHold(int id, boolean hold) {
		Call call = calls.get(Integer.valueOf(id));
		if (call == null || call.state != 5)
			return -1;
		post(Event.MEDIA, id, hold ? 2 : 1, null, null);
		return 0;
	}

	public static synchronized int setCallVideo(int id, boolean video) {
		Call call = calls.get(Integer.valueOf(id));
		if (call == null || call.state != 5)
			return -1;
		post(Event.VIDEO, id, video ? 1 : 0, null, null);
		return 0;
	}

	public static synchronized void addToConference(int id) {
		if (calls.containsKey(Integer.valueOf(id)))
			conference.add(Integer.valueOf(id));
	}

	public static synchronized void removeFromConference(int id) {
		conference.remove(Integer.valueOf(id));
	}

	/**
	 * The far end accepts the REFER; the call then ends here.
	 */
	public static synchronized int transferCall(int id, String uri) {
		Call call = calls.get(Integer.valueOf(id));
		if (call == null || call.state != 5)
			return -1;
		end(id, 200, "Call transferred to " + uri);
		return 0;
	}

	/**
	 * Joins the far ends of both calls; both end here.
	 */
	public static synchronized int transferCalls(int idA, int idB) {
		Call callA = calls.get(Integer.valueOf(idA));
		Call callB = calls.get(Integer.valueOf(idB));
		if (callA == null || callB == null || idA == idB)
			return -1;
		end(idA, 200, "Call transferred");
		end(idB, 200, "Call transferred");
		return 0;
	}

	public static synchronized int setCallMute(int id, boolean muted) {
		Call call = calls.get(Integer.valueOf(id));
		if (call == null)
			return -1;
		call.muted = muted;
		return 0;
	}

	/**
	 * MOS by the ITU-T G.107 E-model for G.711 with random loss: Ie,eff = 95 Ppl / (Ppl + 4.3).
	 */
	public static synchronized float getMosCallQuality(int id) {
		Call call = calls.get(Integer.valueOf(id));
		if (call == null || call.state != 5)
			return -1;
		// Derived from the loss given to setPacketLoss, not measured on the call. With no loss, r
		// is 93.2 and the result is about 4.41.
		double r = 93.2 - 95 * call.loss / (call.loss + 4.3);
		if (r <= 0)
			return 1;
		return (float) (1 + 0.035 * r + 7e-6 * r * (r - 60) * (100 - r));
	}

	/**
	 * The server takes the message; its result comes back under the confirmation id.
	 */
	public static synchronized int sendSMS(int account, String body, String toUri, String from, String contentType, String ownDomain, String confirmId) {
		if (!accounts.containsKey(Integer.valueOf(account)) || toUri == null || !toUri.matches("sips?:([^@;\\s]+@)?[A-Za-z0-9.\\-]+(:\\d+)?(;.*)?"))
			return -1;
		lastMessage = toUri + " " + contentType + " " + body;
		post(Event.MESSAGE_STATUS, 200, 0, toUri, confirmId);
		return 0;
	}

	public static synchronized void setCodecPriority(String name, int priority, int type) {
		// type is ignored; only the last priority per name is kept.
		codecs.put(name, Integer.valueOf(priority));
	}

	public static synchronized int publishMyPresence(int account, int status, String note) {
		if (!accounts.containsKey(Integer.valueOf(account)))
			return -1;
		// The note is ignored and nothing reaches subscribers; only the status is kept for
		// getPublishedStatus.
		publishedStatus = status;
		return 0;
	}

	/**
	 * A subscription gets the contact's present state at once (NOTIFY).
	 */
	public static synchronized int subscribeForPresence(String uri, boolean subscribe) {
		if (!subscribe) {
			subscriptions.remove(uri);
			return 0;
		}
		subscriptions.add(uri);
		String[] presence = presences.get(uri);
		if (presence != null)
			post(Event.PRESENCE, Integer.parseInt(presence[0]), 0, uri, presence[1]);
		return 0;
	}

	public static synchronized int sendPresenceSubscribeRequestResponse(int account, String uri, boolean accept) {
		return accounts.containsKey(Integer.valueOf(account)) ? 0 : -1;
	}

	// ---- far end ----

	public static synchronized void addRegistrarAccount(String user, String password) {
		registrar.put(user, password);
	}

	public static synchronized void setRegistrarDown(boolean down) {
		registrarDown = down;
	}

	public static synchronized int incomingCall(String from, boolean video) {
		int id = nextCall++;
		calls.put(Integer.valueOf(id), new Call(from, video));
		post(Event.INCOMING, id, video ? 1 : 0, from, null);
		setState(id, 2, 0, "");
		return id;
	}

	public static synchronized void remoteAnswer(int id) {
		Call call = calls.get(Integer.valueOf(id));
		if (call != null && call.state == 3)
			connect(id, call.video);
	}

	public static synchronized void remoteHangup(int id) {
		if (calls.containsKey(Integer.valueOf(id)))
			end(id, 200, "Remote hangup");
	}

	public static synchronized void remoteHold(int id, boolean hold) {
		if (calls.containsKey(Integer.valueOf(id)))
			post(Event.MEDIA, id, hold ? 3 : 1, null, null);
	}

	public static synchronized void remoteVideoOffer(int id) {
		if (calls.containsKey(Integer.valueOf(id)))
			post(Event.VIDEO_OFFER, id, 0, null, null);
	}

	public static synchronized void remoteReject(int id, int code) {
		Call call = calls.get(Integer.valueOf(id));
		if (call != null && call.state == 3)
			end(id, code, code == 486 ? "Busy Here" : "Declined");
	}

	/**
	 * One RGB 565 frame of a single colour, handed to the renderer on the engine thread.
	 */
	public static void remoteVideoFrame(int width, int height, short color) {
		engine.execute(new VideoFrameEvent(width, height, color));
	}

	public static synchronized void setPacketLoss(int id, float percent) {
		Call call = calls.get(Integer.valueOf(id));
		if (call != null)
			call.loss = percent;
	}

	public static void incomingMessage(String from, String contentType, String body) {
		post(Event.MESSAGE, 0, 0, from, contentType + "\n" + body);
	}

	public static void voicemail(String body) {
		post(Event.MWI, 0, 0, body, null);
	}

	public static synchronized void setPresence(String uri, int status, String note) {
		presences.put(uri, new String[] { String.valueOf(status), note });
		if (subscriptions.contains(uri))
			post(Event.PRESENCE, status, 0, uri, note);
	}

	public static void subscriptionRequest(String uri) {
		post(Event.SUBSCRIPTION_REQUEST, 0, 0, uri, null);
	}

	public static synchronized String getDtmf(int id) {
		Call call = calls.get(Integer.valueOf(id));
		return call == null ? null : call.dtmf.toString();
	}

	public static synchronized boolean isMuted(int id) {
		Call call = calls.get(Integer.valueOf(id));
		return call != null && call.muted;
	}

	public static synchronized boolean isInConference(int id) {
		return conference.contains(Integer.valueOf(id));
	}

	public static synchronized String getCallUri(int id) {
		Call call = calls.get(Integer.valueOf(id));
		return call == null ? null : call.uri;
	}

	public static synchronized int getPublishedStatus() {
		return publishedStatus;
	}

	public static synchronized boolean isSubscribed(String uri) {
		return subscriptions.contains(uri);
	}

	public static synchronized String getLastMessage() {
		return lastMessage;
	}

	public static synchronized String getRegistrarUri() {
		return registrarUri;
	}

	public static synchronized Integer getCodecPriority(String name) {
		return codecs.get(name);
	}

	public static void awaitIdle() {
		try {
			// This works because the executor has a single thread: the empty marker event runs
			// only after every event queued before it, and the wait gives up after 5 s.
			engine.submit(new Event(0, 0, 0, null, null)).get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void reset() {
		release();
		presences.clear();
		codecs.clear();
		publishedStatus = -1;
		lastMessage = registrarUri = null;
		registrarDown = false;
	}

	// ---- engine side ----

	private static void setState(int id, int state, int code, String text) {
		calls.get(Integer.valueOf(id)).state = state;
		post(Event.CALL_STATE, id, state, text, String.valueOf(code));
	}

	private static void connect(int id, boolean video) {
		setState(id, 4, 200, "OK");
		setState(id, 5, 200, "OK");
		post(Event.MEDIA, id, 1, null, null);
		if (video)
			post(Event.VIDEO, id, 1, null, null);
		if (audioOpen++ == 0)
			post(Event.AUDIO_OPEN, 0, 0, null, null);
	}

	private static void end(int id, int code, String text) {
		Call call = calls.get(Integer.valueOf(id));
		boolean hadAudio = call.state == 5;
		setState(id, 6, code, text);
		post(Event.MEDIA, id, 0, null, null);
		calls.remove(Integer.valueOf(id));
		conference.remove(Integer.valueOf(id));
		if (hadAudio && --audioOpen == 0)
			post(Event.AUDIO_CLOSE, 0, 0, null, null);
	}

	private static void post(int kind, int arg1, int arg2, String text, String extra) {
		engine.execute(new Event(kind, arg1, arg2, text, extra));
	}

	/** One decoded frame of the far end's video, made on the engine thread. */
	static final class VideoFrameEvent implements Runnable {
		final int width, height;
		final short color;

		VideoFrameEvent(int width, int height, short color) {
			this.width = width;
			this.height = height;
			this.color = color;
		}

		@Override
		public void run() {
			java.nio.ByteBuffer frame = (java.nio.ByteBuffer) PJSIPVideo.allocateByteBuffer(width * height * 2);
			frame.order(java.nio.ByteOrder.nativeOrder());
			for (int i = 0; i < width * height; i++)
				frame.putShort(color);
			frame.rewind();
			PJSIPVideo.renderVideoFrameCallback(frame, width, height);
		}
	}

	/** One callback to the listener, made on the engine thread. */
	static final class Event implements Runnable {
		static final int REGISTRATION = 1, INCOMING = 2, CALL_STATE = 3, MEDIA = 4, VIDEO = 5, VIDEO_OFFER = 6, MESSAGE = 7, MESSAGE_STATUS = 8,
				PRESENCE = 9, SUBSCRIPTION_REQUEST = 10, MWI = 11, AUDIO_OPEN = 12, AUDIO_CLOSE = 13;
		final int kind, arg1, arg2;
		final String text, extra;

		Event(int kind, int arg1, int arg2, String text, String extra) {
			this.kind = kind;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.text = text;
			this.extra = extra;
		}

		@Override
		public void run() {
			l target = listener;
			if (target == null)
				return;
			switch (kind) {
			case REGISTRATION:
				target.a(arg1, text);
				break;
			case INCOMING:
				target.a(arg1, text, arg2 == 1);
				break;
			case CALL_STATE:
				target.a(arg1, arg2, Integer.parseInt(extra), text);
				break;
			case MEDIA:
				target.a(arg1, arg2);
				break;
			case VIDEO:
				target.b(arg1, arg2);
				break;
			case VIDEO_OFFER:
				target.a(arg1);
				break;
			case MESSAGE: {
				int split = extra.indexOf('\n');
				target.a(text, extra.substring(0, split), extra.substring(split + 1), String.valueOf(System.currentTimeMillis()));
				break;
			}
			case MESSAGE_STATUS:
				target.a(text, Long.parseLong(extra), arg1);
				break;
			case PRESENCE:
				target.a(text, arg1, extra);
				break;
			case SUBSCRIPTION_REQUEST:
				target.b(text);
				break;
			case MWI:
				target.a(text);
				break;
			case AUDIO_OPEN:
				target.a();
				break;
			case AUDIO_CLOSE:
				target.b();
				break;
			}
		}
	}

	static final class EngineThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "pjsip");
			thread.setDaemon(true);
			return thread;
		}
	}
}
