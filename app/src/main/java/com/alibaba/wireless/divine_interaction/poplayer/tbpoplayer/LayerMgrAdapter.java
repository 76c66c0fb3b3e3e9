/*
 * Connects the LayerManager to the remote config group "android_layermanager". It reads single
 * keys from that group and registers a listener for updates. On each update the listener caches
 * the multi-process switches. In the main process only, it then pushes the parsed side settings
 * into OrangeConfigManager and TrackConfigManager, asks the layer manager's config manager to
 * reload, and logs and tracks the config version. The volatile switch fields are written on the
 * listener's thread and read through the package-private getters.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对LayerManager的适配
 */
public class LayerMgrAdapter implements ILayerMgrAdapter {

  private static final String GROUP_NAME = "android_layermanager";
  private static final String CONFIG_KEY_INVALID_ACTIVITIES = "invalid_activity";

  //用于控制子进程的弹出
  private static final String CONFIG_KEY_SUB_PROCESS_HIT = "subProcessHit";

  //控制是否接入AB测试的逻辑
  private static final String CONFIG_KEY_AB_CONFIG = "abConfig";

  //控制WindVane.invoke的method方法
  private static final String CONFIG_KEY_INVALID_ZENLAREX_MEDTHOD = "zenlarexApiBlackList";

  //查询人群时使用的token及超时
  private static final String CONFIG_KEY_CROWD_TOKEN = "crowdToken";
  private static final String CONFIG_KEY_CROWD_TIMEOUT = "crowdTimeout";

  //控制增量更新的接入
  private static final String CONFIG_KEY_ACCS_PUSH_CONFIG = "accsPushConfig";

  // 是否允许触发时开启多进程
  private static final String CONFIG_KEY_MULTI_PROCESS = "multiProcessSwitch";

  private static final String CONFIG_KEY_MULTI_PROCESS_BIND = "multiProcessBindSwitch";


  /**
   * Defaults to "true" so both switch checks report on before any update arrives; an empty value
   * read from config also counts as on.
   */
  private volatile String mMultiProcessSwitch = "true";
  private volatile String mMultiProcessBindSwitch = "true";
  /**
   * Becomes true only after the first config update, so callers can tell loaded switch values from
   * the defaults.
   */
  private volatile boolean mMultiProcessSwitchReady = false;


  /**
   * The holder class is initialized on the first instance() call, and JVM class initialization
   * creates the single adapter exactly once.
   */
  private static class SingletonHolder {
    private static LayerMgrAdapter instance = new LayerMgrAdapter();
  }

  public static LayerMgrAdapter instance() {
    return SingletonHolder.instance;
  }

  @Override
  public String getConfigByKey(String key) {
    // Returns "" when the key is absent, which every caller's isEmpty check treats as unset.
    return OrangeConfig.getInstance().getConfig(GROUP_NAME, key, "");
  }

  boolean isMultiProcessSwitchOn() {
    // Empty or exactly "true" means on; "false" or "TRUE" mean off, because equals is case
    // sensitive.
    return TextUtils.isEmpty(mMultiProcessSwitch) || mMultiProcessSwitch.equals("true");
  }

  boolean isMultiProcessBindSwitchOn() {
    return TextUtils.isEmpty(mMultiProcessBindSwitch) || mMultiProcessBindSwitch.equals("true");
  }

  boolean isMultiProcessSwitchReady() {
    return mMultiProcessSwitchReady;
  }

  @Override
  public void addConfigObserver(final LayerManager layerManager) {

    OConfigListener listener = new OConfigListener() {

      @Override
      public void onConfigUpdate(String group, Map<String, String> configMap) {

        try {

          // The switches are refreshed before the main-process check, so sub processes also get
          // the new values and the ready flag.
          mMultiProcessSwitch = getConfigByKey(CONFIG_KEY_MULTI_PROCESS);
          mMultiProcessBindSwitch = getConfigByKey(CONFIG_KEY_MULTI_PROCESS_BIND);
          mMultiProcessSwitchReady = true;

          if (!PopLayer.getReference().isMainProcess()) {
            return;
          }

          String configVersion = "";
          // configVersion stays "" when the map is null, the key is missing or the value is empty;
          // it is used only for the log and the track event.
          if (configMap != null && configMap.containsKey("configVersion")) {
            String tmp = configMap.get("configVersion");
            if (!TextUtils.isEmpty(tmp)) {
              configVersion = configMap.get("configVersion");
            }
          }

          // Side settings are applied before the layer manager reloads its own config.
          dealOtherConfig();

          layerManager.getConfigMgr().updateConfig();

          //配置版本跟踪LOG
          PopLayerLog.LogiTrack("configUpdate", "", "configGroup=%s.configVersion=%s.",
              GROUP_NAME, configVersion);

          // reportTrack
          Map<String, String> params = new HashMap<>();
          params.put("orangeUpdateVersion", configVersion);
          params.put("orangeNamespace", GROUP_NAME);
          UserTrackManager.instance().trackAction("configUpdate", "", null, params);

        } catch (Throwable e) {
          PopLayerLog.dealException("LayerMgrAdapter.onConfigUpdate error", e);
        }
      }
    };

    OrangeConfig.getInstance().registerListener(new String[]{GROUP_NAME}, listener, false);

  }

