/*
 * Decides from an AB experiment whether the Orange SDK is used, persisting the decision in
 * SharedPreferences. initABConfig reads the Valve parameter group once per process and stores its
 * boolean. isUseOrange reads the stored boolean on its first call only, logs and tracks it, then
 * returns that cached value for the rest of the process. If isUseOrange runs before initABConfig,
 * it keeps the value left by an earlier launch, or false if none was stored.
 */
package com.alibaba.wireless.spacex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.taobao.tao.log.TLog;

/**
 * SpaceX to Orange AB校验
 */
public class MigrateOrangeAB {
  private static transient ISurgeon $surgeonFlag;
  private static final String COMPONENT = "AB_";
  private static final String MODULE = "202408231625_1886";
  private static final String KEY = "is_use_orange";
  private static final String TAG = "MigrateOrangeAB";
  /**
   * Set once initABConfig has stored a value, so later calls in the same process do nothing.
   */
  private static boolean sIsInit = false;
  /**
   * True until the first isUseOrange call loads the stored value; cleared afterwards so the
   * preference is read and tracked only once.
   */
  private static boolean sIsNewTag = true;
  private static boolean sIsUseOrange = false;
  private static final String SPACEX_TO_ORANGE = "SpaceX_to_orange";

  /**
   * 获取AB 是否使用Orange SDK
   * @return Orange是否可用：true为可用，false为不可用
   */
  public static boolean isUseOrange() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
    }
    // Only the first call reads the preference and sends the tracking event; later calls return
    // the cached result even if initABConfig writes a new value.
    if (sIsNewTag) {
      sIsUseOrange = isUseOrangeFromSP();
      TLog.logd(TAG, "initABConfig: isUseOrange = " + sIsUseOrange);
      DataTrack.getInstance().customEvent("SpaceX_To_Orange_Data", "isUseOrange", String.valueOf(sIsUseOrange), "", null);
      sIsNewTag = false;
    }

    return sIsUseOrange;
  }


  public static void initABConfig() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
        surgeon.surgeon$dispatch("2", new Object[0]);
        return;
    }
    if (!sIsInit) {
      boolean isUseOrange = getABConfig();
      setUseOrangeToSP(isUseOrange);
      sIsInit = true;
    }
  }

  private static boolean getABConfig() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
        return (Boolean) surgeon.surgeon$dispatch("3", new Object[0]);
    }
    // The group is registered with Valve before being read back; a null group or a missing key
    // both give false.
    Valve.put(new ParamGroup(COMPONENT, MODULE));
    ParamGroup group = (ParamGroup) Valve.get(COMPONENT, MODULE);
    if (group == null) {
        return false;
    }
    return group.getValueAsBoolean(KEY, false);
  }
  private static void setUseOrangeToSP(boolean isUseOrange) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{isUseOrange});
        return;
    }
    Context context = AppBaseUtil.getApplication();
    // Without an application context nothing is stored, so isUseOrange falls back to any value
    // from before, or false.
    if (context == null) {
      TLog.loge(TAG, "store: context is null, return");
      return;
    }
    SharedPreferences store = context.getSharedPreferences(SPACEX_TO_ORANGE, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = store.edit();
    editor.putBoolean(KEY, isUseOrange);
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // later read in this process sees the new value.
    editor.apply();
  }
  private static boolean isUseOrangeFromSP() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
        return (Boolean) surgeon.surgeon$dispatch("5", new Object[0]);
    }
    Context context = AppBaseUtil.getApplication();
    if (context == null) {
      TLog.loge(TAG, "store: context is null, return");
      // A missing context is treated the same as no stored value: Orange is not used.
      return false;
    }
    SharedPreferences store = context.getSharedPreferences(SPACEX_TO_ORANGE, Context.MODE_PRIVATE);
    return store.getBoolean(KEY, false);
  }

}
