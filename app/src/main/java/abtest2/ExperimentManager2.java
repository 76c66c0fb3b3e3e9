/*
 * Keeps a static registry of locally defined experiment groups and picks the one that applies when
 * an experiment is activated. The put overloads fill experimentGroups under an experiment key
 * built from namespace and module, with an inner map from bucket or group id to group.
 * activateGroup, reached through get and getValue, runs a synchronous EVO activation and looks its
 * result up in that inner map. If that lookup fails it tries a default group, then a group-key
 * lookup, then a "backup" entry. initialize starts EVO and fills commonParams, which every
 * activation copies.
 */
package abtest2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.evo.EVO;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.IGroupD;
import com.alibaba.wireless.valve.group.GroupHashMap;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;


/**
 * 实验管理类
 */
public final class ExperimentManager2 {

    private static final String TAG = "Valve";
    /**
     * 缓存的实验组
     * key=ABUtils.generateExperimentKey 生成的实验key
     * value={key=分桶id或组id, value = IGroup}
     */
    public static final HashMap<String, Map<String, IGroup>> experimentGroups = new HashMap<>();
    /** 激活实验时附带的设备参数 */
    public static final HashMap<String, Object> commonParams = new HashMap<>();

    /**
     * Set only by initialize; when true, activateGroup shows a toast each time it returns null.
     */
    public static boolean debugEnabled;

    // 获取缓存的所有实验组
    public static Map<String, Map<String, IGroup>> getExperimentGroups() {
        // Returns the live map rather than a copy, so any change a caller makes is seen by later
        // activations.
        return experimentGroups;
    }

    /**
     * Returns null when the experiment key is unregistered or no candidate matches. A returned
     * group has this activation's VariationSet attached through setVariation, so each call
     * overwrites the variation on the same shared instance.
     */
    @Nullable
    public static IGroup activateGroup(Object activity, String namespace, String groupId) {
        // The shared parameters are copied into a fresh HashMap, so whatever the activation adds
        // to its map never reaches commonParams.
        HashMap<String, Object> parameters = new HashMap<>(commonParams);

        // Uses the same key builder as the put methods, so namespace and groupId here must equal
        // the namespace and module used at registration.
        String expKey = ABUtils.generateExperimentKey(namespace, groupId);
        if (experimentGroups.containsKey(expKey) && experimentGroups.get(expKey) != null) {
            Map<String, IGroup> expGroupBuckets = experimentGroups.get(expKey);

            // EVO is only asked about experiments that have local groups; unknown keys return
            // before any activation.
            VariationSet variationSet = EVO.activateSync(namespace, groupId, parameters, activity);
            if (variationSet instanceof DefaultVariationSet) {
                // The bucket id becomes its decimal string, e.g. 42 becomes "42", and is matched
                // against the ids the groups were stored under.
                String bucketId = Long.toString(((DefaultVariationSet) variationSet).getExperimentBucketId());
                // 命中了sdk、本地
                if (expGroupBuckets.containsKey(bucketId) && expGroupBuckets.get(bucketId) != null) {
                    IGroup valve = expGroupBuckets.get(bucketId);
                    if (valve != null) {
                        valve.setVariation(variationSet);
                        com.alibaba.wireless.valve.util.Log.i("7101", "返回本地命中实验组", namespace, groupId, bucketId, activity);
                        return valve;
                    }
                }

                // 3.1命中以实验key存放的默认组
                if (expGroupBuckets.containsKey(expKey) && expGroupBuckets.get(expKey) instanceof DefaultVariationGroup) {
                    // This is the entry that put(DefaultVariationGroup) stores under the
                    // experiment key itself; the instanceof check skips any other group type
                    // stored under that key.
                    IGroup backupValve = expGroupBuckets.get(expKey);
                    if (backupValve != null) {
                        backupValve.setVariation(variationSet);
                        com.alibaba.wireless.valve.util.Log.i("7101", "返回本地命中实验组", namespace, groupId, bucketId, activity);
                        return backupValve;
                    }
                }

                // 3.2 GroupHashMap 按分组key的取值获取
                if (expGroupBuckets instanceof GroupHashMap) {
                    GroupHashMap groupHashMap = (GroupHashMap) expGroupBuckets;
                    String key = groupHashMap.getGroupKey();
                    // A missing variation, or one with no string value, yields an empty value, so
                    // the lookup key ends in "_".
                    String value = variationSet.getVariation(key) != null ? variationSet.getVariation(key).getValueAsString("") : "";
                    // For example groupId "g", namespace "ns", group key "color" and value "red"
                    // give "g_ns_color_red".
                    bucketId = groupId + "_" + namespace + "_" + key + "_" + value;
                    IGroup valve = groupHashMap.get(bucketId);
                    if (valve != null) {
                        valve.setVariation(variationSet);
                        com.alibaba.wireless.valve.util.Log.i("7101", "返回本地命中实验组", namespace, groupId, bucketId, activity);
                        return valve;
                    }
                }

                // 4.本地无该实验组
                com.alibaba.wireless.valve.util.Log.e("7002", "本地无该实验组", namespace, groupId, bucketId, activity);
            } else {
                // Also reached when the activation returns null, since instanceof fails; the
                // backup entry is still tried below.
                com.alibaba.wireless.valve.util.Log.e("7000", "未命中实验", namespace, groupId, null, activity);
            }

            // 5.使用backup兜底
            if (expGroupBuckets != null && expGroupBuckets.containsKey("backup")) {
                // Written by put(VariationReader) for enabled groups, so with several enabled
                // groups the last one registered is returned.
                IGroup backupValve = expGroupBuckets.get("backup");
                if (backupValve != null) {
                    backupValve.setVariation(variationSet);
                    com.alibaba.wireless.valve.util.Log.i("7102", "返回本地兜底实验组", namespace, groupId, "backup", activity);
                    return backupValve;
                }
            }

            // 6.返回空
            com.alibaba.wireless.valve.util.Log.e("7003", "本地无兜底实验组", namespace, groupId, null, activity);

            // Debug builds show a toast in place of silently returning null.
            if (debugEnabled) {
                ToastUtils.showToastSafe(
                        0,
                        "本地无命中实验组:" + com.alibaba.wireless.valve.util.Log.getId(namespace, groupId, null),
                        false);
            }
            return null;
        }

        // Reached when the key was never registered or maps to null.
        com.alibaba.wireless.valve.util.Log.e("7001", "本地无该实验", namespace, groupId, null, activity);
        if (debugEnabled) {
            ToastUtils.showToastSafe(
                    0,
                    "本地无该实验:" + com.alibaba.wireless.valve.util.Log.getId(namespace, groupId, null),
                    false);
        }
        return null;
    }

