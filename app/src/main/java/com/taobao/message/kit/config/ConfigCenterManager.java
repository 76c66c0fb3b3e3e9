/*
 * Reads string switches from the Orange config service by group and key, passing the caller's
 * default to Orange, with shortcuts for the fixed data, container, business and downgrade groups.
 * The policy-based entry points send only ORANGE to Orange; ADEN and null policies make getConfig
 * return null, and initConfigCenter only logs, so no setup call is needed before reading.
 */
package com.taobao.message.kit.config;

import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OrangeConfig;

public class ConfigCenterManager {
    public static final String TAG = "ConfigCenterManager";
    public static final String MSG_FUNCTION_GROUP_NAME = "im_function";
    /**
     * group names in Orange
     */
    public static final String ORANGE_CONFIG_DATA = "mpm_data_switch";
    public static final String ORANGE_CONFIG_CONTAINER = "mpm_container_switch";
    public static final String ORANGE_CONFIG_BUSINESS = "mpm_business_switch";
    public static final String ORANGE_CONFIG_DOWNGRADE = "mpm_downgrade_switch";
    private static final String ORANGE_MSGBOX_GROUP_NAME = "message_box_switch";
    public static final String ORANGE_CONFIG_CENTER = "mpm_configcenter_switch";
    /**
     * Used by the overloads that take no policy, so those always go through Orange.
     */
    private static final ConfigPolicy DEFAULT_CONFIG_POLICY = ConfigPolicy.ORANGE;

    public enum ConfigPolicy {
        ADEN,
        ORANGE;
    }

    public static void initConfigCenter(){
        initConfigCenter(DEFAULT_CONFIG_POLICY);
    }

    /**
     * Only logs one message per policy; a null policy matches neither equals check and gets the
     * unsupported message.
     */
    public static void initConfigCenter(ConfigPolicy configPolicy){
        if(ConfigPolicy.ADEN.equals(configPolicy)){
            MessageLog.d(TAG,"aden is old fashion, please use orange instead!");
        }else if(ConfigPolicy.ORANGE.equals(configPolicy)) {
            MessageLog.e(TAG,"do not need init with orange!");
        }else{
            MessageLog.e(TAG,"init not supported policy!");
        }
    }

    public static String getConfig(ConfigPolicy configPolicy,String groupName,String configKey,String defaultValue){
        if(ConfigPolicy.ADEN.equals(configPolicy)){
        }else if(ConfigPolicy.ORANGE.equals(configPolicy)){
            // A null or empty group name falls back to the message box group, e.g. getConfig(null,
            // "k", "d") reads "k" from that group.
            if(TextUtils.isEmpty(groupName)){
                groupName = ORANGE_MSGBOX_GROUP_NAME;
            }
            return OrangeConfig.getInstance().getConfig(groupName,configKey,defaultValue);
        }else{
            MessageLog.e(TAG,"getConfig not supported policy!");
        }
        // Reached for ADEN and null policies, which return null rather than defaultValue.
        return null;
    }

    public static String getConfig(String groupName,String configKey,String defaultValue){
        return getConfig(DEFAULT_CONFIG_POLICY,groupName,configKey,defaultValue);
    }

    /**
     * Skips the policy dispatch and the empty-group fallback, passing the fixed data group
     * straight to Orange.
     */
    public static String getDataConfig(String configKey,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_DATA,configKey,defaultValue);
    }

    public static String getContainerConfig(String configKey,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_CONTAINER,configKey,defaultValue);
    }

    public static String getBusinessConfig(String configKey,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_BUSINESS,configKey,defaultValue);
    }

    public static String getDownGradeConfig(String configKey,String defaultValue){
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_DOWNGRADE,configKey,defaultValue);
    }
}
