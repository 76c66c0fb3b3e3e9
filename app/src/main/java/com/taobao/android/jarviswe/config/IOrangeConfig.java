package com.taobao.android.jarviswe.config;

import java.util.Map;

/**
 * Read-only access to remote configuration switches and payloads used by the engine.
 */
public interface IOrangeConfig {
    /**
     * get utdid blacklist
     * @return
     */
    String getUtdidBlackList();

    /**
     * get sdk api blacklist
     * @return
     */
    String getSdkApiBlackList();

    /**
     * get walle config
     * @return
     */
    Map<String, String> getWalleConfig();

    /**
     * get ODCP_python_base_lib custom config
     * @return
     */
    String getWalleLib();

    /**
     * get jarvis_scenes orange config
     * @return
     */
    String getSceneConfig();

    /**
     * get resource config
     * @param resName
     * @return
     */
    String getResourceByName(String resName);

    /**
     * get jarvis init config
     * @return
     */
    boolean isJarvisInit();

    /**
     * get ipv config
     * @return
     */
    boolean enableIPV();

    /**
     * get disableOldJarvisIPV config
     */
    boolean disableOldJarvisIPV();

    /**
     * get enableNativeIPV config
     * @return
     */
    boolean enableNativeIPV();

    /**
     * get enableNativeIPVPatch config
     * @return
     */
    boolean enableNativeIPVPatch();

    /**
     * whether nativeFeatureCenter uses the new table
     * @return
     */
    boolean nativeFeatureCenterUseNewTable();

    /**
     * 控制是否实时注册配置变更监听
     * @return
     */
    boolean isRealTimeRegister();

    /**
     * get small switch status from jarvis_config_v2 group
     * @param switchKey
     * @return
     */
    boolean isSwitchEnable(String switchKey);

    /***************************
     * 场景定制的配置
     ***************************/

    /**
     * get jarvis_scenes_cfg_v2 orange config
     * @return
     */
    String getSceneConfigV2();

    /**
     * get jarvis_scenes_v3 orange config
     * @return
     */
    String getSceneConfigV3();

    /**
     * get jarvis_config_v2 config
     * @return
     */
    String getLoadStrategyVer();

    /**
     * get ratio config
     * @return
     */
    String getJarvisBetaRatio();

    /**
     * get scene layer
     * @return
     */
    String getJarvisSceneLayerConfig();
}
