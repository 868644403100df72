/*
 * Marker interface with no members, used as a camera feature type.
 */
package co.dortarel.sip1.util.camera;

public interface CameraFeature {
}
