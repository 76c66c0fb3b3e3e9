/*
 * Sets up WindVane logging and registers the H5, Mtop and offline-package handlers. Before that,
 * it can prepend the UC core .so directory to the class loader's native library search path. The
 * path change works by reflection on the loader's "pathList" object. On API 23 and above it
 * rebuilds "nativeLibraryPathElements" through the loader's own makePathElements method.
 * Otherwise, or if that fails, it rewrites the "nativeLibraryDirectories" array. The field and
 * method lookups walk the class hierarchy and return null when nothing matches, and every failure
 * is caught, so inject only ever reports true or false.
 */
package android.taobao.windvane.extra.uc;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.taobao.windvane.compat.ABGlobalCompat;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.log.TLogImpl;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.log.TLogNewImpl;
import android.taobao.windvane.log.WMLogGlobal;
import android.taobao.windvane.packageapp.WVPackageAppWebViewClientFilter;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.TaoLog;

import com.taobao.mtop.MtopWVPluginRegister;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UCSoInjectTask implements Serializable {

  private static final String TAG = "UCSoInjectTask";

  public void init(Application app, HashMap<String, Object> args) {
    TaoLog.setImpl(new TLogImpl());
    TaoLog.e(TAG, "init");
    // The log context and external handler are set before inject runs, so that its TaoLog output
    // goes to the configured implementation.
    WMLogGlobal.getInstance().setContext(app);
    WMLogGlobal.getInstance().addExternalLogHandler(new TLogNewImpl());
    boolean isInject = false;
    // Injection runs only while the OptUCSoInject feature is closed. When it is open, the inject
    // code in GlobalConfig is not set here at all.
    if (!ABGlobalCompat.needOptUCSoInject()) {
      if (inject(app)) {
        isInject = true;
      }
      if (!isInject) {
        TaoLog.e("WVUCWebView", "inject uccore so path success:" + isInject);
      }

      // The result is stored as 1 for injected and 0 for not injected.
      int injectCode = isInject ? 1 : 0;

      GlobalConfig.getInstance().setInjectCode(injectCode);
    }

    //注册H5相关插件
    WVAPI.setup();
    MtopWVPluginRegister.register();

    //注册离线包事件拦截器
    WVEventService.getInstance()
        .addEventListener(
            WVPackageAppWebViewClientFilter.getInstance(), WVEventService.WV_FORWARD_EVENT);
  }

  /**
   * Android反射注入UC so路径
   * */
  public static boolean inject(Context context) {
    boolean injected = false;
    try {
      // The UC core directory comes first in the new search list. It is created if missing, so
      // later lookups in it do not find a missing path.
      String path = UCCoreStartup.ucCoreSoDirPath(context);
      ClassLoader classLoader = UCSoInjectTask.class.getClassLoader();
      Object pathList = getPathList(classLoader);
      Object nativeDirs = getFieldValue(pathList, "nativeLibraryDirectories");
      // Without the current native directory list there is nothing to extend, so the method
      // returns false before creating the directory.
      if (nativeDirs == null) {
        return false;
      }

      File dir = new File(path);
      if (!dir.exists()) {
        dir.mkdirs();
      }

      if (Build.VERSION.SDK_INT >= 23) {
        try {
          List<File> nativeDirList = (List<File>) nativeDirs;
          List<File> systemNativeList = (List<File>)
              getFieldValue(pathList, "systemNativeLibraryDirectories");
          // The capacity holds the injected dir plus both existing lists, with one spare slot. For
          // example, 3 app dirs and 2 system dirs give 7.
          int size = 2 + (nativeDirList == null ? 0 : nativeDirList.size())
              + (systemNativeList == null ? 0 : systemNativeList.size());
          List<File> allDirs = new ArrayList<>(size);
          allDirs.add(dir);
          if (nativeDirList != null) {
            allDirs.addAll(nativeDirList);
          }
          if (systemNativeList != null) {
            allDirs.addAll(systemNativeList);
          }

          // Two makePathElements signatures are tried: the single-List form, then the form taking
          // a List, a File and a List of IOException. If neither exists, invoking the null method
          // throws, and control falls through to the array path below.
          Method method = getMethod(pathList, "makePathElements", List.class);
          Object[] allElements;
          if (method != null) {
            allElements = (Object[]) method.invoke(pathList, allDirs);
          } else {
            method = getMethod(pathList, "makePathElements", List.class, File.class, List.class);
            allElements = (Object[]) method.invoke(pathList, allDirs, null, new ArrayList<IOException>());
          }

          if (allElements != null) {
            // Replacing the element array is what changes lookup order on this branch. The plain
            // directory list is left as it was.
            getField(pathList, "nativeLibraryPathElements").set(pathList, allElements);
            injected = true;
          } else {
            injected = false;
          }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
          injected = false;
        }
      }
      if (!injected) {
        // This is the fallback path, used before API 23 or when the element rebuild failed. It
        // treats the field as a File array.
        File[] dirArray = (File[]) nativeDirs;
        List<File> allDirs = new ArrayList<>(dirArray.length + 1);
        allDirs.add(dir);
        for (File nativeDir : dirArray) {
          // Entries equal to the injected path are dropped, so the directory is not listed twice.
          // Null entries are kept.
          if (nativeDir == null || !path.equals(nativeDir.getPath())) {
            allDirs.add(nativeDir);
          }
        }
        getField(pathList, "nativeLibraryDirectories").set(pathList, allDirs.toArray(new File[0]));
        injected = true;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return injected;
  }

  private static Object getPathList(Object classLoader) {
    try {
      return getField(classLoader, "pathList").get(classLoader);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return null;
  }

  private static Object getFieldValue(Object pathList, String fieldName) {
    if (pathList != null) {
      try {
        return getField(pathList, fieldName).get(pathList);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  /**
   * Returns the first field with this name, searching from the runtime class up through its
   * superclasses, and makes it accessible. It returns null if no class declares the field, so
   * callers' later get or set throws and is caught.
   */
  private static Field getField(Object obj, String fieldName) {
    Field field = null;
    for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      try {
        field = clazz.getDeclaredField(fieldName);
        if (!field.isAccessible()) {
          field.setAccessible(true);
        }
        return field;
      } catch (NoSuchFieldException e) {}
    }

    return null;
  }

  /**
   * Works the same way as getField but matches a method by name and exact parameter types.
   */
  private static Method getMethod(Object obj, String methodName, Class<?>... parameterTypes) {
    Method method = null;
    for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      try {
        method = clazz.getDeclaredMethod(methodName, parameterTypes);
        if (!method.isAccessible()) {
          method.setAccessible(true);
        }
        return method;
      } catch (NoSuchMethodException e) {}
    }

    return null;
  }
}
