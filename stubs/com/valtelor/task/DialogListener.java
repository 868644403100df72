package com.valtelor.task;

import android.os.Bundle;

/**
 * Stand-in for Facebook's SDK: the listener of Dispatcher.authorize.
 */
public interface DialogListener {
	void onComplete(Bundle values);

	void onFacebookError(RequestException e);

	void onError(DialogError e);

	void onCancel();
}
