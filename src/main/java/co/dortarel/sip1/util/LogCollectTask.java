/*
 * Runs one log send. Before starting, it shows the progress dialog. In the background, it captures
 * logcat output, gets the stored app log and mails both. Afterwards, it hides the dialog and
 * toasts success or failure.
 */
package co.dortarel.sip1.util;

import android.os.AsyncTask;
import android.widget.Toast;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.util.AppLog;

import java.io.InputStream;
import java.util.ArrayList;

final class LogCollectTask extends AsyncTask<ArrayList<String>, Void, Boolean> {
  final LogCollector owner;
  private String replyTo;
  private String body;

  /**
   * replyTo is passed to sendLogMail as the reply-to address.
   */
  public LogCollectTask(LogCollector owner, String replyTo, String body) {
    this.owner = owner;
    this.replyTo = replyTo;
    this.body = body;
  }

  @Override
  protected final void onPreExecute() {
    VippieApplication.getAppContext();
    owner.showProgress();
  }

  private Boolean collect(ArrayList<String>... params) {
    AppLog.debug("Started log collecting...");

    // params[0], if present, holds the extra logcat arguments built by LogCollector.send.
    StringBuilder logcat = LogCollector.collectLogcat(params);
    // Blocks until the log storage answers; returns null when storage is not file based.
    InputStream storageLog = owner.requestLogStream();
    
    AppLog.debug("Log collected");

    // Any exception while mailing leaves the result false, so the error toast shows.
    Boolean sent = false;
    try {
      sent = LogCollector.sendLogMail(owner, logcat, storageLog, this.replyTo, this.body);
    } catch (Exception e) {
      AppLog.debug(e);
    }

    return sent;
  }

  @Override
  protected final Boolean doInBackground(ArrayList<String>... params) {
    return this.collect(params);
  }

  @Override
  protected final void onPostExecute(Boolean success) {
    owner.hideProgress();

    if (success)
      Toast.makeText(VippieApplication.getAppContext(), R.string.log_sent_message, Toast.LENGTH_LONG).show();
    else
      Toast.makeText(VippieApplication.getAppContext(), R.string.log_error_message, Toast.LENGTH_LONG).show();
  }
}
