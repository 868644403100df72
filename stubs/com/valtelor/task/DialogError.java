package com.valtelor.task;

/**
 * Stand-in for Facebook's SDK: the sign-in dialog failed.
 */
public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
