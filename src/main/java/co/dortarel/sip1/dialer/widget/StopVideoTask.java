package co.dortarel.sip1.dialer.widget;

final class StopVideoTask implements Runnable {
	final VideoContentHandler handler;

	StopVideoTask( VideoContentHandler handler ) {
		this.handler = handler;
	}
	
	/**
	 * Runs for message 1, which is sent on a stall, and shows the progress indicator.
	 */
	public final void run() {
		handler.content.showProgress();
	}
}
