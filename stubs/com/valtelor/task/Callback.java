package com.valtelor.task;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for Facebook's SDK: the listener of a Graph request or a logout started by TaskLauncher.
 */
public interface Callback {
	void onComplete(String response);

	void onIOException(IOException e);

	void onFileNotFoundException(FileNotFoundException e);

	void onMalformedUrlException(MalformedURLException e);

	void onRequestError(RequestException e);
}
