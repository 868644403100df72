/*
 * Proximity strategy whose setNear does nothing, chosen when ProximityWakeLock is unsupported.
 */
package co.dortarel.sip1.dialer;

final class NoOpProximityStrategy implements ProximityStrategy {
	NoOpProximityStrategy() {}

	@Override
	public final void setNear(boolean isNear) {}
}
