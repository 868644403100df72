/*
 * Hosts the SIP stack and hands out its binder, bringing the stack up in init and down in deinit.
 * Start requests queue INIT messages, and DEINIT and FINISH are queued on a dedicated handler
 * thread. The synchronized schedule methods check the queue so INIT and FINISH cancel each other,
 * and an INIT arriving while DEINIT is pending is replayed after deinit. The two Wi-Fi locks are
 * static and shared process-wide.
 */
package co.dortarel.sip1.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.service.pjsip.PjsipManager;
import co.dortarel.sip1.service.pjsip.SipException;
import co.dortarel.sip1.service.pjsip.SipServiceImpl;
import co.dortarel.sip1.sip.SipCallsManager;

import com.jalvatra.audio.AudioController;
import com.jalvatra.util.AppLog;

public class SipService extends Service {
	// message codes handled by the service handler
	static final int SERVICE_INIT = 1;
	static final int SERVICE_DEINIT = 2;
	static final int SERVICE_FINISH = 3;

	/**
	 * Created in onCreate when absent and quit in onDestroy; its looper serves every message sent
	 * through handler.
	 */
	private HandlerThread handlerThread = null;
	private ServiceHandler handler;
	AudioController audioController;
	
	BroadcastReceiver deinitReceiver;	
	
	/**
	 * Set when an INIT arrives while DEINIT is queued. deinit clears it and reschedules INIT, and
	 * scheduleDeinit clears it to cancel the deferred start.
	 */
	private boolean initPending;
	
	private static WifiManager.WifiLock fullWifiLock;
	private static WifiManager.WifiLock highPerfWifiLock;
	
	private final SipServiceImpl binder = new SipServiceImpl();

	/**
	 * Sets the context before checking state. On first init it acquires Wi-Fi locks, registers the
	 * deinit receiver once, creates the wrapper, notifies the application, initializes the stack
	 * and the audio controller, and posts an INITED broadcast. An already initialized stack only
	 * posts ALREADY_INITED, and a SipException is logged with no broadcast.
	 */
	final void init() {
		PjsipManager.setContext(this);
		try {
			if (!PjsipManager.isInitialized()) {
				AppLog.verbose("SipService: Initializing...");
				acquireWifiLocks();
				if (deinitReceiver == null) {
					try {
						IntentFilter filter = new IntentFilter();
						filter.addAction("co.dortarel.sip1.service.SERVICE_DEINIT");
						deinitReceiver = new DeinitReceiver(this);
						// Only the app's own senders (signature permission) may deinit the stack.
						registerReceiver(deinitReceiver, filter, SipCallsManager.BROADCAST_PERMISSION, null);
					} catch (Exception e) {
						// A registration failure is not fatal: the field is reset and init
						// continues without the receiver.
						AppLog.error("SipService error while registering receiver");
						deinitReceiver = null;
					}
				}
				PjsipManager.createWrapper();
				VippieApplication.onServiceInit();
				PjsipManager.init(getApplicationContext());
				if (audioController == null) {
					audioController = new AudioController(this);
				}
				audioController.initialize();
				AppLog.info("SipService: Initialized");
				postBroadcast("co.dortarel.sip1.SERVICE_INITED");
			} else {
				AppLog.warn("SipService: Already inited");
				postBroadcast("co.dortarel.sip1.SERVICE_ALREADY_INITED");
			}
		} catch (SipException e) {
			AppLog.error(e);
		}
		AppLog.verbose("SipService: Initializing - finished");
	}

	public static Intent createDeinitIntent() {
		
		Intent intent = new Intent("co.dortarel.sip1.service.SERVICE_DEINIT");
		intent.putExtra("delay", 1000);
		return intent;
	}
	
