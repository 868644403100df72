/*
 * Web view client for the dialer's ad view: the ad becomes visible when a page finishes unless an
 * error was reported earlier, and each link opens externally through an ACTION_VIEW intent.
 */
package co.dortarel.sip1.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DialerWebViewClient extends WebViewClient {
	final DialerActivity activity;
	/**
	 * Once an error sets this false it is never set back, so later page loads keep the ad hidden.
	 */
	private boolean errorFree = true;

	@Override
	public final void onPageFinished( WebView view, String url ) {
		if( errorFree ) {
			activity.adView.setVisibility( View.VISIBLE );
		}
	}

	@Override
	public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
		errorFree = false;
	}

	@Override
	public final boolean shouldOverrideUrlLoading( WebView view, String url ) {
		Intent i = new Intent( Intent.ACTION_VIEW );
		i.setData( Uri.parse( url ) );
		activity.startActivity( i );
		// Returning true stops the web view from loading the link itself.
		return true;
	}

	DialerWebViewClient( final DialerActivity activity ) {
		this.activity = activity;
	}
}
