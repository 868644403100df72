/*
 * Contract answering whether the account's gate is open.
 */
package co.dortarel.sip1.account.gate;

public interface Gate {

    boolean isOpen();

}
