package com.valtelor.task;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Facebook's SDK: a Graph request on its own thread. It answers "me" (GET) with the
 * signed-in user's id, name and picture and takes "me/feed" (POST) posts, for a token that
 * Dispatcher issued; anything else gets a Graph error.
 */
final class BundleTask extends Thread {
	private final TaskLauncher launcher;
	private final String path;
	private final Bundle params;
	private final String method;
	private final Callback callback;

	BundleTask(TaskLauncher launcher, String path, Bundle params, String method, Callback callback) {
		this.launcher = launcher;
		this.path = path;
		this.params = params;
		this.method = method;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			callback.onComplete(answer().toString());
		} catch (JSONException e) {
			callback.onRequestError(new RequestException(e.getMessage()));
		}
	}

	/**
	 * Answers only these two paths, from memory rather than over the network, so the Callback's
	 * I/O, file and URL errors are never reported, unlike the SDK's request thread.
	 */
	private JSONObject answer() throws JSONException {
		JSONObject result = new JSONObject();
		synchronized (Dispatcher.class) {
			if (!Dispatcher.tokens.contains(launcher.dispatcher.getAccessToken())) {
				return result.put("error", new JSONObject().put("message", "Invalid OAuth access token.")
						.put("type", "OAuthException"));
			}
			if ("me".equals(path) && "GET".equals(method)) {
				return result.put("id", Dispatcher.userId).put("name", Dispatcher.userName)
						.put("picture", Dispatcher.userPicture);
			}
			if ("me/feed".equals(path) && "POST".equals(method)) {
				return result.put("id", Dispatcher.userId + "_" + params.getString("message").hashCode());
			}
		}
		return result.put("error", new JSONObject().put("message", "Unknown path: " + path)
				.put("type", "GraphMethodException"));
	}
}
