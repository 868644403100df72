package com.valtelor.task;

/**
 * Stand-in for Facebook's SDK: an error that the Graph service reports.
 */
public class RequestException extends Exception {

	public RequestException(String message) {
		super(message);
	}

	/**
	 * The type and code are dropped, unlike the SDK's error, which keeps both.
	 */
	public RequestException(String message, String type, int code) {
		super(message);
	}
}
