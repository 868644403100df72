/*
 * Asks the user for a reply-to address and a description before logs are sent. The address field
 * is prefilled with the one saved in settings, and both fields go to a SendClickListener on the
 * send button. saveSender writes the address back to settings, where the next prefill reads it.
 */
package co.dortarel.sip1.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.util.AppLog;

public class LogCollectorInputActivity extends Activity {
  static void saveSender(String sender) {
    VippieApplication.getSettings().setLogSender(sender);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // On low-density screens the window also pans for the keyboard; in both cases the keyboard
    // starts hidden.
    if (dm.densityDpi == DisplayMetrics.DENSITY_LOW) {
      getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    } else {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.log_input_dialog);

    EditText sender = (EditText) findViewById(R.id.email);
    String lastSender = VippieApplication.getSettings().getLogSender();
    AppLog.debug("Saved sender: " + lastSender);
    sender.setText(lastSender);

    EditText description = (EditText) findViewById(R.id.description);
    Button sendButton = (Button) findViewById(R.id.send_btn);
    sendButton.setOnClickListener(new SendClickListener(this, sender, description));
  }
}