    @Nullable
    public static String getValue(@NonNull String namespace, @NonNull String groupId, @NonNull String valueKey, @Nullable String defaultValue) {
        // Activates with no activity object.
        IGroup iGroup = activateGroup(null, namespace, groupId);
        // A null result or a group that is not a VariationReader falls through to defaultValue.
        if (iGroup instanceof VariationReader) {
            String value = ((VariationReader) iGroup).getString(valueKey, defaultValue);
            String.format("getValueWithCache: EVO.isInitialized() = %b %s.%s.%s=%s default = %s", EVO.isInitialized(), namespace, groupId, valueKey, value, defaultValue);
            return value;
        }

        return defaultValue;
    }

    /**
     * 初始化EVO并收集设备参数，已初始化时不做处理
     */
    public static void initialize(Application context, boolean debugEnabled, UTABEnvironment environment) {
        // A second call is ignored entirely, including its debugEnabled flag and environment.
        if (EVO.isInitialized()) {
            return;
        }

        ExperimentManager2.debugEnabled = debugEnabled;

        // Starts asynchronously in pull mode, so EVO may still be initializing when this method
        // returns.
        EVO.initializeAsync(context, UTABTest.newConfigurationBuilder()
                .setDebugEnable(debugEnabled)
                .setEnvironment(environment)
                .setMethod(UTABMethod.Pull)
                .create());

        // Device info is collected right away, without waiting for the asynchronous start.
        initDeviceInfo(context);
    }

    public static void initBeforeExperiment(Context context) {
        EVO.initBeforeExperimentTask(context);
    }

