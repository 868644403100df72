/*
 * AvatarViewCallback calls isValid on the UI thread just before it sets a late photo; when no
 * validator is given, that check is skipped.
 */
package co.dortarel.sip1.contacts;

/**
 * Tells whether a late avatar still belongs to the view it was asked for.
 */
public interface AvatarValidator {
	boolean isValid();
}
