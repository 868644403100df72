/*
 * Handles the send button of the log input screen. It reads both text fields at click time, so it
 * sends what the user typed last.
 */
package co.dortarel.sip1.util;

import android.view.View;
import android.widget.EditText;

/**
 * Remembers the sender address, sends the logs with it as the reply-to address and the description
 * as the mail body, and closes the input screen.
 */
final class SendClickListener implements View.OnClickListener {
  final LogCollectorInputActivity activity;
  private EditText sender;
  private EditText description;

  SendClickListener(LogCollectorInputActivity activity, EditText sender, EditText description) {
    this.activity = activity;
    this.sender = sender;
    this.description = description;
  }

  @Override
  public final void onClick(View v) {
    String address = sender.getText().toString();
    // The address is saved before sending, and the same text is then given to a new collector as
    // the reply-to address.
    LogCollectorInputActivity.saveSender(address);
    new LogCollector().send(address, description.getText().toString());
    // The input screen closes right after send returns.
    activity.finish();
  }
}
