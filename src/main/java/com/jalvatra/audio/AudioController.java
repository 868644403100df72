/*
 * Drives audio state from call broadcasts. initialize registers a receiver for RINGING, IN_CALL
 * and NORMAL and starts one worker thread. Each received action becomes an ActionRunnable on that
 * thread, and the runnables read and write this class's package fields, so their changes happen in
 * order on one thread. The static send methods produce the broadcasts, and release undoes
 * initialize.
 */
package com.jalvatra.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import co.dortarel.sip1.sip.SipCallsManager;

import com.jalvatra.audio.bluetooth.BluetoothListenerInterface;
import com.jalvatra.audio.bluetooth.BluetoothManager;
import com.jalvatra.util.AppLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Switches audio modes on call state broadcasts.
 *
 */
public final class AudioController {
	/**
	 * Holds the last non-null action that ran. It is read and written only by runnables on the
	 * worker thread, which lets a null submission replay it.
	 */
	String action;
	/** Set while IN_CALL's music mute stands; mutes add up, so a replayed IN_CALL must not mute again */
	boolean musicMuted;
	private Context context;
	AudioManager audioManager;
	BluetoothManager bluetooth;
	
	private BluetoothListenerInterface bluetoothListener = new BluetoothListener(this);
	/** Takes the audio focus in IN_CALL and gives it back in NORMAL: one listener, so the abandon matches the request */
	final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	private BroadcastReceiver receiver = new ActionReceiver(this);
	private ExecutorService executor;
	
	/**
	 * The constructor only looks up services; initialize must be called before any action can run.
	 */
	public AudioController(Context context) { 
		this.context = context;
		this.bluetooth = new BluetoothManager(context);
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void initialize() {
		AppLog.debug("AudioController initializing...");
		
		// A single thread runs actions one at a time in submission order, so a NORMAL sent after
		// IN_CALL is applied after it.
		executor = Executors.newSingleThreadExecutor();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalvatra.audio.RINGING");
		filter.addAction("com.jalvatra.audio.IN_CALL");
		filter.addAction("com.jalvatra.audio.NORMAL");
		try {
			// Only the app's own senders (signature permission) may switch the audio mode.
			context.registerReceiver(receiver, filter, SipCallsManager.BROADCAST_PERMISSION, null);
		}
		catch (Exception e) {
			AppLog.warn("AudioController error registering broadcast receiver: " + e);
		}
		
		bluetooth.initialize();
		bluetooth.setListener(bluetoothListener);
		
		AppLog.debug("AudioController initialized");
	}
	
	public void release() {
		AppLog.debug("AudioController releasing...");
		
		if (bluetooth != null) {
			bluetooth.setListener(null);
			bluetooth.release();
		}
		
		// Unregistering a receiver that never registered throws. The exception is only logged, so
		// release still goes on to shut the executor down.
		try {
			this.context.unregisterReceiver(receiver);	
		}
		catch (Exception e) {
			AppLog.warn("AudioController error unregistering broadcast receiver: " + e);
		}
		
		try {
			// shutdownNow interrupts a running action and drops any queued ones. Before
			// initialize, executor is null, and the resulting exception is logged.
			executor.shutdownNow();
		}
		catch (Exception e) {
			AppLog.warn("AudioController release executor error: " + e);
		}
		
		AppLog.debug("AudioController released");
	}
	
	void submitAction(String action) {
		try {
			// After release, or before initialize, submit throws and the action is only logged.
			executor.submit(new ActionRunnable(this, action));
		}
		catch (Exception e) {
			AppLog.warn("AudioController submit action error: " + e);
		}
	}
	
	// ========================================
	// Static utilities.
	// ========================================
	
	public static void sendRingingBroadcast(Context context) {
		Intent intent = new Intent("com.jalvatra.audio.RINGING");
		sendBroadcast(context, intent);
	}

	public static void sendInCallBroadcast(Context context) {
		Intent intent = new Intent("com.jalvatra.audio.IN_CALL");
		sendBroadcast(context, intent);
	}

	public static void sendNormalBroadcast(Context context) {
		Intent intent = new Intent("com.jalvatra.audio.NORMAL");
		sendBroadcast(context, intent);
	}
	
	private static void sendBroadcast(Context context, Intent intent) {
		try {
			// A failure to send is only logged, so callers never see it.
			context.sendBroadcast(intent);
		}
		catch (Exception e) {
			AppLog.warn(String.format("AudioController error sending broadcast:%s e:%s", intent.getAction(), e));
		}
	}
	
	// ========================================
	// Utilities.
	// ========================================
	
	void setAudioMode(int mode) {
		AppLog.verbose("AudioManager setting audio manager mode: " + mode);
		audioManager.setMode(mode);
	}
}
