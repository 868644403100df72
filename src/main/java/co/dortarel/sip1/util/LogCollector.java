/*
 * Gathers diagnostics and mails them. send builds extra logcat arguments and starts a
 * LogCollectTask. That task shows a progress dialog through GlobalDialog, captures logcat and gets
 * the stored app log through a StreamReceiver handshake. sendLogMail then writes both into cache
 * files and attaches them. This object's monitor guards the progress controller and is also the
 * lock on which requestLogStream waits and StreamReceiver notifies.
 */
package co.dortarel.sip1.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.util.mail.SmtpMailSender;

import com.jalvatra.storage.FileLogStorage;
import com.jalvatra.storage.LogStorage;
import com.jalvatra.util.AppLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

public final class LogCollector {
  private static final String lineSeparator = System.getProperty("line.separator");
  private ProgressDialogController progressController;
  private LogCollectTask collectTask;
  private StreamReceiver streamRequest;

  private String logTag;
  private String[] extraArgs;

  /**
   * Returns false without sending unless a sender was built. Otherwise it attaches the report and,
   * if a stored-log stream was obtained, a copy of that log. It passes false for silentMode and
   * returns the sender's result.
   */
  static boolean sendLogMail(LogCollector logCollector, StringBuilder logcat, InputStream storageLog,
      String emailReplyTo, String body) {
    boolean sent = false;

    MailSender sender = null;
    // The sender is built only when the host, user, from and recipient settings are all non-blank.
    if (!(StringUtils.isBlank("smtp.mailhost.example")
        || StringUtils.isBlank("watchdog@mailhost.example") || StringUtils.isBlank("android_reports@mailhost.example") || StringUtils
        .isBlank("recipient@mailhost.example"))) {
      // The recipient setting may list several addresses, separated by semicolons.
      sender = new SmtpMailSender()
          .setHost("smtp.mailhost.example")
          .setUser("watchdog@mailhost.example")
          .setPassword("PASSWORD_PLACEHOLDER")
          .setFrom("android_reports@mailhost.example")
          .setRecipients("recipient@mailhost.example".split(";"));
    }

    if (sender != null) {
      if (body != null)
        sender.setBody(body);

      if (!StringUtils.isBlank(emailReplyTo))
        sender.setReplyTo(emailReplyTo);

      File sysLog = logCollector.writeReport(logcat, getCachePath("sys_log.txt"));
      if (sysLog != null)
        sender.attachFile(sysLog);

      if (storageLog != null) {
        File appLog = writeStreamToFile(storageLog, getCachePath("app_log.txt"));
        if (appLog != null)
          sender.attachFile(appLog);
      }

      sent = sender.send(false);
    }

    return sent;
  }

  /**
   * Copies the stream in 10 KB chunks and closes it in every case. The file is returned even if
   * copying failed, so it may be empty or partial.
   */
  private static File writeStreamToFile(InputStream stream, String fileName) {
    File file = new File(fileName);

    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(file);

      byte[] buff = new byte[10240]; // 10KB
      int len;
      while ((len = stream.read(buff)) > 0)
        outputStream.write(buff, 0, len);
    } catch (Exception e) {
      AppLog.debug(e);
    } finally {
      try {
        stream.close();
      } catch (Exception e) {
      }
      try {
        outputStream.close();
      } catch (Exception e) {
      }
    }

