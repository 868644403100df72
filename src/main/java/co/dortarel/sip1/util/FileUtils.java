package co.dortarel.sip1.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.jalvatra.util.AppLog;

public final class FileUtils {
  /**
   * Writes every file in the set into one zip at archiveFile. Any exception is only logged, so
   * the archive may be partial or absent and the caller gets no signal.
   */
  public static void zipFiles(Set<File> files, String archiveFile) {
    BufferedInputStream origin = null;
    ZipOutputStream out = null;
    try {
      int bufferSize = 2048;
      FileOutputStream dest = new FileOutputStream(archiveFile);
      out = new ZipOutputStream(new BufferedOutputStream(dest));
      byte data[] = new byte[bufferSize];

      for (File inFile : files) {
        AppLog.info(String.format("FileUtils Zipping file: %s into: %s", inFile.getAbsoluteFile(), archiveFile));
        FileInputStream fi = new FileInputStream(inFile);
        origin = new BufferedInputStream(fi, bufferSize);

        // Entry names keep the full absolute path, so extracting recreates the device directory
        // tree.
        ZipEntry entry = new ZipEntry(inFile.getAbsolutePath());
        out.putNextEntry(entry);
        int count;

        while ((count = origin.read(data, 0, bufferSize)) != -1) {
          out.write(data, 0, count);
        }
        origin.close();
      }

      out.close();

      AppLog.info("FileUtils Zipping finished");
    } catch (Exception e) {
      AppLog.info("FileUtils exception during zipping files", e);
    } finally {
      // After a failure too, the open file and the archive are closed; closing again is harmless.
      try {
        if (origin != null)
          origin.close();
        if (out != null)
          out.close();
      } catch (IOException e) {
      }
    }
  }
}
