/*
 * Strategy told through setNear whether something is near the device.
 */
package co.dortarel.sip1.dialer;

interface ProximityStrategy {

	public abstract void setNear(boolean nearby);

}
