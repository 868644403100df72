package co.dortarel.sip1.messages;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This is a class that is responsible for triggering re-evaluation of SEND
 * button enable state
 * 
 */
final class SendButtonWatcher implements TextWatcher
{

	private final SendButtonEnabler owner;

	/**
	 * Constructor
	 */
	SendButtonWatcher(final SendButtonEnabler enabler)
	{
		owner = enabler;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Every keystroke rechecks all watched fields, not only the one that changed.
		owner.updateButtonState();
	}

}
