/*
 * Runnable built around a VideoContentHandler; when run it reaches through the handler's content
 * field to hide the progress indicator.
 */
package co.dortarel.sip1.dialer.widget;

final class HideProgressTask implements Runnable {
	final VideoContentHandler handler;

	HideProgressTask( VideoContentHandler handler ) {
		this.handler = handler;
	}
	
	/**
	 * Runs for message 0, which is sent on recovery, and hides the progress indicator.
	 */
	public final void run() {
		handler.content.hideProgress();
	}
}
