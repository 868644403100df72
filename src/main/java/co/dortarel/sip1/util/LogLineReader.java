/*
 * Reads a snapshot of the builder's text taken at construction; anything appended to the builder
 * afterwards is not seen.
 */
package co.dortarel.sip1.util;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * Reads the collected logcat text line by line; readLine returns null at the end.
 */
final class LogLineReader extends BufferedReader {
  LogLineReader(StringBuilder log) {
    super(new StringReader(log.toString()));
  }
}