  /**
   * Each setting sits in its own try block, so one malformed value does not stop the others. Keys
   * with empty values leave the earlier setting untouched, except subProcessHit, which is passed
   * on even when "".
   */
  private void dealOtherConfig() {
    try {
      try {

        OrangeConfigManager.instance()
            .updateSubProcessShouldPop(getConfigByKey(CONFIG_KEY_SUB_PROCESS_HIT));
      } catch (Throwable e) {
        PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.updateSubProcessShouldPop.error", e);
      }

      try {
        JSONObject jsonObject = JSON
            .parseObject(getConfigByKey(CONFIG_KEY_AB_CONFIG));
        if (jsonObject != null) {
          Boolean enableAB = jsonObject.getBoolean("enableAB");
          // A missing or null "enableAB" becomes false.
          OrangeConfigManager.instance().setIsAbEnable(enableAB != null ? enableAB : false);
          // The "enableABKeyList" value is read back as text and parsed again as a string list; a
          // failure here is logged after the AB flag was already set.
          List<String> enableABConfigKeyList = JSON.parseObject(jsonObject.getString("enableABKeyList"), new TypeReference<ArrayList<String>>() {
          }.getType());
          OrangeConfigManager.instance().setEnableABConfigKey(new CopyOnWriteArrayList<String>(enableABConfigKeyList));
        }
      } catch (Throwable e) {
        PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.abConfig.error", e);
      }

      try {
        TrackConfigManager.instance().updateConfig();
      } catch (Throwable e) {
        PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.updateConfig.error", e);
      }

      try {
        // The text is split on commas with no trimming, so "A, B" yields "A" and " B".
        String inValidActivitiesText = getConfigByKey(CONFIG_KEY_INVALID_ACTIVITIES);
        if (!TextUtils.isEmpty(inValidActivitiesText)) {
          OrangeConfigManager
              .instance()
              .setInValidActivities(
                  new CopyOnWriteArrayList<String>(Arrays.asList(inValidActivitiesText
                      .split(","))));
        }

        String invalidZenlaRexMethodsText = getConfigByKey(CONFIG_KEY_INVALID_ZENLAREX_MEDTHOD);
        if (!TextUtils.isEmpty(invalidZenlaRexMethodsText)) {
          // The value must be a JSON array of strings, for example ["m1","m2"].
          List<String> zenlarexMethods = JSON.parseObject(invalidZenlaRexMethodsText, new TypeReference<ArrayList<String>>() {
          }.getType());
          OrangeConfigManager
              .instance()
              .setInValidZenlarexMethods(
                  new CopyOnWriteArrayList<String>(zenlarexMethods));
        }
      } catch (Throwable e) {
        PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.inValidActivitiesJson invalidZenlaRexMethods.error", e);
      }

      try {
        String crowdToken = getConfigByKey(CONFIG_KEY_CROWD_TOKEN);
        if (!TextUtils.isEmpty(crowdToken)) {
          OrangeConfigManager.instance().setCrowdToken(crowdToken);
        }
      } catch (Throwable e) {
        PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.setCrowdToken.error", e);
      }


      try {
        String crowdTimeout = getConfigByKey(CONFIG_KEY_CROWD_TIMEOUT);
        if (!TextUtils.isEmpty(crowdTimeout)) {
          // The default of 5000 is kept when the text is not a valid long, for example "5s"; that
          // parse error is swallowed silently.
          long timeout = 5000;
          try {
            timeout = Long.parseLong(crowdTimeout);
          } catch (Throwable e) {
          }
          OrangeConfigManager.instance().setCrowdTimeout(timeout);
        }
      } catch (Throwable e) {
        PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.setCrowdTimeout.error", e);
      }

      String accs_push_config;
      try {
        accs_push_config = getConfigByKey(CONFIG_KEY_ACCS_PUSH_CONFIG);
      } catch (Throwable e) {
        PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.setCrowdTimeout.error", e);
        // Returning here only skips the increment step, which is the last one.
        return;
      }

      try {
        if (!TextUtils.isEmpty(accs_push_config)) {
          JSONObject object = JSON.parseObject(accs_push_config);
          Boolean enable = object.getBoolean("enable");
          long maxEffectTime = object.getLongValue("maxEffectTime");
          boolean isIncrementEnable = true;
          // Only an explicit non-true "enable" turns increment off; a missing "enable" leaves it
          // on.
          if (enable != null && !enable.equals(true)) {
            isIncrementEnable = false;
          }
          OrangeConfigManager.instance().updateIsIncrementEnable(isIncrementEnable);
          // A missing "maxEffectTime" reads as 0 through getLongValue, and any value of 0 or below
          // is replaced by Long.MAX_VALUE.
          if (maxEffectTime <= 0) {
            maxEffectTime = Long.MAX_VALUE;
          }
          OrangeConfigManager.instance().updateIncrementMaxEffectTime(maxEffectTime);
        }
      } catch (Throwable e) {
        // 增量配置解析失败时忽略
      }
    } catch (Throwable e) {
      PopLayerLog.dealException("LayerMgrAdapter.dealOtherConfig.error.", e);
    }
  }

  /**
   * Intentionally empty; config is read lazily through getConfigByKey.
   */
  @Override
  public void initializeConfigContainer(LayerManager layerManager) {

  }
}
