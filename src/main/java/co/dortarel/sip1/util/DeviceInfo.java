/*
 * Reports device, OS, package and CPU facts, along with fixed switches and log-collection
 * settings. The SDK level and manufacturer check are read once, at class load. sysLogTitle reads a
 * string resource in its initializer, so the application context must exist before the class
 * loads. CPU facts are parsed from /proc/cpuinfo on the first request and kept in a static field.
 */
package co.dortarel.sip1.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;

import com.jalvatra.util.AppLog;

import java.io.FileInputStream;
import java.io.IOException;

public final class DeviceInfo {

  private static CpuInfo cpuInfo;

  /**
   * VERSION.SDK holds the API level as text, so "8" is parsed to 8.
   */
  private static int sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
  private static boolean isSamsung = android.os.Build.MANUFACTURER.toLowerCase().equals("samsung");

  /**
   * The operator's balance page; none is set for this build.
   */
  public final static String BALANCE_URL = "";

  public final static String logCollectorUrl = null;
  public final static String logCollectorUser = null;
  public final static String logCollectorPassword = null;
  public final static String logCollectorClient = null;

  public final static String sysLogTitle = String.format("[%s] Dialer - Sys Log", VippieApplication
      .getAppContext().getString(R.string.app_name));

  public static boolean isEnabled() {
    return true;
  }

  public static boolean isLegacyMode() {
    return false;
  }

  /**
   * True for the manufacturer matched at class load, or for any model whose lower-cased name
   * contains "nexus s".
   */
  public static boolean needsWorkaround() {
    return isSamsung
        || android.os.Build.MODEL.toLowerCase().contains("nexus s")
        || android.os.Build.MODEL.toLowerCase().contains("nexus s 4g");
  }

  public static int getSdkVersion() {
    return sdkVersion;
  }

  /**
   * Returns an empty string when the package lookup throws.
   */
  public static String getAppVersion() {
    String versionName = "";
    try {
      Context context = VippieApplication.getAppContext();
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (Exception e) {
      AppLog.info(e);
    }

    return versionName;
  }

  /**
   * No lock is held here, so threads racing on the first call each parse the file, and the last
   * result is kept.
   */
  public static CpuInfo getCpuInfo() {
    if (cpuInfo != null)
      return cpuInfo;

    CpuInfo cpuInfo = new CpuInfo();

    FileInputStream fis = null;
    try {
      fis = new FileInputStream("/proc/cpuinfo");

      byte[] buffer = new byte[4096];
      // Only the first read, at most 4096 bytes, is parsed. For an empty file the count is -1 and
      // the String constructor throws, so the outer catch leaves every default (0, false, 0.0).
      int cur = fis.read(buffer);
      String cpuInfoText = new String(buffer, 0, cur);

      int pos = cpuInfoText.indexOf("ARMv");
      if (pos >= 0)
        cpuInfo.armVersion = cpuInfoText.charAt(pos + 4) - '0';

      pos = cpuInfoText.indexOf("neon");
      // Any occurrence of "neon", such as in a features line, sets the flag.
      if (pos >= 0)
        cpuInfo.hasNeon = true;

      pos = cpuInfoText.indexOf("BogoMIPS");
      if (pos >= 0) {
        try {
          // Takes the text from the colon after "BogoMIPS" to the next newline, so "BogoMIPS :
          // 996.14" gives 996.14. With no newline after it, eol is -1, substring throws, and the
          // catch logs the whole text.
          pos = cpuInfoText.indexOf(":", pos);
          if (pos >= 0) {
            int eol = cpuInfoText.indexOf("\n", pos + 1);
            String bogomips = cpuInfoText.substring(pos + 1, eol).trim();
            AppLog.debug("MIPS: " + bogomips);
            cpuInfo.bogoMips = Float.parseFloat(bogomips);
          }
        } catch (Exception e) {
          AppLog.warn("Error while parsing cpu mips: " + e);
          AppLog.info("*** CPU INFO ***");
          AppLog.info(cpuInfoText);
          AppLog.info("*** CPU INFO ***");
        }
      }
    } catch (Exception e) {
      AppLog.info(e);
    } finally {
      if (fis != null)
        try {
          fis.close();
        } catch (IOException e) {
          AppLog.info(e);
        }
    }
    // Stored even when parsing failed, so later calls return the defaults without reading the file
    // again.
    DeviceInfo.cpuInfo = cpuInfo;

    return cpuInfo;
  }

  public static String getOsVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  public static String getManufacturer() {
    return android.os.Build.MANUFACTURER;
  }

  public static String getModel() {
    return android.os.Build.MODEL;
  }
}
