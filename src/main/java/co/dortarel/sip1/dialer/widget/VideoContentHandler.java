/*
 * Message 0 (sent on recovery) runs a HideProgressTask, and message 1 (sent on stall) runs a
 * ShowProgressTask, both through content.runOnHandler. Other codes only reach the base
 * handleMessage.
 */
package co.dortarel.sip1.dialer.widget;

import android.os.Handler;
import android.os.Message;

final class VideoContentHandler extends Handler {
	final VideoContent content;

	VideoContentHandler( VideoContent content ) {
		this.content = content;
	}
	
	public final void handleMessage( Message msg ) {
		switch( msg.what ) {
			case 0:
				content.runOnHandler( new HideProgressTask( this ) );
			break;
			case 1:
				content.runOnHandler( new ShowProgressTask( this ) );
			break;
		}
		super.handleMessage( msg );
	}
}
