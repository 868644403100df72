package co.dortarel.sip1.service.pjsip;

/**
 * An exception class used to indicate errors occurred during sip call
 *
 */
public final class SipException extends Exception {

    public SipException() {
    }

    /**
     * Callers build the message from the wrapper method name and its failing status or id, for
     * example "PJSIPWrapper.main(): 5".
     */
    public SipException(String message) {
        super(message);
    }

}