    public static void initDeviceInfo(Context context) {
        // A non-empty map means the info was already collected. If getPackageInfo throws, nothing
        // is stored and a later call tries again.
        if (!commonParams.isEmpty()) {
            return;
        }

        try {
            Context appContext = context.getApplicationContext();
            PackageInfo appInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);

            // The SDK level is stored as an Integer; the other values are strings or whatever
            // their getters return.
            commonParams.put("osVersion", Build.VERSION.SDK_INT);
            commonParams.put("appVersion", appInfo.versionName);
            commonParams.put("brand", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());
            commonParams.put("device", Build.DEVICE);
            commonParams.put("deviceLevel", String.valueOf(com.ali.alihadeviceevaluator.e.a()));
            commonParams.put("utdid", UTDevice.getUtdid(context));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init error: " + e.getMessage());
        }
    }

    @Deprecated
    public static void put(IGroup group, String component, String module, String groupId) {
        // Component and module form the experiment key; groupId becomes the inner key exactly as
        // given.
        String expKey = ABUtils.generateExperimentKey(component, module);

        Map<String, IGroup> buckets;
        if (experimentGroups.containsKey(expKey) && experimentGroups.get(expKey) != null) {
            buckets = experimentGroups.get(expKey);
        } else {
            // A plain HashMap skips the group-key lookup in activateGroup. Whichever put first
            // creates the map for a key decides its type, and later puts reuse it.
            buckets = new HashMap<>();
            experimentGroups.put(expKey, buckets);
        }

        if (buckets != null) {
            // 控制台上报覆盖被覆盖点
            if (buckets.containsKey(groupId)) {
                com.alibaba.wireless.valve.util.Log.i("7100", "实验组被覆盖", component, module, groupId, null);
            }
            // A group with the same id replaces the earlier one after the overwrite is logged.
            buckets.put(groupId, group);
        }
    }

    /**
     * 用于本地缓存实验组
     */
    public static void put(VariationReader defaultGroup) {
        String expKey = ABUtils.generateExperimentKey(defaultGroup.namespace, defaultGroup.module);

        Map<String, IGroup> buckets;
        // An existing map is reused as is, so the tag of a later group never changes the group key
        // of a GroupHashMap created earlier.
        if (experimentGroups.containsKey(expKey) && experimentGroups.get(expKey) != null) {
            buckets = experimentGroups.get(expKey);
        } else {
            // 所有的都共用一个key
            buckets = new GroupHashMap(defaultGroup.tag);
            experimentGroups.put(expKey, buckets);
        }

        if (buckets != null) {
            // GroupHashMap 处理
            String bucketId = defaultGroup.getGroupId();

            // 控制台上报覆盖被覆盖点
            if (buckets.containsKey(bucketId)) {
                com.alibaba.wireless.valve.util.Log.i("7100", "实验组被覆盖", defaultGroup.namespace, defaultGroup.module, bucketId, null);
            }
            // Stored under the group's own id, which is the composite id that the group-key lookup
            // in activateGroup builds.
            buckets.put(bucketId, defaultGroup);

            // Enabled groups also become the backup entry, replacing any previous one.
            if (defaultGroup.isEnabled()) {
                if (buckets.containsKey("backup")) {
                    com.alibaba.wireless.valve.util.Log.i("7100", "实验组被覆盖", defaultGroup.namespace, defaultGroup.module, "backup", null);
                }
                buckets.put("backup", defaultGroup);
            }
        }
    }

    @Deprecated
    public static void put(String component, String module, String... groupIds) {
        // 不做任何处理
    }

    @Deprecated
    public static void put(IGroupD group) {
        // Delegates with the group's component, module and group id.
        put(group, group.getComponent(), group.getModule(), group.getGroupId());
    }

    public static void put(DefaultVariationGroup group) {
        String expKey = ABUtils.generateExperimentKey(group.namespace, group.module);
        // Replaces the whole inner map, so any groups registered earlier for this experiment key
        // are dropped. The new map holds only this group, stored under the experiment key.
        Map<String, IGroup> buckets = new GroupHashMap();
        buckets.put(expKey, group);
        experimentGroups.put(expKey, buckets);
    }

    @Nullable
    public static <T extends IGroup> T get(String groupId, String groupName) {
        // The first argument is passed as the namespace and the second as the group id, with no
        // activity.
        return get(groupId, groupName, null);
    }

    @Nullable
    public static <T extends IGroup> T get(String namespace, String groupId, Object activity) {
        // The cast is unchecked; if the group is the wrong type, the ClassCastException appears
        // where the caller assigns the result.
        return (T) activateGroup(activity, namespace, groupId);
    }
}
