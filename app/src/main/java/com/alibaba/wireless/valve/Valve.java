/*
 * Keeps a static registry that maps experiment keys, built from a component and a module, to maps
 * from group id to group, and returns the registered group that matches the variation set EVO
 * gives back on activation. Groups are added through the put overloads. init sets up EVO once in
 * pull mode and gathers common device attributes, which every lookup passes to activation.
 * getInternal tries, in order, the bucket id, a ParamGroup stored under the experiment key, an id
 * built from the GroupHashMap's group key and the variation value, and then the "backup" entry; if
 * none matches it returns null.
 */
package com.alibaba.wireless.valve;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.evo.EVO;
import com.alibaba.ut.abtest.UTABConfiguration;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.group.GroupHashMap;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组管理与分发，集成AB测试服务
 */
public class Valve {
     /**
      * The outer key is the experiment key. The inner key is a group id, "backup", or the
      * experiment key itself for a ParamGroup.
      */
     private static final Map<String, Map<String, IGroup>>
            sGroupMap = new HashMap<String, Map<String, IGroup>>();
     /**
      * Filled once by initCommonAttribute. getInternal copies it on every lookup and hands the
      * copy to EVO.activateSync as attributes.
      */
     private static final Map<String, Object> sCommonAttribute =  new HashMap<String, Object>();
     /**
      * Set only by init. When true, getInternal shows a toast whenever a lookup finds no
      * experiment or no group.
      */
     private static boolean sIsDebugEnable;

    /**
     * 同步初始化
     *
     * @param isSync
     */
    public static void init(boolean isSync) {
        
        // Uses the application context, the global debug flag and the product environment.
        init(AppUtil.getApplication(), Global.isDebug(), UTABEnvironment.Product, isSync);
    }
    public static void initBeforeExperimentTask(Context context){
        EVO.initBeforeExperimentTask(context);
    }
    public static void init(Context context, boolean isDebug, UTABEnvironment environment, boolean isSync) {
       
        // Once EVO reports it is initialized, later calls return here. Their debug flag and
        // environment are ignored, and the common attributes are not gathered again.
        if(isInitialized()){
            return;
        }
        sIsDebugEnable = isDebug;
        UTABConfiguration config = UTABTest.newConfigurationBuilder()
                .setDebugEnable(isDebug)
                .setEnvironment(environment)
                .setMethod(UTABMethod.Pull)
                .create();
        // isSync only chooses between blocking and asynchronous EVO startup. In both cases the
        // common attributes are collected straight afterwards on the calling thread.
        if(isSync){
            EVO.initializeSync(context, config);
        }else {
            EVO.initializeAsync(context, config);
        }

        initCommonAttribute(context);
    }

