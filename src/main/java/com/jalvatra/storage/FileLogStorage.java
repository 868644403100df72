/*
 * Opens one appending, buffered writer on first use and keeps it between writes, with write and
 * flush sharing the instance lock. After an I/O error the writer is dropped, and the next write
 * opens the file again. Lines stay in the buffer until flush runs.
 */
package com.jalvatra.storage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the log lines to one file, which outlives the process until the app's data is cleared.
 */
public final class FileLogStorage implements LogStorage {
	private final File file;
	private BufferedWriter writer;

	public FileLogStorage(File file) {
		this.file = file;
	}

	/**
	 * A line that cannot be written is dropped: the logger must not fail its caller.
	 */
	@Override
	public final synchronized void write(String line) {
		try {
			if (writer == null)
				writer = new BufferedWriter(new FileWriter(file, true));
			writer.write(line);
			writer.newLine();
		} catch (IOException e) {
			writer = null;
		}
	}

	@Override
	public final synchronized void flush() {
		if (writer != null) {
			try {
				writer.flush();
			} catch (IOException e) {
				writer = null;
			}
		}
	}

	/**
	 * Answers at once, on the calling thread; without a file the listener hears onUnavailable.
	 */
	@Override
	public final void requestInputStream(LogStreamListener listener) {
		try {
			// The listener receives an open stream and is responsible for closing it.
			listener.onStream(new FileInputStream(file));
		} catch (IOException e) {
			listener.onUnavailable();
		}
	}
}
