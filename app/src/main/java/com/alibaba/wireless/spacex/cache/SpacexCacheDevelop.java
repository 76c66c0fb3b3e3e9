/*
 * Static, deprecated helpers that dump cached config and the raw Orange strategy entries for
 * developers to inspect. They read the Orange group named by SpacexConfig, list each business
 * group's store directory through FileUtil, and load entries through CacheCenter's index and
 * config caches. Results are LinkedHashMaps or strings shaped for display. When the Orange group
 * has no configs, each method returns a fixed placeholder instead of failing.
 */
package com.alibaba.wireless.spacex.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.util.FileUtil;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开发者使用
 */
public class SpacexCacheDevelop {
    /**
     * 获取所有内存中的值
     *
     * @return 内存中的值
     */
    @Deprecated
    public static Map<String, JSONObject> getAllInMemory() {

        // LinkedHashMap keeps entries in the order they were read, which is the order they are
        // shown.
        Map<String, JSONObject> innerMap = new LinkedHashMap<>();

        // Flattens group → key → model into one map keyed by bizDataKey; two models with the same
        // bizDataKey leave only the last one read.
        for (Map.Entry<String, ConcurrentHashMap<String, ConfigDataModel>> entryGroup : CacheCenter.getInstance().configCache.mConfigMap.entrySet()) {
            for (Map.Entry<String, ConfigDataModel> entry : entryGroup.getValue().entrySet()) {
                innerMap.put(entry.getValue().getBizDataKey(), (JSONObject) JSON.toJSON(entry.getValue()));
            }
        }

        return innerMap;
    }

    /**
     * 获取线上组
     *
     * @return 线上组
     */
    @Deprecated
    private static List<GroupIndexModel> getOnlineGroups() {
        // With no Orange configs for the group, the bundled default array is used and an empty
        // default yields null. An Orange map without an "online" entry yields null too.
        Map<String, String> onlineMap = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if (onlineMap == null) {
            String defJson = SpacexConfig.getDefaultOrangeConf();
            if (TextUtils.isEmpty(defJson)) {
                return null;
            } else {
                // The bundled default is a JSON array of group index models, parsed directly into
                // the list.
                return JSON.parseArray(defJson, GroupIndexModel.class);
            }
        }
        OnlineOrangeConfig onlineConfig = JSON.parseObject(onlineMap.get("online"), OnlineOrangeConfig.class);
        return onlineConfig == null ? null : onlineConfig.groups;
    }

    /**
     * 获取灰度组
     *
     * @return 灰度组
     */
    @Deprecated
    private static List<GroupIndexModel> getGrayGroups() {
        // Unlike the online groups, there is no bundled default here; a missing Orange group gives
        // null.
        Map<String, String> onlineMap = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if (onlineMap == null) {
            return null;
        }
        GrayOrangeConfig grayConfig = JSON.parseObject(onlineMap.get("gray"), GrayOrangeConfig.class);
        return grayConfig == null ? null : grayConfig.groups;
    }

    /**
     * 获取线上组中的所有值
     *
     * @return 所有值
     */
    @Deprecated
    public static Map<String, JSONObject> getAllOnlineInCache() {
        Map<String, JSONObject> innerMap = new LinkedHashMap<>();
        List<GroupIndexModel> onlineList = getOnlineGroups();
        if (onlineList == null) {
            // With no online groups the result is one entry, "online" → {"value":"online default
            // isEmpty"}.
            innerMap.put("online", (JSONObject) JSONObject.parse("{\"value\":\"" + "online" + " default isEmpty" + "\"}"));
            return innerMap;
        }
        for (GroupIndexModel groupModel : onlineList) {
            // Each file in the group's directory becomes one entry: the file named "index" is read
            // through the index cache and stored as "<bizGroup>:索引", and any other file is read
            // through the config cache by its file name and stored under the model's bizDataKey.
            String onlineRootStr = FileUtil.getStorePath(groupModel.bizGroup);
            File[] files = FileUtil.getFileList(onlineRootStr);
            if (null != files && files.length > 0) {
                for (File onlineFile : files) {
                    if ("index".equals(onlineFile.getName())) {
                        GroupIndexModel indexModel = CacheCenter.getInstance().indexCache.getConfigDataLocal(groupModel.bizGroup);
                        innerMap.put(groupModel.bizGroup + ":索引", (JSONObject) JSON.toJSON(indexModel));
                    } else {
                        ConfigDataModel model = CacheCenter.getInstance().configCache.getConfigDataLocal(groupModel.bizGroup, onlineFile.getName());
                        innerMap.put(model.getBizDataKey(), (JSONObject) JSON.toJSON(model));
                    }
                }
            } else {
                // A missing or empty directory is shown as an empty object; for example bizGroup
                // "home" gives the key "home空".
                innerMap.put(groupModel.bizGroup + "空", new JSONObject());
            }
        }
        return innerMap;
    }