    /**
     * 初始化（通用属性：appVersion/osVersion/utdid/brand/device/deviceLevel）
     *
     * @param context
     */
    static void initCommonAttribute(Context context) {

        // Fills the map only while it is empty. If getPackageInfo throws, nothing has been put
        // yet, so a later call tries again.
        if (!sCommonAttribute.isEmpty()) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            // The versionName of the app's own package becomes the appVersion attribute.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            //系统版本，目前支持数字类型的版本号
            sCommonAttribute.put("osVersion", Build.VERSION.SDK_INT);
            //app版本
            sCommonAttribute.put("appVersion", packageInfo.versionName);
            //品牌：小米
            sCommonAttribute.put("brand", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());
            //设备：3830_hammerhead
            sCommonAttribute.put("device", Build.DEVICE);
            //设备评分
            sCommonAttribute.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
            //utdid
            sCommonAttribute.put("utdid", UTDevice.getUtdid(context));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the attributes stay empty, and lookups then activate experiments with an
            // empty attribute map.
            Log.e("Valve", "init error: " + e.getMessage());
        }
    }

    public static boolean isInitialized() {
        return EVO.isInitialized();
    }

    /**
     * Returns the live registry rather than a copy, so changes made by callers affect every later
     * lookup.
     */
    public static Map<String, Map<String, IGroup>> getGroupMap(){
        return sGroupMap;
    }

    /**
     * 添加一个V1版本分组到映射表中。
     *
     * @param group
     */
    @Deprecated
    public static void put(IGroupD group) {
        // Registers the group under its own component, module and groupId in a plain HashMap.
        put(group, group.getComponent(), group.getModule(), group.getGroupId());
    }

    /**
     * 添加一个V2版本分组到映射表中。<br />
     * <br />
     * 一般业务线不使用此方法，此方法时开关框架内部使用
     *
     * @param group
     */
    public static void put(ParamGroup group) {
        // Replaces any inner map already registered for this experiment. Groups added earlier for
        // the same component and module are dropped, and only this ParamGroup remains, under the
        // experiment key.
        String experimentKey = ABUtils.generateExperimentKey(group.mComponent, group.mModule);
        Map<String, IGroup> groupMap = new GroupHashMap();
        groupMap.put(experimentKey, group);
        sGroupMap.put(experimentKey, groupMap);
    }

    /**
     * 添加一个V2版本分组建立映射关系。<br />
     * <br />
     * 当V2版本分组开启了备份功能（{@link AbstractGroupV2#isBackup()}）, 则此方法针对实验最多会有两个实例，一个是实验本身，另外一个是备份实例（其groupId是固定的“backup”）<br />
     * <br />
     *
     * @param group
     */
    public static void put(AbstractGroupV2 group) {
        String experimentKey = ABUtils.generateExperimentKey(group.mComponent, group.mModule);
        Map<String, IGroup> groupMap;
        // Reuses an existing inner map. If that map was created by the four-argument put it is a
        // plain HashMap, so getInternal skips the composed-id fallback for this experiment. A new
        // GroupHashMap keeps this group's mGroupKey, which that fallback reads later.
        if (sGroupMap.containsKey(experimentKey) && sGroupMap.get(experimentKey) != null) {
            groupMap = sGroupMap.get(experimentKey);
        } else {
            groupMap = new GroupHashMap(group.mGroupKey);
            sGroupMap.put(experimentKey, groupMap);
        }

        if (groupMap != null) {
            String groupId = group.getGroupId();
            // A second group with the same groupId replaces the first, and the replacement is
            // logged under code 7100.
            if (groupMap.containsKey(groupId)) {
                com.alibaba.wireless.valve.util.Log.i("7100", "实验组被覆盖", group.mComponent, group.mModule, groupId, null);
            }
            groupMap.put(groupId, group);

            // The same instance is also stored under the fixed id "backup". When several groups
            // have backup enabled, the last one registered is the fallback.
            if (group.isBackup()) {
                if (groupMap.containsKey("backup")) {
                    com.alibaba.wireless.valve.util.Log.i("7100", "实验组被覆盖", group.mComponent, group.mModule, "backup", null);
                }
                groupMap.put("backup", group);

            }
        }
    }

    /**
     * 添加组实例到{@link #sGroupMap}中
     *
     * @param group
     * @param component
     * @param module
     * @param groupId
     */
    @Deprecated
    public static void put(IGroup group, String component, String module, String groupId) {
        // Unlike the V2 put, a new inner map here is a plain HashMap, so lookups for this
        // experiment never use the composed-id fallback.
        String experimentKey = ABUtils.generateExperimentKey(component, module);
        Map<String, IGroup> groupMap;
        if (sGroupMap.containsKey(experimentKey) && sGroupMap.get(experimentKey) != null) {
            groupMap = sGroupMap.get(experimentKey);
        } else {
            groupMap = new HashMap<String, IGroup>();
            sGroupMap.put(experimentKey, groupMap);
        }

        if (groupMap != null) {
            if (groupMap.containsKey(groupId)) {
                com.alibaba.wireless.valve.util.Log.i("7100", "实验组被覆盖", component, module, groupId, null);
            }
            groupMap.put(groupId, group);
        }
    }

    /**
     * 获取对应实验（component、module）的实验组
     *
     * @param component
     * @param module
     * @return
     */
    public static <T extends IGroup> T get(String component, String module) {
        // Passes no experiment object to activation.
        return get(component, module, null);
    }

    /**
     * 获取对应实验（component、module）的实验组，如果没有获取到就会返回null
     *
     * @param component
     * @param module
     * @param object    实验使用的对象
     * @return
     */
    public static <T extends IGroup> T get(String component, String module, Object object) {
        return getInternal(component, module, object);
    }

    /**
     * 获取对应实验（component、module）的实验组，如果没有获取到就会返回null
     *
     * @param component
     * @param module
     * @param object    实验使用的对象
     * @return
     */
    protected static <T extends IGroup> T getInternal(String component, String module, Object object) {
        // Each activation gets its own map, so anything done to the attributes during activation
        // leaves sCommonAttribute unchanged.
        Map<String, Object> commonAttr = new HashMap<String, Object>(sCommonAttribute);
        String experimentKey = ABUtils.generateExperimentKey(component, module);
        if (sGroupMap.containsKey(experimentKey) && sGroupMap.get(experimentKey) != null) {
            Map<String, IGroup> groupMap = sGroupMap.get(experimentKey);
            // EVO activation runs on every lookup, but only for experiments that are registered
            // locally.
            VariationSet variationSet = EVO.activateSync(component, module, commonAttr, object);
            if (variationSet instanceof DefaultVariationSet) {
                // The bucket id becomes a decimal string, and it must equal a registered groupId
                // exactly. For example, bucket 12345 matches the groupId "12345".
                String groupId = Long.toString(((DefaultVariationSet) variationSet).getExperimentBucketId());
                if (groupMap.containsKey(groupId) && groupMap.get(groupId) != null) {
                    IGroup group = groupMap.get(groupId);
                    if (group != null) {
                        group.setVariation(variationSet);
                        com.alibaba.wireless.valve.util.Log.i("7101", "返回本地命中实验组", component, module, groupId, object);
                        return (T) group;
                    }
                }

                // A ParamGroup is stored under the experiment key rather than a bucket id, so it
                // matches whichever bucket was hit.
                if (groupMap.containsKey(experimentKey) && groupMap.get(experimentKey) instanceof ParamGroup) {
                    IGroup group = groupMap.get(experimentKey);
                    if (group != null) {
                        group.setVariation(variationSet);
                        com.alibaba.wireless.valve.util.Log.i("7101", "返回本地命中实验组", component, module, groupId, object);
                        return (T) group;
                    }
                }

                //groupId没有对上时，使用module+component+变量名+变量值的格式进行兼容
                if (null != groupMap && groupMap instanceof GroupHashMap){
                    String keyName = ((GroupHashMap)groupMap).getGroupKey();
                    Variation variation = variationSet.getVariation(keyName);
                    String variationValue = variation != null ? variation.getValueAsString("") : "";
                    groupId = module + "_" + component + "_" + keyName + "_" + variationValue;
                    IGroup group = ((GroupHashMap)groupMap).get(groupId);
                    if (group != null) {
                        group.setVariation(variationSet);
                        com.alibaba.wireless.valve.util.Log.i("7101", "返回本地命中实验组", component, module, groupId, object);
                        return (T) group;
                    }
                }

                // groupId here holds the composed id when the map is a GroupHashMap, and otherwise
                // the bucket id string.
                com.alibaba.wireless.valve.util.Log.e("7002", "本地无该实验组", component, module, groupId, object);
            } else {
                // Reached when the result is not a DefaultVariationSet, which includes null. This
                // is treated as the experiment not being hit.
                com.alibaba.wireless.valve.util.Log.e("7000", "未命中实验", component, module, null, object);
            }
            // The backup group receives whatever variationSet was returned, even a null or
            // non-default one.
            if (groupMap != null && groupMap.containsKey("backup")) {
                IGroup group = groupMap.get("backup");
                if (group != null) {
                    group.setVariation(variationSet);
                    com.alibaba.wireless.valve.util.Log.i("7102", "返回本地兜底实验组", component, module, "backup", object);
                    return (T) group;
                }
            }
            com.alibaba.wireless.valve.util.Log.e("7003", "本地无兜底实验组", component, module, null, object);
            // The toast appears only when debug was enabled in init. In every case the method then
            // falls through and returns null.
            if(sIsDebugEnable) {
                ToastUtil.showToast("本地无命中实验组:" + com.alibaba.wireless.valve.util.Log.getId(component, module, null));
            }
        }else {
            // The experiment has no local registration, so EVO is never activated for it.
            com.alibaba.wireless.valve.util.Log.e("7001", "本地无该实验", component, module, null, object);
            if(sIsDebugEnable) {
                ToastUtil.showToast("本地无该实验:" + com.alibaba.wireless.valve.util.Log.getId(component, module, null));
            }
        }
        return null;
    }

    /**
     * 同步获取开关值，未获取到时返回defaultValue
     * @param component
     * @param module
     * @param propertyName
     * @return
     */
    public static String getValueWithCache(String component, String module, String propertyName, String defaultValue){
        // Every call runs the full getInternal lookup, including EVO activation, with no
        // experiment object.
        IGroup group = getInternal(component,module,null);
        // Only AbstractGroupV2 groups supply property values. A ParamGroup, a group of any other
        // type, or a null result falls through to defaultValue.
        if(group instanceof AbstractGroupV2) {
            String value = ((AbstractGroupV2) group).getValueAsString(propertyName, defaultValue);
            // Logs whether EVO is initialized together with the resolved value. A null default is
            // logged as an empty string.
            Log.i("Valve", String.format("getValueWithCache: EVO.isInitialized() = %b %s.%s.%s=%s default = %s", EVO.isInitialized(), component, module, propertyName, value, defaultValue == null ? "" : defaultValue));
            return value;
        }
        return defaultValue;
    }


    /**
     * 添加一组实验分组到映射表中。<br />
     * <br />
     *
     * @param component
     * @param module
     * @param groupId   当前实验对应的组
     */
    @Deprecated
    public static void put(String component, String module, String... groupId) {
    }


}
