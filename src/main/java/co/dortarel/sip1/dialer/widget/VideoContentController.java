package co.dortarel.sip1.dialer.widget;

/**
 * Turns stall and recovery callbacks into messages 1 and 0 on stallHandler, so the display changes go
 * through the handler.
 */
final class VideoContentController implements VideoStallListener {
	final VideoContent content;

	VideoContentController( VideoContent content ) {
		this.content = content;
	}
	
	@Override
	public final void onRecovered() {
		content.stallHandler.sendEmptyMessage( 0 );
	}
	
	@Override
	public final void onStalled() {
		content.stallHandler.sendEmptyMessage( 1 );
	}
}
