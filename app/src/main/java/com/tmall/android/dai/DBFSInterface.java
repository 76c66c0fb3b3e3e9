/*
 * Static Java front for a native feature store. Tables and ops are registered with native code,
 * configuration is pushed as a string, and feature values are read by user id, either directly or
 * through a queued task that hands the map to a callback. Registration methods return silently on
 * empty or null arguments, so only registerTable reports a rejected call, by returning false.
 */
package com.tmall.android.dai;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.tmall.android.dai.internal.util.TaskExecutor;

import java.util.Map;

@Keep
public class DBFSInterface {
  interface DBFSCallback {
    void onResult(Map<String, String> result);
  }

  static {
    Dog.watch(522, "com.tmall.android:dai");
  }

  protected static native void nativeSetRegistrableTables(String[] allTables);

  protected static native void nativeUpdateDBFSConifg(String config);

  private static native void nativeRigisterTable(DBFSTable table);

  private static native void nativeRegisterOp(String op, String userId, DBFSFunc func);

  private static native void nativeUnregisterOp(String op, String userId);

  private static native Map<String, String> nativeGetFeaturesWithUserId(
    String table, String[] fields);

  public static Map<String, String> getFeaturesWithUserId(
    String userId, String[] features) {
    return DBFSInterface.nativeGetFeaturesWithUserId(userId, features);
  }

  /**
   * Returns true once the task is queued, not when features are read; the callback must be
   * non-null and runs inside the task passed to TaskExecutor.executeBackground, not on the
   * caller's thread.
   */
  public boolean getFeaturesWithUserId(String userId,
                                       String[] features,
                                       DBFSInterface.DBFSCallback callback) {


    TaskExecutor.executeBackground(new Runnable() {
      @Override
      public void run() {
        Map<String, String> result = DBFSInterface.getFeaturesWithUserId(userId, features);
        callback.onResult(result);
      }
    });

    return true;
  }

  /**
   * A null or empty bizId or op, or a null func, makes this a no-op with no error; otherwise the
   * func object is passed to native code under that bizId and op.
   */
  public static void registerOpWithBizId(@NonNull String bizId, @NonNull String op, @NonNull DBFSFunc dbfsFunc) {
    if (TextUtils.isEmpty(bizId)) {
      return;
    }
    if (TextUtils.isEmpty(op)) {
      return;
    }
    if (dbfsFunc == null) {
      return;
    }
    DBFSInterface.nativeRegisterOp(bizId, op, dbfsFunc);
  }

  /**
   * Applies the same empty-argument checks as registerOpWithBizId before calling native code.
   */
  public static void unregisterOpWithBizId(String bizId, String op) {
    if (TextUtils.isEmpty(bizId)) {
      return;
    }
    if (TextUtils.isEmpty(op)) {
      return;
    }
    DBFSInterface.nativeUnregisterOp(bizId, op);
  }

  /**
   * False only for a null table; true means the table was passed to native code, not that it was
   * created.
   */
  public static boolean registerTable(@NonNull DBFSTable dbfsTable) {
    if (dbfsTable == null) {
      return false;
    }

    DBFSInterface.nativeRigisterTable(dbfsTable);
    return true;
  }

  /**
   * Anything thrown here, including an UnsatisfiedLinkError if the native method is not linked, is
   * printed and swallowed, so callers never see a failure.
   */
  public static void updateConfig(String config) {
    try {
      DBFSInterface.nativeUpdateDBFSConifg(config);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
