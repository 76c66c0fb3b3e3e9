/*
 * Gathers device, OS, app and SDK descriptors into public string fields and flattens them into a
 * string map for reporting. getInstance lazily builds one shared instance with the static details,
 * while collect has to be called separately to fill the memory figures and the liveness SDK name
 * and version. Until then those fields map to empty strings.
 */
package com.alibaba.security.rp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class RPDeviceOption {
  public String appName;
  public String appVersion;
  public String cpuArch;
  public String supportNeon;
  // 手机型号
  public String mobileModel;

  // 手机品牌
  public String manufacturer;
  // 操作系统, Android
  public String osName;
  // 操作系统版本
  public String osVersion;
  // 人脸SDK名称
  public String rpSdkName;
  // 人脸SDK版本
  public String rpSdkVersion;
  // 客户端类型
  public String clientType;
  // 活体（离线）SDK名称
  public String livenessSdkName;
  // 活体（离线）SDK版本
  public String livenessSdkVersion;
  // 运行内存
  public String availableMemory;
  //总内存
  public String totalMemory;
  // appPackName
  public String appPackName;

  /**
   * Created once by getInstance and reused by later calls; collect updates this same object.
   */
  static RPDeviceOption _deviceInst = null;


  /**
   * Every field starts as an empty string so toMap has a value for each key even before
   * getInstance or collect fill it.
   */
  public RPDeviceOption() {
    appName = new String("");
    appVersion = new String("");
    cpuArch = new String("");
    supportNeon = new String("");
    mobileModel = new String("");
    manufacturer = new String("");
    osName = new String("");
    osVersion = new String("");
    rpSdkName = new String("");
    rpSdkVersion = new String("");
    clientType = new String("");
    livenessSdkName = new String("");
    livenessSdkVersion = new String("");
    availableMemory = new String("");
    totalMemory = new String("");
    appPackName = new String("");
  }


  /**
   * Only the first call reads device and package details; later calls return the cached object
   * unchanged, so values such as appVersion reflect that first call. RPSDK.getContext() must
   * already return a context here.
   */
  public static RPDeviceOption getInstance() {
    if (_deviceInst == null) {
      _deviceInst = new RPDeviceOption();

      _deviceInst.cpuArch = getCpuName();
      _deviceInst.mobileModel = Build.MODEL;
      _deviceInst.manufacturer = Build.MANUFACTURER;
      _deviceInst.osName = "Android";
      _deviceInst.osVersion = Build.VERSION.RELEASE;
      _deviceInst.rpSdkName = "tbrpsdk";
      _deviceInst.rpSdkVersion = "1.4.0.2";
      _deviceInst.clientType = "H5";
      _deviceInst.appName = getApplicationName();
      _deviceInst.appVersion = getAppVersion();
      _deviceInst.appPackName = RPSDK.getContext().getPackageName();
      _deviceInst.supportNeon = getSupportNEON() ? "Yes" : "No";
    }

    return _deviceInst;
  }

  /**
   * Recomputes the memory figures on each call and sets the liveness SDK version according to
   * whether its Setting class can be loaded at runtime.
   */
  public void collect() {

    // 运行内存
    final long availableMem = getAvailableMemory(RPSDK.getContext());
    final long totalMem = getTotalMemorySize(RPSDK.getContext());

    availableMemory = String.valueOf(availableMem);
    totalMemory = String.valueOf(totalMem);

    Log.i("RPDeviceOption", "availableMemory:" + availableMemory);
    Log.i("RPDeviceOption", "totalMemory:" + totalMem);

    // sdk version
    boolean bFoundLiveness = true;
    try {
      // Only checks that the class loads; the SDK name is set either way, and the version is left
      // empty when the class is absent.
      Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
    } catch (ClassNotFoundException e) {
      bFoundLiveness = false;
    }

    if (bFoundLiveness) {
      livenessSdkName = "Dravelin";
      livenessSdkVersion = "1.6.0.2 20170222";
    } else {
      livenessSdkName = "Dravelin";
      livenessSdkVersion = "";
    }

  }

  /**
   * Builds a new HashMap on each call with sixteen keys, one per field, holding the current field
   * strings; the memory values are byte counts as decimal text.
   */
  public Map<String, String> toMap() {
    Map<String, String> map = new HashMap<String, String>();

    map.put("appName", appName);
    map.put("appVersion", appVersion);
    map.put("appPackName", appPackName);
    map.put("cpuArch", cpuArch);
    map.put("supportNeon", supportNeon);
    map.put("mobileModel", mobileModel);
    map.put("manufacturer", manufacturer);
    map.put("osName", osName);
    map.put("osVersion", osVersion);
    map.put("rpSdkName", rpSdkName);
    map.put("rpSdkVersion", rpSdkVersion);
    map.put("clientType", clientType);
    map.put("livenessSdkName", livenessSdkName);
    map.put("livenessSdkVersion", livenessSdkVersion);
    map.put("availableMemory", availableMemory);
    map.put("totalMemory", totalMemory);
    return map;
  }

  /**
   * 获取cpu信息
   */
  public static String getCpuName() {
    String cpu = "";
    // From API 21 every supported ABI is appended with a trailing semicolon, e.g. arm64-v8a and
    // armeabi-v7a give "arm64-v8a;armeabi-v7a;"; older devices report the single primary ABI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String[] strCPUArr = Build.SUPPORTED_ABIS;// 历遍系统所有支持的cpu abi
      StringBuffer strCPU = new StringBuffer();
      if (strCPUArr != null) {
        for (int i = 0; i < strCPUArr.length; i++) {
          strCPU.append(strCPUArr[i]).append(";");
        }
      }
      cpu = strCPU.toString();
    } else {
      cpu = Build.CPU_ABI;
    }

    return cpu;
  }

  /**
   * 获取当前可用内存
   */
  private long getAvailableMemory(Context context) {
    // Returns ActivityManager's availMem, a byte count.
    ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(mi);
    return mi.availMem;
  }

  /**
   * 获取手机总内存大小
   */
  public long getTotalMemorySize(Context context) {
    String dir = "/proc/meminfo";
    try {
      FileReader fr = new FileReader(dir);
      BufferedReader br = new BufferedReader(fr, 2048);
      // Only the first line of /proc/meminfo is read, which is expected to contain MemTotal in kB.
      String memoryLine = br.readLine();
      String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
      br.close();
      // Strips every non-digit and scales kB to bytes, e.g. "MemTotal: 3809532 kB" gives 3809532 *
      // 1024 = 3900960768; the 1024l long literal makes the product a long so it does not wrap as
      // an int. Only IOException is caught, so a missing label or a non-numeric result propagates.
      return Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) * 1024l;
    } catch (IOException e) {
    }
    return 0;
  }

  /**
   * 获取应用名称
   */
  public static String getApplicationName() {
    PackageManager packageManager = null;
    ApplicationInfo applicationInfo = null;
    try {
      packageManager = RPSDK.getContext().getPackageManager();
      applicationInfo = packageManager.getApplicationInfo(
          RPSDK.getContext().getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      applicationInfo = null;
    }
    // Falls back to an empty string when the package cannot be found.
    String applicationName = "";
    if (applicationInfo != null) {
      applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
    }
    return applicationName;
  }

  /**
   * 获取应用版本号
   */
  public static String getAppVersion() {
    // Empty when the package lookup fails; otherwise the versionName the app declares.
    String version = "";
    PackageInfo packageInfo = null;
    try {
      packageInfo = RPSDK.getContext().getPackageManager().getPackageInfo(
          RPSDK.getContext().getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (packageInfo != null) {
      version = packageInfo.versionName;
    }
    return version;
  }

  /**
   * 是否支持NEON指令集
   */
  public static boolean getSupportNEON() {
    // Scans /proc/cpuinfo for the first line that starts with "features" after lowercasing, and
    // reports true if any space-separated token contains neon or equals asimd, the ARMv8 name for
    // Advanced SIMD.
    try {
      InputStream is = new FileInputStream("/proc/cpuinfo");
      InputStreamReader ir = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(ir);
      try {
        String line;
        while ((line = br.readLine()) != null) {
          line = line.trim().toLowerCase();
          if (line.startsWith("features")) {
            String feature = line;
            for (String str : feature.split(" ")) {
              if (str.contains("neon") || "asimd".equals(str)) {
                return true;
              }
            }
            // Only the first features line is inspected; without a match the loop stops and false
            // is returned.
            break;
          }
        }
      } finally {
        br.close();
        ir.close();
        is.close();
      }
    } catch (Exception e) {
      // Any read error, including an unreadable cpuinfo, yields false.
      e.printStackTrace();
    }
    return false;
  }
}
