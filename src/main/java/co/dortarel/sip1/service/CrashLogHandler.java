/*
 * Logs each stack frame of an uncaught throwable at error level as class:method (file:line). It
 * then hands the same thread and throwable to the previous handler passed in, if there is one.
 */
package co.dortarel.sip1.service;

import com.jalvatra.util.AppLog;

public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
	final SipService service;
	private Thread.UncaughtExceptionHandler previousHandler;
	public CrashLogHandler(SipService service, Thread.UncaughtExceptionHandler previousHandler) {
		this.service = service;
		this.previousHandler = previousHandler;
	}
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			StackTraceElement[] stackTrace = ex.getStackTrace();
			if (stackTrace != null) {
				for (StackTraceElement element : stackTrace) {
					// Frames with no known file print null, and frames with no known line print a
					// negative number.
					AppLog.error(String.format("%s:%s (%s:%d)", 
							 element.getClassName(),
							 element.getMethodName(),
							 element.getFileName(),
							 element.getLineNumber()
							));
				}
			}
		}
		if (previousHandler != null) previousHandler.uncaughtException(thread, ex);
	}
}
