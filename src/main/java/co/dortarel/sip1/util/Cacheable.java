package co.dortarel.sip1.util;

/**
 * Marker interface implemented by cacheable objects.
 */
public interface Cacheable {

}
