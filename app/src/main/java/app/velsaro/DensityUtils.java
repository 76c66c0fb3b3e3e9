/*
 * Static helpers for failure reporting, query-string building, dp-to-pixel conversion and assembly
 * of auth parameters, plus an ApkLoader implementation that loads split dex files and native
 * libraries. reportCrash and reportEventFailure both send a failure record to the same reporting
 * service under the module tag "VelsaRo". reportCrash first logs the throwable and flattens its
 * stack trace into the extra-argument map. loadDex chooses between reflective registration with
 * the PackageManager and DexInstaller, based on its force and async flags. The helpers share no
 * state, and buildAuthParams is synchronized on the class.
 */
package app.velsaro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.log.LogHelper;

import com.alibaba.android.split.core.internal.ApkLoader;
import com.alibaba.android.split.core.internal.c_2;
import com.alibaba.android.split.core.internal.f;
import com.alibaba.android.split.core.internal.o;
import com.alibaba.android.split.core.internal.y_2;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.tao.log.TLog;

import hardware.HardwareContext;
import installer.DexInstaller;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DensityUtils implements ApkLoader {
  /**
   * 上报crash信息
   */
  public static void reportCrash(String pageName, String module, Throwable exception, HashMap exArgs) {
    // A null map is replaced so the puts below always have a target. A caller's non-null map is
    // filled in place and keeps the two added keys.
    if (null == exArgs){
      exArgs = new HashMap();
    }
    TLog.loge("velsaro_track", "VelsaRoMonitor", exception);

    // The exception must be non-null, because getStackTrace is called on it directly.
    StackTraceElement[] stackTrace  = exception.getStackTrace();
    String location = "";
    String stackTraceString = "";

    if (null != stackTrace && stackTrace.length > 0){
      // The top frame becomes the "location" part of errorMsg. With an empty trace, location and
      // the stack string stay empty.
      location = stackTrace[0].toString();
      StringBuilder sb = new StringBuilder();
      for (int s = 0; s < stackTrace.length; ++s){
        // Each frame ends with CRLF, including the last one, so three frames give three lines,
        // each followed by "\r\n".
        sb.append(stackTrace[s].toString()).append("\r\n");
      }
      stackTraceString = sb.toString();
    }
    // Example: an IllegalStateException("x") thrown at Foo.bar(Foo.java:10) gives
    // "java.lang.IllegalStateException: x____Foo.bar(Foo.java:10)".
    exArgs.put("errorMsg", exception.toString()+"____"+location);
    exArgs.put("errorStackString", stackTraceString);


    // The exception's simple class name is passed as both the error code and the error message.
    com.alibaba.android.umbrella.export.UmbrellaServiceFetcher.getUmbrella().commitFailure(
        "crash",
        pageName,
        "1.0",
        "VelsaRo",
        module,
        exArgs,
        exception.getClass().getSimpleName(),
        exception.getClass().getSimpleName()
    );

    // In debug builds the failure is rethrown after it is reported, so callers only see a crash in
    // debug.
    if (Debuggable.isDebug()){
      throw new RuntimeException(exception.getMessage(), exception);
    }
  }

  /**
   * params must be non-null, because size() is called on it. With empty params and an empty or
   * null prefix the result is null.
   */
  public static String buildQueryString(String prefix, HashMap params) {
    String queryString = null;
    if (params.size() > 0) {
      StringBuilder queryBuilder = new StringBuilder();
      Iterator it = params.entrySet().iterator();

      while(it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        queryBuilder.append((String) android.taobao.windvane.jsbridge.c_2.b(queryBuilder, (String) entry.getKey(), "=", entry));
        queryBuilder.append("&");
      }

      // Cuts the "&" appended after the final entry. Because the loop always ends with "&",
      // lastIndexOf finds that trailing separator.
      queryString = queryBuilder.substring(0, queryBuilder.lastIndexOf("&"));
    }

    if (!TextUtils.isEmpty(prefix)) {
      // With no params the prefix alone is returned. Otherwise the prefix, "&" and the built query
      // are passed to b_2.c together.
      queryString = queryString == null ? prefix : android.taobao.windvane.jsbridge.b_2.c(prefix, "&", queryString);
    }

    return queryString;
  }

  /**
   * 通过 PackageManager.registerDexModule 注册 dex 模块
   */
  @Override
  public boolean loadDex(ClassLoader classLoader, File destDex, File optimizedDirectory, boolean force, boolean async) {
    // Only the force-and-async combination takes the PackageManager route. Every other combination
    // goes to DexInstaller.
    boolean isOptimizedDirect = force && async;
    if (isOptimizedDirect){
      try {
        PackageManager pm = SplitCompat.c().f_3.getPackageManager();
        // The callback type is looked up by name and the method is found through
        // getDeclaredMethod, so both are resolved at runtime by reflection.
        Class callbackClazz = Class.forName("android.content.pm.PackageManager$DexModuleRegisterCallback");

        Method method = pm.getClass().getDeclaredMethod("registerDexModule", String.class, callbackClazz);
        CountDownLatch cdl = new CountDownLatch(1);

        method.invoke(pm, destDex.getAbsolutePath(), new f());
        // Waits at most 10 seconds on the latch before returning.
        cdl.await(10, TimeUnit.SECONDS);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // This branch returns true whether registration succeeded or threw, since exceptions are
      // only printed.
      return true;
    } else {
      return DexInstaller.installDex(
          classLoader,
          destDex,
          optimizedDirectory,
          force,
          new y_2(),
          "path",
          new HardwareContext(),
          async
      );
    }
  }

  @Override
  public void loadNativeLib(ClassLoader classLoader, Set nativeLibPaths, boolean async) {
    // The async flag is not passed on; only the loader and the paths reach c_2.b.
    c_2.b(classLoader, nativeLibPaths, new o());
  }

  public static int dpToPx(Context context, float dpVal) {
    // Adding 0.5 before truncating rounds positive values half up. For example, 10 dp at density
    // 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
    return (int)(dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  /**
   * Renames the input keys to the positional keys AC1 to AC10. AC3 and AC7 are always empty
   * strings, and AC4 comes from VkeyRandomStore instead of params.
   */
  public static synchronized HashMap buildAuthParams(Context context, Map params) {
    HashMap result = new HashMap();
    String staticDataStoreKey = LogHelper.getMapString(params, "tid");
    String utdid = LogHelper.getMapString(params, "utdid");
    String nick = LogHelper.getMapString(params, "userId");
    String appName = LogHelper.getMapString(params, "appName");
    String appKey = LogHelper.getMapString(params, "appKeyClient");
    String sid = LogHelper.getMapString(params, "tmxSessionId");

    String random = VkeyRandomStore.getRandomId(context);

    String sessionId = LogHelper.getMapString(params, "sessionId");


    result.put("AC1", staticDataStoreKey);
    result.put("AC2",utdid);
    result.put("AC3", "");
    result.put("AC4", random);
    result.put("AC5", nick);
    result.put("AC6", sid);
    result.put("AC7", "");
    result.put("AC8", appName);
    result.put("AC9", appKey);
    // AC10 is present only when sessionId is not blank, so the map has nine or ten entries.
    if (LogHelper.isNotBlank(sessionId)) {
      result.put("AC10", sessionId);
    }

    return result;
  }

  public static void reportEventFailure(String pageName, String module, String arg, String value, HashMap exArgs) {
    // 使用Umbrella上报SDK工作异常
    com.alibaba.android.umbrella.export.UmbrellaServiceFetcher.getUmbrella().commitFailure(
        "eventProcess",
        pageName,
        "1.0",
        "VelsaRo",
        module,
        exArgs,
        arg,
        value
    );
  }
}
