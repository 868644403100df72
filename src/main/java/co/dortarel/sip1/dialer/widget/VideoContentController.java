package co.dortarel.sip1.dialer.widget;

/**
 * Turns stall and recovery callbacks into messages 1 and 0 on handler2, so the display changes go
 * through the handler.
 */
final class VideoContentController implements VideoStallListener {
	final VideoContent content;

	VideoContentController( VideoContent content ) {
		this.content = content;
	}
	
	@Override
	public final void onRecovered() {
		content.handler2.sendEmptyMessage( 0 );
	}
	
	@Override
	public final void onStalled() {
		content.handler2.sendEmptyMessage( 1 );
	}
}
