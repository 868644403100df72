/*
 * Callbacks for a numeric status change and for each delivered EventData.
 */
package com.jalvatra.events;

public interface EventNotifierListener {
	void onStatusChanged(int status);

	void onEventReceived(EventData data);
}
