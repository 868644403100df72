/*
 * Keeps the status listeners in one static list. On updateStatus it turns the application's
 * registration flag into localized text and passes that text to each listener. It also posts and
 * removes the single new-message notification, whose tap opens the message threads screen. The
 * list is copy-on-write, so a listener may register or unregister while an update is going through
 * the list.
 */
package co.dortarel.sip1.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.messages.MsgThreadsActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's status: tells the status listeners the registration state in words.
 */
public final class AppUtils {
	private static final CopyOnWriteArrayList<StatusListener> statusListeners = new CopyOnWriteArrayList<StatusListener>();

	private AppUtils() {
	}

	public static void register(StatusListener listener) {
		// Registering the same listener twice keeps one entry, so it hears each update once.
		statusListeners.addIfAbsent(listener);
	}

	public static void unregister(StatusListener listener) {
		statusListeners.remove(listener);
	}

	public static void updateStatus(Context context) {
		// The registration state is read when this is called; no text is kept between calls.
		String status = context.getString(VippieApplication.isRegistered() ? R.string.status_registered : R.string.status_not_registered);
		for (StatusListener listener : statusListeners)
			listener.onStatusChanged(status);
	}

	// Messages
	private static final int NEW_MESSAGE_NOTIFICATION = 1;

	/**
	 * Tells of new messages in the status bar; the notice opens the conversations.
	 */
	public static void showNewMessageNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O a notification needs a channel; creating the same channel id again
			// does not add a second one.
			manager.createNotificationChannel(new NotificationChannel("messages", context.getString(R.string.messages_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("messages");
		}
		// NEW_TASK lets the screen start from a context that is not an activity.
		Intent intent = new Intent(context, MsgThreadsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.messages_new))
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// The fixed id makes each new notice replace the last one, and lets onMessagesScreenShown
		// cancel it.
		manager.notify(NEW_MESSAGE_NOTIFICATION, builder.build());
	}

	/**
	 * The user sees the messages now: the new-message notice goes.
	 */
	public static void onMessagesScreenShown(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NEW_MESSAGE_NOTIFICATION);
	}
}
