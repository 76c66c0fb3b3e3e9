/*
 * Reads engine settings from the Orange config center through OrangeConfig.getInstance(), one
 * group and key per method. It keeps no copy, so each call reflects whatever Orange returns at
 * that moment. Boolean switches compare the raw string with a literal. Most need exactly "true",
 * but isJarvisInit and isRealTimeRegister need "enable" and use it as the default, so they are on
 * when the key is absent. getSceneConfig merges a whole group into one JSON object, and
 * getJarvisSceneLayerConfig decodes a compressed custom config through EncodeUtil.
 * JarvisInitChecker reads the blacklists and init switch through the instance registered with
 * JarvisCoreManager.
 */
package com.taobao.android.jarviswe.config;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.util.EncodeUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JarvisOrangeConfig implements IOrangeConfig {
    
    static {
        Dog.watch(522, "com.tmall.android:dai");
    }
    
    /**
     * jarvis 配置中心分组
     */
    public static final String ORANGE_JARVIS_SET_GROUP_NAME = "jarvis_config_v2";
    public static final String JARVIS_SCENE_CONFIG_GROUP = "jarvis_scenes";
    public static final String JARVIS_SCENES_V2 = "jarvis_scenes_cfg_v2"; // jarvis base组配置
    public static final String JARVIS_SCENE_V3 = "jarvis_scenes_v3";
    public static final String JARVIS_SCENES_LAYER_GROUP = "jarvis_scenes_layer_v2";
    public static final String WALLE_CONFIG_GROUP = "ODCP_walle_config";
    public static final String JARVIS_BASE_LIB_GROUP = "ODCP_python_base_lib";
    public static final String CONFIG_SWITCH_KEY_ENABLE_LAYER_CONFIG = "enableLayerConfigExperiment";
    public static final String JARVIS_RATIO_SPACE_NAME = "jarvis_ratio";

    /**
     * 配置中心Key utdid黑名单
     */
    private static final String UTTID_BLACKLIST = "black";

    /**
     * 配置中心Key SDK API黑名单
     */
    private static final String SDK_API_BLACKLIST = "sdk_black";

    /**
     * 配置中心Key 资源前缀
     */
    private static final String RES_PREFIX = "res_";

    /**
     * jarvis流程总开关配置Key 默认开
     */
    private static final String JARVIS_INIT = "tbAndroidJarvisInit";

    /**
     * IPV 开关在行为组的behavix里配置
     */
    private static final String VELSARO_GROUP = "velsaro";
    /**
     * Despite the comment above, only ENABLE_IPV is read from VELSARO_GROUP. The other switch keys
     * here are read from ORANGE_JARVIS_SET_GROUP_NAME.
     */
    private static final String ENABLE_IPV = "enableIPV";
    private static final String DISABLE_OLD_JARVIS_IPV = "disableOldJarvisIPV";
    private static final String ENABLE_NATIVE_IPV = "enableNativeIPV";
    private static final String ENABLE_NATIVE_IPV_PATCH = "enableNativeIPVPatch";
    private static final String NATIVE_FEATURE_USE_NEW_TABLE = "nativeFeatureUseNewTable";
    private static final String ENABLE_REAL_TIME_REGISTER = "realTimeRegister";

    private static final String LOAD_STRATEGY_VER = "load_strategy_ver";
    

    public JarvisOrangeConfig() {

    }

    @Override
    public Map<String, String> getWalleConfig() {
        return OrangeConfig.getInstance().getConfigs(WALLE_CONFIG_GROUP);
    }

    @Override
    public String getWalleLib() {
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_BASE_LIB_GROUP, "");
    }

    @Override
    public String getUtdidBlackList() {
        return  OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, UTTID_BLACKLIST, "");
    }

    @Override
    public String getSdkApiBlackList() {
        return OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, SDK_API_BLACKLIST, "");
    }

    @Override
    public boolean isJarvisInit() {
        // The default "enable" makes the engine switch on unless the config explicitly holds
        // another value, such as "disable".
        String jarvisInitValue = OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, JARVIS_INIT, "enable");
        if ("enable".equals(jarvisInitValue)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableIPV() {
        // The default "false" keeps IPV off when the key is absent; any value other than exactly
        // "true", including "TRUE", also gives false.
        String switchStatus = OrangeConfig.getInstance().getConfig(VELSARO_GROUP, ENABLE_IPV, "false");
        if ("true".equals(switchStatus)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean disableOldJarvisIPV() {
        // The result is true only for exactly "true". When the key is absent, the default "enable"
        // comes back and the result is false.
        String switchStatus = OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, DISABLE_OLD_JARVIS_IPV, "enable");
        if ("true".equals(switchStatus)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableNativeIPV() {
        String switchStatus = OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, ENABLE_NATIVE_IPV, "");
        if ("true".equals(switchStatus)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableNativeIPVPatch() {
        String switchStatus = OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, ENABLE_NATIVE_IPV_PATCH, "");
        if ("true".equals(switchStatus)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean nativeFeatureCenterUseNewTable() {
        String switchStatus = OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, NATIVE_FEATURE_USE_NEW_TABLE, "");
        if ("true".equals(switchStatus)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRealTimeRegister() {
        // As with isJarvisInit, the default "enable" means real-time registration is on unless the
        // config holds another value.
        String switchStatus = OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, ENABLE_REAL_TIME_REGISTER, "enable");
        if ("enable".equals(switchStatus)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSwitchEnable(String switchKey) {
        // Looks up any caller-supplied key in jarvis_config_v2. A missing key gives "" and so
        // false, and only exactly "true" turns the switch on.
        String switchStatus = OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, switchKey, "");
        if ("true".equals(switchStatus)) {
            return true;
        }
        return false;
    }

    @Override
    public String getSceneConfig() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(JARVIS_SCENE_CONFIG_GROUP);
        // A null group map gives "", while an empty map gives "{}".
        if (configs==null) {
            return "";
        }
        JSONObject sceneConfig = new JSONObject();
        Iterator ite = configs.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)ite.next();
            try {
                // Keys starting with "res_" are skipped here; resources in this same group are
                // read one by one through getResourceByName. Each remaining value must parse as a
                // JSON object, and values that do not are silently dropped. For example,
                // {"home":"{\"a\":1}","res_m":"x","bad":"y"} becomes {"home":{"a":1}}.
                if (!((String) mapEntry.getKey()).startsWith(RES_PREFIX)) {
                    JSONObject obj = new JSONObject((String)mapEntry.getValue());
                    sceneConfig.put((String)mapEntry.getKey(), obj);
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        return sceneConfig.toString();
    }

    @Override
    public String getSceneConfigV2() {
        // Custom configs come back as one whole string, defaulting to "" when the group is absent.
        // Any parsing is left to the caller.
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_SCENES_V2, "");
    }

    @Override
    public String getSceneConfigV3() {
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_SCENE_V3, "");
    }

    @Override
    public String getResourceByName(String resName) {
        return OrangeConfig.getInstance().getConfig(JARVIS_SCENE_CONFIG_GROUP, resName, "");
    }

    @Override
    public String getLoadStrategyVer() {
        return OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, LOAD_STRATEGY_VER, "");
    }

    @Override
    public String getJarvisBetaRatio() {
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_RATIO_SPACE_NAME, "");
    }

    @Override
    public String getJarvisSceneLayerConfig() {
        // The "" default is not null, so an absent group still goes through the decoder.
        String orangeGroup =  OrangeConfig.getInstance().getCustomConfig(JARVIS_SCENES_LAYER_GROUP, "");
        if (orangeGroup == null) {
            return "";
        }
        return EncodeUtil.decodeOrangeCompressConfigToJSON(orangeGroup).toString();
    }

}
