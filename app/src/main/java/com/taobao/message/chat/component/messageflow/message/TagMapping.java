/*
 * Caches chat member tag display settings from remote configuration, keyed by tag title. initCache
 * requests a single config entry and, when the data arrives, parses its JSON array into the static
 * map. getTagInfo reads that map and returns null until the load has filled it.
 */
package com.taobao.message.chat.component.messageflow.message;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagMapping {
    /**
     * Shared by all callers; it is filled only by the initCache callback and never cleared, so a
     * later load adds or replaces entries.
     */
    private static Map<String, TagConfigInfo> sTagMapping = new HashMap<>();
    private static String DOMAIN = "mpmBusinessSwitch";
    private static String CONFIG_ID = "chatMemberTagConfig";
    private static String TAG = "TagMapping";

    public static void initCache() {
        FetchStrategy fetchStrategy = FetchStrategy.REMOTE_WHILE_INVALID_LOCAL;
        // The fetch uses REMOTE_WHILE_INVALID_LOCAL; on failure it only logs "code|message",
        // leaving the map as it was.
        ConfigMgr.getGlobalConfigMgr().getConfigBiz().getConfigs(DOMAIN, Collections.singletonList(CONFIG_ID), fetchStrategy, null, new DataCallback<Map<String, BizConfigInfo>>() {
            @Override
            public void onData(Map<String, BizConfigInfo> stringBizConfigInfoMap) {
                if (stringBizConfigInfoMap != null && stringBizConfigInfoMap.containsKey(CONFIG_ID)) {
                    BizConfigInfo bizConfigInfo = stringBizConfigInfoMap.get(CONFIG_ID);
                    if (bizConfigInfo != null && !TextUtils.isEmpty(bizConfigInfo.getData())) {
                        List<TagConfigInfo> tagConfigInfoList = JSON.parseArray(bizConfigInfo.getData(), TagConfigInfo.class);
                        if (!CollectionUtil.isEmpty(tagConfigInfoList)) {
                            for (TagConfigInfo configInfo : tagConfigInfoList) {
                                // Entries with the same title overwrite each other, so the last
                                // one in the array wins; a null title becomes a null key.
                                sTagMapping.put(configInfo.title, configInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                MessageLog.e(TAG, errorCode + "|" + errorMsg);
            }
        });
    }


    public static TagConfigInfo getTagInfo(String title) {
        // An empty map short-circuits to null, and an unknown title also yields null.
        if (!CollectionUtil.isEmpty(sTagMapping)) {
            return sTagMapping.get(title);
        }
        return null;
    }

    /**
     * The field names must match the JSON keys that fastjson maps onto this class.
     */
    public static class TagConfigInfo {
        public String title;
        public String iconURL;
        public String titleColor;
        public String iconType;
    }
}
