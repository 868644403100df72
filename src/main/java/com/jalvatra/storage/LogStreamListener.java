/*
 * Each request in FileLogStorage is answered by exactly one of the two callbacks.
 */
package com.jalvatra.storage;

import java.io.InputStream;

/**
 * Receives the answer to LogStorage.requestInputStream: the stored log, or word that there is none.
 */
public interface LogStreamListener {
	void onStream(InputStream stream);

	void onUnavailable();
}
