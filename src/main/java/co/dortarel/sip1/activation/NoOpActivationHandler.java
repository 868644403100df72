/*
 * Activation handler that reports every account as activated, accepts every trigger without doing
 * any work and ignores callbacks; AccountHub installs it as the active handler.
 */
package co.dortarel.sip1.activation;

public final class NoOpActivationHandler implements ActivationHandler {

    @Override
    public final boolean isActivated() {
        return true;
    }

    @Override
    public final boolean activate(ActivationTrigger trigger, String... args) {
        return true;
    }

    @Override
    public final void setCallback(ActivationCallback cb) {
        // NOP
    }

    @Override
    public final void clearCallback() {
        // NOP
    }

}
