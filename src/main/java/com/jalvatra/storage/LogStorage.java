/*
 * write adds a line, flush pushes buffered lines out, and requestInputStream answers through a
 * listener.
 */
package com.jalvatra.storage;

/**
 * Keeps the lines that AppLog writes, so they can be collected later.
 */
public interface LogStorage {
	void write(String line);

	void flush();

	void requestInputStream(LogStreamListener listener);
}
