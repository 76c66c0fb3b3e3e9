/*
 * Tries to patch stack-trace abort through a native library, guarding the attempt with a sentinel
 * file that stays behind only if the native call never returns. fixGetStacktrace exits early when
 * the platform or SDK needs no fix or the fallback check trips. Otherwise it loads the library,
 * creates the sentinel, runs the native fix and deletes the sentinel, then maps the native code
 * onto a FixGetStacktraceAbortResult. onAbortOccur passes an abort to the callbacks registered
 * through addAbortOccurCallback.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult;

import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;

import config.BuildConfig;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import anr.canary.compat.FallbackManager;
import anr.canary.compat.SdkVersionChecker;

/**
 * 版本兼容器，尝试修复获取堆栈时的 abort 问题
 */
@SuppressWarnings("UnusedDeclaration")
public class LandaNorCompat {
  public static final ConcurrentLinkedQueue<IAbortOccurCallback> abortOccurCallbacks =
      new ConcurrentLinkedQueue<IAbortOccurCallback>();
  public static FixGetStacktraceAbortResult abortResult = null;
  public static FreeReflectionResult reflectionResult = null;

  /**
   * 注册 abort 发生时的回调
   *
   * @param callback 回调函数
   */
  public static void addAbortOccurCallback(IAbortOccurCallback callback) {
    // Null callbacks are ignored, and a callback added twice is notified twice because there is no
    // duplicate check.
    if (null != callback) {
      synchronized (abortOccurCallbacks) {
        abortOccurCallbacks.add(callback);
      }
    }
  }

  /**
   * 尝试修复 ANR Canary
   *
   * @param context   应用 App Context
   * @param libLoader 库加载器
   * @return 修复结果
   */
  public static FixGetStacktraceAbortResult fixGetStacktrace(
      Context context, ILibLoader libLoader) {
    int sdkInt = Build.VERSION.SDK_INT;
    // Android O 以下不需要兼容处理
    if (sdkInt < Build.VERSION_CODES.O || !SdkVersionChecker.isLegacySdk()) {
      // Returns NEED_NOT_FIX below Android O or when SdkVersionChecker says the SDK is not legacy;
      // the message carries the SDK level.
      return new FixGetStacktraceAbortResult(
          FixGetStacktraceAbortResult.Type.NEED_NOT_FIX, NtfStatusMapper.buildIndexedName("VERSION=", sdkInt), null);
    }

    File canary = FallbackManager.getCanaryFile(context, "anr_canary_fallback_");
    // Debug builds skip the fallback check, so the fix is attempted every time; release builds let
    // FallbackManager decide from the sentinel file, passing 8.
    if (!BuildConfig.IS_DEBUG && FallbackManager.isFallback(canary, 8)) {
      return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.FALLBACK);
    }

    // 加载库
    try {
      // A supplied loader replaces System.loadLibrary. Any Throwable, such as
      // UnsatisfiedLinkError, becomes LOAD_FAIL before the sentinel exists.
      if (libLoader != null) {
        libLoader.loadLibrary("anrcanarycompat");
      } else {
        System.loadLibrary("anrcanarycompat");
      }
    } catch (Throwable throwable) {
      return new FixGetStacktraceAbortResult(
          FixGetStacktraceAbortResult.Type.LOAD_FAIL, throwable.getLocalizedMessage(), throwable);
    }

    // 触碰哨兵
    if (!FallbackManager.createCanaryFile(context, canary)) {
      // Without the sentinel the native fix is not attempted.
      return new FixGetStacktraceAbortResult(
          FixGetStacktraceAbortResult.Type.MARK_FALLBACK_FAIL);
    }

    // 调用兼容库函数尝试修复
    boolean isTSanEnable = (sdkInt >= Build.VERSION_CODES.S);
    try {
      // isTSanEnable is true from Android S (API 31) upward.
      int code = fixGetStacktraceNative(isTSanEnable);

      // 移除哨兵
      boolean ret = FallbackManager.deleteWithRetry(canary);
      // Deletion is checked before the native code is looked at, so even a fix that succeeded is
      // reported as CLEAR_FALLBACK_MARK_FAIL if the file stays.
      if (!ret) {
        return new FixGetStacktraceAbortResult(
            FixGetStacktraceAbortResult.Type.CLEAR_FALLBACK_MARK_FAIL);
      }

      // Native code 0 maps to SUCCESS, 1 to OPEN_LIB_FAIL and 2 to FIND_SYM_FAIL; any other value,
      // for example 3 or -1, maps to UNKNOWN.
      switch (code) {
        case 0:
          return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.SUCCESS);
        case 1:
          return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.OPEN_LIB_FAIL);
        case 2:
          return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.FIND_SYM_FAIL);
        default:
          return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.UNKNOWN);
      }
    } catch (Throwable throwable) {
      // A Java exception from the native call still removes the sentinel and yields EXE_FAIL,
      // unless deletion fails, which takes precedence.
      CompatLog.log(throwable.getLocalizedMessage(), throwable);
      boolean ret = FallbackManager.deleteWithRetry(canary);
      CompatLog.log("exception, clearFallback, success=" + ret);
      if (!ret) {
        return new FixGetStacktraceAbortResult(
            FixGetStacktraceAbortResult.Type.CLEAR_FALLBACK_MARK_FAIL);
      }
      return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.EXE_FAIL,
          throwable.getLocalizedMessage(), throwable);
    }
  }

  /**
   * abort 发生时通知所有已注册的回调
   *
   * @param abortMessage 原因
   */
  public static void onAbortOccur(String abortMessage, boolean isNewSdk) {
    // 异常已经触发
    ConcurrentLinkedQueue<IAbortOccurCallback> snapshot = null;
    // Copies the callbacks under the lock and invokes them outside it, so a callback can register
    // others without blocking and a throwing callback is only logged.
    synchronized (abortOccurCallbacks) {
      if (abortOccurCallbacks.size() > 0) {
        snapshot = new ConcurrentLinkedQueue<IAbortOccurCallback>(abortOccurCallbacks);
      }
    }
    if (null != snapshot) {
      for (Iterator<IAbortOccurCallback> iterator = snapshot.iterator(); iterator.hasNext(); ) {
        IAbortOccurCallback callback = iterator.next();
        if (null != callback) {
          try {
            callback.onAbortOccur(abortMessage, isNewSdk);
          } catch (Throwable t) {
            CompatLog.log(t.getLocalizedMessage(), t);
          }
        }
      }
    }
  }

  /**
   * Implemented in the anrcanarycompat library; calling it before that library has loaded throws
   * UnsatisfiedLinkError.
   */
  public static native int fixGetStacktraceNative(boolean isTSanEnable);
}
