/*
 * Decides whether the IMBA and group assistants are on and whether their schedulers are due. It
 * combines a JSON user setting, per-account SharedPreferences flags and config-center switches.
 * The enable checks prefer the stored flag and fall back to the user setting, and they also need
 * the matching config switch not to be disabled. The scheduler checks add a time gate that
 * recordSchedulerIMBA or recordSchedulerGroup pushes forward. As a listener, an instance syncs the
 * stored flags and refreshes the tree through TreeOpFacade when a switch value changes.
 */
package com.taobao.message.feature.helper.assist;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.config.usersetting.UserSettingManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api_adapter.weexcompat.WeexMsgKVModule;
import com.taobao.message.tree.facade.TreeOpFacade;

import java.util.Collections;
import java.util.Map;

public class AssistSwitch implements UserSettingManager.SettingListener, WeexMsgKVModule.SettingListener {

  private static final String KEY_SP_ENABLE_IMBA_ASSIST = "mainImbaAssistSwitch";
  private static final String KEY_SP_ENABLE_GROUP_ASSIST = "mainGroupAssistSwitch";

  public static final String KEY_SP_IMBA_SCHEDULER_LAST_TIME = "IMBAAssistScheduleLastTime";
  public static final String KEY_SP_GROUP_SCHEDULER_LAST_TIME = "groupAssistScheduleLastTime";
  public static final String KEY_SP_TAG_PRIORD_TIME = "KEY_SP_TAG_PRIORD_TIME";

  private static final String KEY_USER_SETTING_ASSISTANT = "assistant";
  private static final String TAG = "AssistSwitch";

  public static boolean isEnableGroup() {
    AssistantSetting setting = getAssistantSetting();
    // The stored flag wins once it has been written. Until then the user setting decides, and a
    // missing or unparsable setting gives groupAssistant 1, so the result is true.
    boolean result = SharedPreferencesUtil.getBooleanSharedPreference(getSP(), KEY_SP_ENABLE_GROUP_ASSIST, setting.groupAssistant > 0);
    MessageLog.e(TAG, "isEnableGroup|result|", result, "|setting.groupAssistant|", setting.groupAssistant);

    return result && isGroupHit();
  }

  public static boolean isEnableIMBA() {
    AssistantSetting setting = getAssistantSetting();
    boolean result = SharedPreferencesUtil.getBooleanSharedPreference(getSP(), KEY_SP_ENABLE_IMBA_ASSIST, setting.imbaAssistant > 0);
    MessageLog.e(TAG, "isEnableIMBA|result|", result, "|setting.imbaAssistant|", setting.imbaAssistant);
    return result && isIMBAHit();
  }

  public static boolean isSchedulerIMBA() {
    AssistantSetting setting = getAssistantSetting();
    long now = TimeStamp.getCurrentTimeStamp();
    long timeout = getTimeoutValue();
    // Due only when the scheduler flag is set and at least one timeout has passed both since the
    // trigger time and since the last recorded run. For example, with the 30-day default and a run
    // recorded 10 days ago, this stays false for 20 more days. Trigger and last times default to
    // 0, so they pass at any current time.
    boolean hit = setting.imbaScheduler > 0 &&
        (now - setting.imbaTriggerTime) >= timeout
        && (now - getSchedulerIMBALastTime()) >= timeout;

    return hit && isEnableIMBA();
  }

  public static boolean isSchedulerGroup() {
    AssistantSetting setting = getAssistantSetting();
    long now = TimeStamp.getCurrentTimeStamp();
    long timeout = getTimeoutValue();
    boolean hit = setting.groupScheduler > 0 &&
        (now - setting.groupTriggerTime) >= timeout
        && (now - getSchedulerGroupLastTime()) >= timeout;
    return hit && isEnableGroup();
  }

  /**
   * Reads a millisecond interval from the config key KEY_SP_TAG_PRIORD_TIME. An empty or
   * non-numeric value falls back to 2,592,000,000, which is 30 × 24 × 3600 × 1000, or 30 days.
   */
  private static long getTimeoutValue() {
    String timeout = ConfigCenterManager.getBusinessConfig(KEY_SP_TAG_PRIORD_TIME, "");
    if(!TextUtils.isEmpty(timeout)) {
      try {
        return Long.valueOf(timeout);
      }catch (Throwable throwable) {
        MessageLog.e(TAG, throwable.toString());
      }
    }
    return 2592000000L;
  }

  /**
   * Re-derives both flags from the user setting and stores them, overwriting earlier values. The
   * tree is refreshed with empty dynamic data only when a flag flipped. The before values default
   * to false, so a first call with an enabled setting counts as a change.
   */
  public void settingChanged(Map<String, String> userSetting) {
    MessageLog.e(TAG, "UserSettiing|AssistSwitch|settingChanged");
    AssistantSetting setting = getAssistantSetting();
    boolean before1 = SharedPreferencesUtil.getBooleanSharedPreference(getSP(), KEY_SP_ENABLE_GROUP_ASSIST, false);
    boolean before2 = SharedPreferencesUtil.getBooleanSharedPreference(getSP(), KEY_SP_ENABLE_IMBA_ASSIST, false);

    boolean now1 = setting.groupAssistant > 0;
    boolean now2 = setting.imbaAssistant > 0;

    SharedPreferencesUtil.addBooleanSharedPreference(getSP(), KEY_SP_ENABLE_GROUP_ASSIST, now1);
    SharedPreferencesUtil.addBooleanSharedPreference(getSP(), KEY_SP_ENABLE_IMBA_ASSIST, now2);

    if (before1 != now1 || before2 != now2) {
      MessageLog.e(TAG, "UserSettiing|AssistSwitch|refresh");
      TreeOpFacade.identifier(TaoIdentifierProvider.getIdentifier())
          .refreshTreeWithDynamicData(Collections.emptyList())
          .subscribe();
    }
  }