	@Override
	public synchronized void onCreate() {
		
		AppLog.info("SipService: onCreate pid: " + Process.myPid());
		
		super.onCreate();
		
		// The previous default handler is passed to CrashLogHandler when it becomes the
		// process-wide default.
		Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, previousHandler));		
		
		if (handlerThread == null) {
			handlerThread = new HandlerThread("SipServiceThread", Process.THREAD_PRIORITY_DEFAULT);
			handlerThread.start();
		}
		
		// Recreated on every onCreate and bound to the background looper, so the queued messages
		// run off the main thread.
		handler = new ServiceHandler(this, handlerThread.getLooper());
		
	}
	
	private synchronized void scheduleInit() {	
		// A new start wins over a queued FINISH, which is dropped.
		if (handler.hasMessages(SERVICE_FINISH)) {
			AppLog.debug("SipService removed FINISH requests");
			handler.removeMessages(SERVICE_FINISH);
		}
		
		// INIT is not queued behind a DEINIT; it is deferred through initPending until deinit
		// runs.
		if (handler.hasMessages(SERVICE_DEINIT)) {
			initPending = true;
			AppLog.debug("SipService INIT will be scheduled after pending DEINIT will be finished");
		} else {
			handler.sendEmptyMessage(SERVICE_INIT);
		}
	}
	
	final synchronized void scheduleDeinit(int delay) {
		AppLog.debug("SipService scheduling DEINIT - delay:" + delay);
		initPending = false;
		// Only one DEINIT is ever queued; a second request is dropped whatever its delay.
		if (!handler.hasMessages(SERVICE_DEINIT)) {
			handler.sendEmptyMessageDelayed(SERVICE_DEINIT, delay);
			AppLog.debug("SipService scheduled DEINIT");
		} else {
			AppLog.error("SipService DEINIT already scheduled");
		}
	}
	
	final synchronized void scheduleFinish() {		
		AppLog.debug("SipService scheduling FINISH");
		// FINISH is skipped while an INIT is queued, the mirror of scheduleInit removing queued
		// FINISH messages.
		if (!handler.hasMessages(SERVICE_INIT)) {
			handler.sendEmptyMessage(SERVICE_FINISH);
			AppLog.debug("SipService scheduled finish");
		} else {
			AppLog.debug("SipService FINISH not scheduled because of pending INIT");
		}		
	}

	@Override
	public void onDestroy() {
		
		AppLog.verbose("SipService: onDestroy");
		// deinit catches its own exceptions, so the handler thread is still quit afterwards.
		deinit();
		
		handlerThread.quit();
		handlerThread = null;
		
		super.onDestroy();
		
		AppLog.verbose("SipService: onDestroy finished");
	}


	@Override
	public IBinder onBind(Intent intent) {
		
		AppLog.verbose("SipService: onBind: " + intent);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		
		AppLog.verbose("SipService: onUnbind: " + intent);
		return super.onUnbind(intent);
	}

    

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		AppLog.verbose("SipService: onStartCommand: " + intent);
		
		scheduleInit();	
		
		// START_STICKY asks the system to recreate the service after it is killed; onStartCommand
		// then runs again and queues a new INIT.
		return START_STICKY;
	}
	
	/**
	 * Releases the Wi-Fi locks first, whether or not the stack is initialized. The receiver, audio
	 * controller and stack are released only when it is. A SipException from the stack release is
	 * logged and the remaining steps still run; any other exception ends deinit with a log entry.
	 */
	final void deinit() {
		
		try {		
			releaseWifiLocks();
			
			AppLog.debug("SipService deiniting...");		
			
			if (PjsipManager.isInitialized()) {
				if (deinitReceiver != null) {
					try {
						unregisterReceiver(deinitReceiver);
					} catch (Exception e) {
						AppLog.error("SipService error while unregistering receiver");
					}
					deinitReceiver = null;
				}
				AppLog.verbose("SipService: Releasing...");
				if (audioController != null)
					audioController.release();
				
					
				try {
					PjsipManager.release();
				} catch (SipException e) {
					AppLog.error(e);
				}
				AppLog.verbose("SipService: Releasing - finished");
				
				AppLog.debug("SipService deinited");
			} else {
				AppLog.warn("SipService deinit skipped - service not inited");
			}
			
			// Replays an INIT that scheduleInit deferred while this deinit was queued.
			if (initPending) {
				AppLog.debug("SipService scheduling waiting INIT");
				initPending = false;
				scheduleInit();
			}
			
		} catch (Exception e) {						
			AppLog.error("SipService: Error while deiniting:" + e);
		} 
	}
	
	private void postBroadcast(String action) {
		// The broadcast is posted to the handler thread rather than sent inline.
		handler.post(new ActionBroadcaster(this, action));
	}
		
	final synchronized void acquireWifiLocks() {
	
		final WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		
		// A lock is created only when its field is null, and an exception resets the field so a
		// later call retries.
		if (fullWifiLock == null) {
			try {							
				AppLog.debug("SipService acquiring WIFI_MODE_FULL wifi lock...");
				fullWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class.getSimpleName());
				if (!fullWifiLock.isHeld()) {
					fullWifiLock.acquire();
					AppLog.debug("SipService WIFI_MODE_FULL wifi lock acquired");
				}
			} catch (Exception e) {
				AppLog.error("SipService Error acquiring WIFI_MODE_FULL wifi lock: " + e);
				fullWifiLock = null;
			}
		}
		
		if (highPerfWifiLock == null) {
			try {
				AppLog.debug("SipService acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
				highPerfWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class.getSimpleName());
				if (!highPerfWifiLock.isHeld()) {
					highPerfWifiLock.acquire();
					AppLog.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
				}
			} catch (Exception e) {
				AppLog.error("SipService Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
				highPerfWifiLock = null;
			}
		}
	}
	
	private synchronized void releaseWifiLocks() {	
		
		if (fullWifiLock != null) {
			try {				
				if (fullWifiLock.isHeld()) {
					fullWifiLock.release();
					fullWifiLock = null;
					AppLog.debug("SipService WIFI_MODE_FULL wifi lock released");
				}			
			} catch (Exception e) {
				AppLog.error("SipService Error releasing WIFI_MODE_FULL wifi lock: " + e);
			}
		}
		
		if (highPerfWifiLock != null) {
			try {				
				if (highPerfWifiLock.isHeld()) {
					highPerfWifiLock.release();
					highPerfWifiLock = null;
					AppLog.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock released");
				}			
			} catch (Exception e) {
				AppLog.error("SipService Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
			}
		}
	}
}
