package com.valtelor.task;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Facebook's SDK: an app's sign-in session. The far end (a test or a try) sets the
 * user who signs in with setUser; authorize then issues a token for one hour, or reports a cancel
 * when no user is set. The Graph requests of TaskLauncher answer from the same user.
 */
public final class Dispatcher {
	static String userId;
	static String userName;
	static String userPicture;
	static final Set<String> tokens = new HashSet<String>();

	private String accessToken;
	private long accessExpires;

	/**
	 * The app id is ignored here, whereas the SDK's session constructor throws on a null id.
	 */
	public Dispatcher(String appId) {
	}

	/**
	 * The far end: the user that the sign-in accepts, and the Graph profile "me" of that user.
	 */
	public static synchronized void setUser(String id, String name, String picture) {
		userId = id;
		userName = name;
		userPicture = picture;
		tokens.clear();
	}

	/**
	 * Answers at once on the caller's thread, shows no dialog and ignores the activity and
	 * permissions, unlike the SDK, which opens a sign-in dialog and reports back later.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		synchronized (Dispatcher.class) {
			if (userId != null) {
				accessToken = UUID.randomUUID().toString();
				accessExpires = System.currentTimeMillis() + 3600000L;
				tokens.add(accessToken);
			}
		}
		if (accessToken == null) {
			listener.onCancel();
		} else {
			listener.onComplete(new Bundle());
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}
}