    @Deprecated
    public static Map<String, JSONObject> getAllGrayInCache() {
        // Same walk as getAllOnlineInCache, but over the gray groups and with no bundled default.
        List<GroupIndexModel> grayList = getGrayGroups();
        Map<String, JSONObject> innerMap = new LinkedHashMap<>();
        if (grayList == null) {
            // Placeholder entry "gray" → {"value":"Gray default isEmpty"} when there are no gray
            // groups.
            innerMap.put("gray", (JSONObject) JSONObject.parse("{\"value\":\"" + "Gray default isEmpty" + "\"}"));
            return innerMap;
        }
        for (GroupIndexModel groupModel : grayList) {
            String grayRootStr = FileUtil.getStorePath(groupModel.bizGroup);
            File[] files = FileUtil.getFileList(grayRootStr);
            if (null != files && files.length > 0) {
                for (File grayFile : files) {
                    if ("index".equals(grayFile.getName())) {
                        GroupIndexModel indexModel = CacheCenter.getInstance().indexCache.getConfigDataLocal(groupModel.bizGroup);
                        innerMap.put(groupModel.bizGroup + ":索引", (JSONObject) JSON.toJSON(indexModel));
                    } else {
                        ConfigDataModel model = CacheCenter.getInstance().configCache.getConfigDataLocal(groupModel.bizGroup, grayFile.getName());
                        innerMap.put(model.getBizDataKey(), (JSONObject) JSON.toJSON(model));
                    }
                }
            } else {
                innerMap.put(groupModel.bizGroup + "空", new JSONObject());
            }
        }
        return innerMap;
    }

    /**
     * 获取策略值
     *
     * @return 策略值
     */
    @Deprecated
    public static String getStrategy() {
        // Reads the "gray" and "online" strategies, "null" for any missing; output is gray first, a newline,
        // then online.
        StringBuilder builder = new StringBuilder();
        Map<String, String> onlineMap = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if (onlineMap == null) {
            // Returned when the Orange group has no configs, so callers never see an empty string
            // here.
            return "default not have strategy";
        } else {
            GrayOrangeConfig grayOnlineModel = JSON.parseObject(onlineMap.get("gray"), GrayOrangeConfig.class);
            OnlineOrangeConfig onlineOrangeConfig = JSON.parseObject(onlineMap.get("online"), OnlineOrangeConfig.class);
            // StringBuilder appends a null as the text "null", so with both entries missing the
            // result is "null\nnull".
            builder.append(grayOnlineModel == null ? null : grayOnlineModel.strategy).append('\n').append(onlineOrangeConfig == null ? null : onlineOrangeConfig.strategy);
        }
        return builder.toString();
    }

    /**
     * @return 当前配置的是什么策略
     */
    @Deprecated
    public static String getConfigType() {
        // Only the presence of the Orange group is checked, not whether it holds "online" or
        // "gray" entries.
        if (OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName()) == null) {
            return "defualt";
        } else {
            return "orange";
        }
    }

    @Deprecated
    public static String getOnlineProtocol() {
        Map<String, String> onlineMap = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if (onlineMap == null) {
            // The text "null" marks a missing group; a group present without an "online" key
            // returns a real null instead.
            return "null";
        } else {
            return onlineMap.get("online");
        }
    }

    @Deprecated
    public static String getGrayProtocol() {
        Map<String, String> onlineMap = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if (onlineMap == null) {
            // As in getOnlineProtocol: "null" text for a missing group, a real null for a missing
            // "gray" key.
            return "null";
        } else {
            return onlineMap.get("gray");
        }
    }
}
