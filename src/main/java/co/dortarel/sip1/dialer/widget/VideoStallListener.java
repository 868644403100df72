/*
 * Callbacks VideoView makes when it detects a gap between video frames and when frames flow again.
 */
package co.dortarel.sip1.dialer.widget;

public interface VideoStallListener {

	void onStalled();

	void onRecovered();
}