  @Override
  public void settingChanged(String key, Object value) {
    // The value is cast to Boolean and unboxed, so it must be a non-null Boolean. A refresh
    // happens only when GetGlobalDataTextUDF already caches a value for this key and that value
    // differs from the new one. Clearing the entry makes the next UDF call recompute it through
    // isEnableIMBA or isEnableGroup.
    if(KEY_SP_ENABLE_IMBA_ASSIST.equals(key)) {
      String before = GetGlobalDataTextUDF.getCache("imbaAssistant");
      String now = ((Boolean)value ? "1":"0");
      if(before != null && !before.equals(now)) {
        MessageLog.e(TAG, "GetGlobalDataTextUDF|clearCache|imbaAssistant");
        GetGlobalDataTextUDF.clearCache("imbaAssistant");
        TreeOpFacade.identifier(TaoIdentifierProvider.getIdentifier())
            .refreshTreeWithDynamicData(Collections.emptyList())
            .subscribe();
      }
    }else if(KEY_SP_ENABLE_GROUP_ASSIST.equals(key)) {
      String before = GetGlobalDataTextUDF.getCache("groupAssistant");
      String now = ((Boolean)value ? "1":"0");
      if(before != null && !before.equals(now)) {
        MessageLog.e(TAG, "GetGlobalDataTextUDF|clearCache|groupAssistant");
        GetGlobalDataTextUDF.clearCache("groupAssistant");
        TreeOpFacade.identifier(TaoIdentifierProvider.getIdentifier())
            .refreshTreeWithDynamicData(Collections.emptyList())
            .subscribe();
      }
    }
  }


  /**
   * An empty string or a parse failure gives a fresh object whose assistant flags are 1 and whose
   * scheduler flags and times are 0.
   */
  private static AssistantSetting getAssistantSetting() {
    String assistantStr = UserSettingManager.getInstance().read(KEY_USER_SETTING_ASSISTANT, null);
    AssistantSetting assistantSetting = null;
    if (!TextUtils.isEmpty(assistantStr)) {
      try {
        assistantSetting = JSON.parseObject(assistantStr, AssistantSetting.class);
      } catch (Throwable errorException) {
        MessageLog.e(TAG, errorException.toString());
      }
    }
    if (assistantSetting == null) {
      MessageLog.e(TAG, "getAssistantSetting|newObj");
      assistantSetting = new AssistantSetting();
    }

    return assistantSetting;
  }

  /**
   * The preferences file name comes from the current account identifier, so every flag and time
   * stored here is kept per account.
   */
  public static String getSP(){
    String accountId = TaoIdentifierProvider.getIdentifier();
    return SharedPreferencesUtil.getGlobalSPName(accountId);
  }

  public static long getSchedulerIMBALastTime() {
    return SharedPreferencesUtil.getLongSharedPreference(getSP(), KEY_SP_IMBA_SCHEDULER_LAST_TIME, 0);
  }

  public static long getSchedulerGroupLastTime() {
    return SharedPreferencesUtil.getLongSharedPreference(getSP(), KEY_SP_GROUP_SCHEDULER_LAST_TIME, 0);
  }

  /**
   * Stores now as the last IMBA run, which keeps isSchedulerIMBA false for the next timeout
   * period.
   */
  public static void recordSchedulerIMBA() {
    SharedPreferencesUtil.addLongSharedPreference(getSP(), KEY_SP_IMBA_SCHEDULER_LAST_TIME, TimeStamp.getCurrentTimeStamp());
  }

  public static void recordSchedulerGroup() {
    SharedPreferencesUtil.addLongSharedPreference(getSP(), KEY_SP_GROUP_SCHEDULER_LAST_TIME, TimeStamp.getCurrentTimeStamp());
  }

  /**
   * Returns false only when the config GroupSwitchDisable is exactly "1". Any other value,
   * including the default "0", gives true.
   */
  public static boolean isGroupHit() {
    boolean isAllOpen = false;
    String value = ConfigCenterManager.getBusinessConfig("GroupSwitchDisable", "0");
    if("1".equals(value)) {
    }else {
      MessageLog.e(TAG,"isGroupHit|isAllOpen|true");
      isAllOpen = true;
    }
    return isAllOpen;
  }

  /**
   * Same rule as isGroupHit, read from the config IMBASwitchDisable.
   */
  public static boolean isIMBAHit() {
    boolean isAllOpen = false;
    String value = ConfigCenterManager.getBusinessConfig("IMBASwitchDisable", "0");
    if("1".equals(value)) {
    }else {
      MessageLog.e(TAG,"isIMBAHit|isAllOpen|true");
      isAllOpen = true;
    }
    return isAllOpen;
  }

  /**
   * Target type for the JSON user setting. Its constructor leaves both assistants enabled and both
   * schedulers off.
   */
  public static class AssistantSetting {
    public int groupScheduler;
    public int groupTest;
    public long groupTriggerTime;
    public int imbaScheduler;
    public int imbaTest;
    public long imbaTriggerTime;
    public int groupAssistant = 1;
    public int imbaAssistant = 1;

    private AssistantSetting() {}
  }
}
