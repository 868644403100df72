/*
 * Holds CPU facts that DeviceInfo parses from /proc/cpuinfo.
 */
package co.dortarel.sip1.util;

public final class CpuInfo {

  public int armVersion;
  public boolean hasNeon;
  public float bogoMips;

}
