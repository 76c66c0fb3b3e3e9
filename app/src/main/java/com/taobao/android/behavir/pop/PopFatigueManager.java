/*
 * Exposes static methods over native code that counts expose, click and cancel actions and reports
 * whether an id is limited. Each call first checks the enableUCPPopFatigue switch and that
 * BHXCXXBaseBridge.LoadCXXLib() returns true, and otherwise does nothing or returns a neutral
 * value. Limit checks and counting stay off until updateConfig has once passed a config to native
 * code without error. Class loading reads the upload-row setting, makes the cache directory and
 * reads the native cache once, and getCacheData later hands that read out a single time.
 */
package com.taobao.android.behavir.pop;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.annotation.Out;
import com.taobao.android.behavix.behavixswitch.VelsaRoSwitch;
import com.taobao.android.behavix.bhxbridge.BHXCXXBaseBridge;

import java.io.File;

@Keep
public class PopFatigueManager {
  public static final String TAG = "PopFatigueManager";

  public static final String LIMIT_STATE = "limitState";
  public static final String FATIGUE = "fatigue";

  /**
   * Order matters here because native code returns an index into these values and isLimit compares
   * ordinals, treating later states as stricter.
   */
  public enum LimitState {
    NOT_LIMIT,
    LIMIT_FOR_ALG,
    HAS_LIMIT,
  }
  /**
   * The ordinals of this enum and the next are passed to native code as numbers, so reordering
   * constants changes what is counted or checked.
   */
  public enum FrequencyActionType {
    kExpose,
    kClick,
    kCancel,
  }
  public enum FrequencyBizType {
    kBiz,
    kScheme,
    kBizPlan,
    kMaterial,
    kMaterialDelivery,
    kUnknown,
  }

  public static class LimitStateRef {
    public LimitState limitState;

    static {
      Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public LimitStateRef(@NonNull LimitState state) {
      this.limitState = state;
    }
    public LimitStateRef() {
      this.limitState = LimitState.NOT_LIMIT;
    }
  }

  private static final LimitState S_LIMIT_STATES[];

  private static String cacheFilePath;

  private static volatile boolean isInit = false;

  private static String firstLoadCache;

  private static final int cacheUploadRows;

  static {
    Dog.watch(384, "com.taobao.android:velsaro_sdk");
    cacheUploadRows = VelsaRoSwitch.getIntConfig("popFatigueUploadCacheCount", 0);
    cacheFilePath = UppUtils.getUcpCacheDir();
    File cachDir = new File(cacheFilePath);
    if (!cachDir.exists()) {
      cachDir.mkdir();
    }
    firstLoadCache = safeReadCacheFromPath();
    S_LIMIT_STATES = LimitState.values();
  }

  private static synchronized native void innerUpdateConfig(String key, String value);

  private static synchronized native int innerIsLimit(int frequencyBizType, long id);

  private static synchronized native void increaseCount(int frequencyAction, long bizId, long schemeId,
                                                        long taskId, long materialId, long reachId);

  private static synchronized native String readCacheFromPath(String path);

  private static synchronized native String[] getFatigueCacheResult();

  private static boolean isEnableFatigue() {
    return VelsaRoSwitch.getBoolConfig("enableUCPPopFatigue",true)
        && BHXCXXBaseBridge.LoadCXXLib();
  }

  /**
   * Returns false and leaves the ref unchanged when the manager is not initialised or is disabled,
   * or when the type is null or the id is not positive.
   */
  public static boolean isLimit(FrequencyBizType frequencyBizType, long id, boolean limitForAlg, @Out LimitStateRef limitStateRef) {
    LimitState limitState = LimitState.NOT_LIMIT;
    if (frequencyBizType == null || !isInit || id <= 0 || !isEnableFatigue()) {
      return false;
    }
    limitState = S_LIMIT_STATES[innerIsLimit(frequencyBizType.ordinal(), id)];
    // With limitForAlg only HAS_LIMIT blocks, while LIMIT_FOR_ALG is just recorded in the ref,
    // which is only ever raised. For example, native 1 gives LIMIT_FOR_ALG: this branch returns
    // false and the other returns true.
    if (limitForAlg) {
      if (limitStateRef != null && limitState.ordinal() > limitStateRef.limitState.ordinal()) {
        limitStateRef.limitState = limitState;
      }
      return limitState == LimitState.HAS_LIMIT;
    } else {
      return limitState != LimitState.NOT_LIMIT;
    }
  }

  public static void increaseCount(FrequencyActionType frequencyAction, long bizId, long schemeId,
                                         long taskId, long materialId, long reachId) {
    if (frequencyAction == null || !isInit || !isEnableFatigue()) {
      return;
    }
    // A call with all five ids zero identifies nothing and is not counted.
    if (bizId == 0 && schemeId == 0 && taskId == 0 && materialId ==0 && reachId == 0) {
      return;
    }
    increaseCount(frequencyAction.ordinal(), bizId, schemeId, taskId, materialId, reachId);
  }

  public static void updateConfig(String confKey, String confVal) {
    if (!isEnableFatigue()) {
      return;
    }
    try {
      innerUpdateConfig(confKey, confVal);
      // Set only after the native call returns, so a failing config leaves the initialised state
      // as it was.
      isInit = true;
    } catch (Throwable throwable) {
      ExceptionUtils.catchException(TAG, throwable);
    }
  }

  /**
   * The snapshot read at class load is returned once and then blanked; later calls, or an empty
   * snapshot, read the file again.
   */
  private static String readCacheFromPathOnlyOnce() {
    if (TextUtils.isEmpty(firstLoadCache)) {
      return safeReadCacheFromPath();
    } else {
      String ret = firstLoadCache;
      firstLoadCache = "";
      return ret;
    }
  }

  private static String safeReadCacheFromPath() {
    if (!isEnableFatigue()) {
      return "";
    }
    try {
      return readCacheFromPath(cacheFilePath);
    } catch (Throwable throwable) {
      ExceptionUtils.catchErrorToUm(TAG, "readFatigueCacheError", throwable.getMessage());
      return "";
    }
  }

  /**
   * A popFatigueUploadCacheCount of zero or less turns this off for the whole process, since the
   * count is read once at class load.
   */
  public static String getCacheData() {
    if (cacheUploadRows <= 0) {
      return "";
    }
    return readCacheFromPathOnlyOnce();
  }

  public static class CacheResult {
    public String identify;
    public String result;

    static {
      Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }
  }

  public static CacheResult getFatigueResult() {
    CacheResult result = new CacheResult();
    if (!isEnableFatigue()) {
      return result;
    }
    String[] cachedData = getFatigueCacheResult();
    // Fields stay null when the manager is disabled or native code returns null; otherwise the
    // first two array items become identify and result.
    if (cachedData != null) {
      result.identify = cachedData[0];
      result.result = cachedData[1];
    }
    return result;
  }
}
