/*
 * Runnable built around a VideoContentHandler; when run it reaches through the handler's content
 * field to show the progress indicator.
 */
package co.dortarel.sip1.dialer.widget;

final class ShowProgressTask implements Runnable {
	final VideoContentHandler handler;

	ShowProgressTask( VideoContentHandler handler ) {
		this.handler = handler;
	}
	
	/**
	 * Runs for message 1, which is sent on a stall, and shows the progress indicator.
	 */
	public final void run() {
		handler.content.showProgress();
	}
}