    return file;
  }

  /**
   * With logTag "x" and extraArgs {"a"}, the list becomes [-v, x, a]. collectLogcat appends it
   * after its default filters.
   */
  public final void send(String emailReplyTo, String body) {
    ArrayList<String> args = new ArrayList<String>();

    if (logTag != null) {
      args.add("-v");
      args.add(logTag);
    }
    if (extraArgs != null)
      for (String arg : extraArgs)
        args.add(arg);

    // Kept so that cancelTask can stop the task while it runs.
    collectTask = (LogCollectTask) new LogCollectTask(this, emailReplyTo, body).execute(args);
  }

  public static void startInputActivity(Context ctx) {
    ctx.startActivity(new Intent(ctx, LogCollectorInputActivity.class));
  }

  /**
   * Writes a header (user id, date, device model and OS release, package version) and then each
   * line that LogLineReader yields from the captured logcat. Errors are only logged, and the file
   * is returned anyway.
   */
  private File writeReport(StringBuilder logcat, String fileName) {
    File file = new File(fileName);

    LogLineReader reader = new LogLineReader(logcat);
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new FileWriter(file));

      Context ctx = VippieApplication.getAppContext();

      StringBuffer header = new StringBuffer();
      // A null username is written as "not available".
      String userId = VippieApplication.getSettings().getUsername();
      header.append(String.format("ID: %s", (userId == null) ? "not available" : userId))
          .append(lineSeparator);
      header.append(String.format("Date: %s", new Date())).append(lineSeparator);
      header.append(String.format("Device: %s (%s)", android.os.Build.MODEL,
          android.os.Build.VERSION.RELEASE)).append(lineSeparator);
      header.append(String.format("Package version: %s", getVersionName(ctx)));

      writer.newLine();
      writer.write(header.toString());
      writer.newLine();
      writer.newLine();

      String line;
      while ((line = reader.readLine()) != null)
        writer.write(line + "\n");
    } catch (Exception e) {
      AppLog.debug(e);
    } finally {
      try {
        writer.close();
      } catch (Exception e) {
      }
    }

    return file;
  }

  /**
   * Fixed names in the cache directory, so each send overwrites the previous files.
   */
  private static String getCachePath(String filename) {
    return VippieApplication.getAppContext().getCacheDir() + File.separator + filename;
  }

  private static String getVersionName(Context context) {
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // "?" marks an unknown version in the report header.
      return "?";
    }
  }

  /**
   * Shows at most one progress dialog at a time; a second call before hideProgress does nothing.
   */
  final void showProgress() {
    synchronized (this) {
      if (progressController == null) {
        progressController = new ProgressDialogController(this);
        GlobalDialog.show(progressController);
      }
    }
  }

  final public void hideProgress() {
    synchronized (this) {
      if (progressController != null) {
        progressController.dismiss();
        // A later send shows a new dialog.
        progressController = null;
      }
    }
  }

  /**
   * Returns null at once unless the storage is file based. It flushes first so recent entries
   * reach the stream. It then waits on this object's monitor until StreamReceiver reports a stream
   * or that none is available; wait releases the monitor, so the callback can enter it.
   */
  final InputStream requestLogStream() {
    InputStream stream = null;
    LogStorage storage = VippieApplication.getLogStorage();
    if (!(storage instanceof FileLogStorage))
      return stream;

    storage.flush();
    synchronized (this) {
      try {
        streamRequest = new StreamReceiver(this, this);
        storage.requestInputStream(streamRequest);
        // The loop covers spurious wakeups, and a callback that arrived before waiting began
        // leaves ready already true.
        while (!streamRequest.ready)
          wait();

        stream = streamRequest.stream;
        streamRequest = null;
      } catch (Exception e) {
        AppLog.warn("Log storage input stream request failed: " + e);
      }
    }

    return stream;
  }

  /**
   * Only a running task is cancelled, and cancel(true) interrupts its thread.
   */
  final void cancelTask() {
    if ((collectTask != null) && (collectTask.getStatus() == AsyncTask.Status.RUNNING)) {
      collectTask.cancel(true);
      collectTask = null;
    }
  }

  /**
   * Dumps the current logcat buffer once (-d) with timestamps. It keeps info from the activity
   * manager and debug from two app tags, silences everything else, and appends any caller
   * arguments. Only the last 500000 characters are kept: 620000 collected gives an offset of
   * 120000, and that many leading characters are dropped.
   */
  static StringBuilder collectLogcat(ArrayList<String>... params) {
    StringBuilder data = new StringBuilder();
    try {
      ArrayList<String> commandLine = new ArrayList<String>();
      commandLine.add("logcat");
      commandLine.add("-d");
      commandLine.add("-v");
      commandLine.add("time");

      // Default tags:
      commandLine.add("ActivityManager:I");
      commandLine.add("PJSIP:D");
      commandLine.add("Vippie:D");
      commandLine.add("*:S");

      // Only the first vararg list is used.
      ArrayList<String> customTags = (params != null && params.length > 0) ? params[0] : null;
      if (customTags != null)
        commandLine.addAll(customTags);

      String[] command = new String[commandLine.size()];
      commandLine.toArray(command);

      Process process = Runtime.getRuntime().exec(command);
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process
          .getInputStream()));
      String line;
      while ((line = bufferedReader.readLine()) != null)
        data.append(line).append(lineSeparator);

      int offset = data.length() - 500000;
      if (offset > 0)
        data.delete(0, offset);
    } catch (IOException e) {
      // On IOException, the text collected so far is returned, possibly empty.
      AppLog.info("CollectLogTask.doInBackground failed", e);
    }

    return data;
  }
}
