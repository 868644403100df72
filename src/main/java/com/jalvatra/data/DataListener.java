/*
 * Carries no details; a listener reloads the stored data it shows.
 */
package com.jalvatra.data;

/**
 * Told when stored data, such as the call log, has changed.
 */
public interface DataListener {
	void onDataChanged();
}
