package co.dortarel.sip1.messages;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Class handles the process of enabling/disabling send button on message
 * composition activity
 * 
 */
public final class SendButtonEnabler
{

	/**
	 * A copy-on-write set lets updateButtonState iterate while fields are added or removed. Each
	 * field is held once.
	 */
	private final Set editTexts = new CopyOnWriteArraySet();

	private View button;

	private final TextWatcher watcher = new SendButtonWatcher(this);

	/**
	 * Constructor
	 * 
	 * @param button
	 *            Send button view on activity
	 */
	public SendButtonEnabler(View button)
	{
		this.button = button;
	}

	/**
	 * Adds an edit text to watch for contents in order to enable the send
	 * button
	 * 
	 * @param editText
	 *            - edit text on activity
	 */
	public void addEditText(EditText editText)
	{
		editText.addTextChangedListener(watcher);
		editTexts.add(editText);
		updateButtonState();
	}

	/**
	 * Removes an edit text from watch for contents in order to enable the send
	 * button
	 * 
	 * @param editText
	 *            - edit text to remove
	 */
	public void removeEditText(EditText editText)
	{
		if (editTexts.contains(editText))
		{
			editText.removeTextChangedListener(watcher);
			editTexts.remove(editText);
			updateButtonState();
		}
	}

	/**
	 * Disables or enables send button depending on text contents.
	 * 
	 * All the edit text instances have to contain some text
	 * 
	 */
	void updateButtonState()
	{
		// For every edit text
		boolean ready = true;
		// The button is enabled only when every watched field has non-whitespace text. With no
		// fields watched, it is enabled.
		Iterator it = editTexts.iterator();
		while (it.hasNext())
		{
			// Get text
			EditText edit = (EditText) it.next();
			String text = edit.getText().toString();
			// trim() drops leading and trailing characters up to U+0020, so a field holding only
			// spaces counts as empty.
			text = text.trim();
			// If text is empty not ready
			if (text.equals(""))
			{
				ready = false;
				break;
			}
		}
		// Change button state
		if (ready)
		{
			button.setEnabled(true);
		}
		else
		{
			button.setEnabled(false);
		}
	}
}
