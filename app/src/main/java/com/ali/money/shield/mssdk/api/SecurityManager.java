/*
 * Static helpers detect, inspect and launch one hard-coded companion package, while a lazily
 * created singleton forwards SDK setup and device-risk checks to a DeviceRiskChecker bound to the
 * first Context it receives. init hands its option map straight to that checker, and both check
 * methods turn a non-positive timeout into 5000 before delegating, so callers can pass 0 to get
 * the default.
 */
package com.ali.money.shield.mssdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ali.money.shield.mssdk.risk.DeviceRiskChecker;
import com.ali.money.shield.mssdk.util.PackagesUtil;
import com.ali.money.shield.mssdk.util.SdkLog;

import java.util.Map;

public class SecurityManager
{
  public static final String DAILY_INDEX = "dailyIndex";
  public static final String DEBUG_LOG = "debugLog";
  public static final String ENV_MODE = "envMode";
  public static final String INIT_NO_SCAN = "initNoScan";
  public static final String ONLINE_INDEX = "onlineIndex";
  public static final String TTID = "ttid";
  public static final String USER_ID = "userId";
  /**
   * Set on the first getInstance call and never cleared in this class.
   */
  private static SecurityManager instance = null;
  private Context context = null;
  private DeviceRiskChecker riskChecker;
  
  private SecurityManager(Context paramContext)
  {
    this.context = paramContext;
    this.riskChecker = DeviceRiskChecker.getInstance(paramContext);
  }
  
  /**
   * Returns the installed versionCode of the package, or 0 when the package is absent or no
   * PackageInfo comes back.
   */
  public static long getInstalledMoneyshieldVersion(Context paramContext)
  {
    boolean bool = PackagesUtil.isPackageInstalled(paramContext, "com.ali.money.shield");
    int i = 0;
    if (bool)
    {
      PackageInfo localPackageInfo = PackagesUtil.getInstalledPackageInfo(paramContext, "com.ali.money.shield");
      i = 0;
      if (localPackageInfo != null) {
        i = localPackageInfo.versionCode;
      }
    }
    return i;
  }
  
  /**
   * Synchronized so that concurrent first calls build only one instance; the Context from the
   * first call is kept, and the arguments of later calls are ignored.
   */
  public static synchronized SecurityManager getInstance(Context paramContext)
  {
    if (instance == null) {
      instance = new SecurityManager(paramContext);
    }
    return instance;
  }
  
  public static boolean isMoneyshieldInstalled(Context paramContext)
  {
    // A null context yields false without querying the package manager.
    return (paramContext != null) && (PackagesUtil.isPackageInstalled(paramContext, "com.ali.money.shield"));
  }
  
  public static void startMoneyshield(Context paramContext)
  {
    if (paramContext != null)
    {
      // The launch intent is null when the package is absent or has no launcher activity. It is
      // passed to startActivity only when present.
      Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage("com.ali.money.shield");
      if (localIntent != null) {
        paramContext.startActivity(localIntent);
      }
    }
  }
  
  /**
   * Sends a deep-link URI that opens the package's scan page with automatic scanning and reports
   * the caller's own package as the origin. FLAG_ACTIVITY_NEW_TASK is added for a non-Activity
   * context, because starting an activity from outside an Activity needs a new task.
   */
  public static void startMoneyshieldAntiVirus(Context paramContext)
  {
    if (paramContext != null)
    {
      Intent localIntent = new Intent();
      localIntent.setPackage("com.ali.money.shield");
      localIntent.setData(Uri.parse(String.format("moneyshield://launch?page=virus_scan&auto_scan=true&from=%s", new Object[] { paramContext.getPackageName() })));
      if (!(paramContext instanceof Activity)) {
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      paramContext.startActivity(localIntent);
    }
  }
  
  /**
   * Returns at once after handing the callback to the checker. A null context or callback only
   * logs an error, and the callback is then never invoked. Timeout example: 0 or -3 becomes 5000,
   * and 3000 stays 3000.
   */
  public void checkDeviceRisk(ISecurityCheckCallBack paramISecurityCheckCallBack, int paramInt)
  {
    String str = "Enter checkDeviceRisk, callback: " + paramISecurityCheckCallBack + ", timeout: " + paramInt;
    if ((this.context == null) || (paramISecurityCheckCallBack == null))
    {
      SdkLog.logError("MS-SDK", "context or callBack is null.");
      return;
    }
    long l = 5000L;
    if (paramInt > 0) {
      l = paramInt;
    }
    this.riskChecker.checkDeviceRiskAsync(this.context, paramISecurityCheckCallBack, l);
  }
  
  /**
   * The blocking form of the check uses the same timeout rule. It returns null when the context is
   * missing, and otherwise returns whatever the checker produces.
   */
  public CheckResult checkDeviceRiskSync(int paramInt)
  {
    String str = "Enter checkDeviceRiskSync, timeout: " + paramInt;
    if (this.context == null)
    {
      SdkLog.logError("MS-SDK", "context is null.");
      return null;
    }
    long l = 5000L;
    if (paramInt > 0) {
      l = paramInt;
    }
    return this.riskChecker.checkDeviceRisk(this.context, l);
  }
  
  /**
   * The map is passed on unchecked; any null handling is left to the checker.
   */
  public void init(Map<String, Object> paramMap)
  {
    this.riskChecker.initSdk(paramMap);
  }
}
