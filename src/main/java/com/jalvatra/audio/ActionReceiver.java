/*
 * Receives the audio action broadcasts that AudioController registers for and hands each intent's
 * action string to the controller. The action then runs on the controller's worker thread instead
 * of the receiver's thread.
 */
package com.jalvatra.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.AppLog;

final class ActionReceiver extends BroadcastReceiver {
	final AudioController controller;
	
	ActionReceiver(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppLog.debug("AudioController action: " + action);
		controller.submitAction(action);
	}
}
