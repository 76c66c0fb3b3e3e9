/*
 * Builds the list of long-press menu items for a message. Built-in items come from registry
 * strings matched against the data source and are kept by action in registration order. Two
 * configs, the template instance (local only) and the template (fetched remotely when the local
 * copy is invalid), are zipped, and their menuData maps are merged, with instance keys overriding
 * template keys. Each merged entry becomes a MenuItemConfig, and any built-in item whose action
 * maps to a disabled config is dropped. The returned observable emits a single list.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.regular.Registry;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取菜单配置信息
 */
public class MessageMenuFetcher {

    private static final String TAG = "MessageMenuSource";
    private static final String REG_KEY_MENU = "chat.longclickmenu.config";

    /**
     * Emits exactly one JSONObject: the parsed data stored under configId in the given domain. It
     * emits an empty object instead when configId is empty, when the fetch errors, when it
     * completes without usable data, or when parsing fails.
     */
    private static Observable<JSONObject> getData(final String domain, final String configId, FetchStrategy fetchStrategy) {
        if (TextUtils.isEmpty(configId)) {
            return Observable.just(new JSONObject());
        }
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                // The callback may deliver data before completing; first() keeps only the first
                // parsed object and supplies the empty default if none arrives.
                ConfigMgr.getGlobalConfigMgr().getConfigBiz().getConfigs(domain, Collections.singletonList(configId), fetchStrategy, null,
                        new DataCallback<Map<String, BizConfigInfo>>() {
                    @Override
                    public void onData(Map<String, BizConfigInfo> stringBizConfigInfoMap) {
                        if (stringBizConfigInfoMap != null) {
                            BizConfigInfo bizConfigInfo = stringBizConfigInfoMap.get(configId);
                            JSONObject jsonObject = null;
                            if (bizConfigInfo != null && bizConfigInfo.getData() != null) {
                                // A parse failure is swallowed and leaves jsonObject null, so this
                                // delivery emits nothing.
                                try {
                                    jsonObject = JSON.parseObject(bizConfigInfo.getData());
                                } catch (Throwable throwable) {
                                }
                            }
                            if (jsonObject != null) {
                                emitter.onNext(jsonObject);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object object) {
                        MessageLog.e(TAG, errorCode + "|" + errorMsg);
                        // Errors are logged and turned into completion, so downstream sees the
                        // empty default rather than an error, and the zip still emits.
                        emitter.onComplete();
                    }
                });
            }
        }).first(new JSONObject()).toObservable();
    }

    public static Observable<List<MessageMenuItem>> fetchMenuData(Map<String, Object> dataSource) {
        final String instanceId = ValueUtil.getString(dataSource, "instanceId");
        final String templateId = ValueUtil.getString(dataSource, "templateId");
        // Registered menu definitions that match the data source, each a JSON string for one
        // MessageMenuItem.
        List<String> menuRegStrs = Registry.match(REG_KEY_MENU, dataSource);
        // Insertion order decides the final menu order. A later item with the same action replaces
        // the earlier value but keeps its original position.
        final Map<String, MessageMenuItem> appMenuItem = new LinkedHashMap<>();

        // 1. 注册的内置菜单项
        if (!CollectionUtil.isEmpty(menuRegStrs)) {
            for (String regStr : menuRegStrs) {
                try {
                    MessageMenuItem item = JSON.parseObject(regStr, MessageMenuItem.class);
                    // Items lacking an action, icon or name are logged and skipped; a parse
                    // exception skips only that one string.
                    if (item != null && !TextUtils.isEmpty(item.action)
                            && !TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.name)) {
                        appMenuItem.put(item.action, item);
                    } else {
                        MessageLog.d(TAG, "exception item: " + JSON.toJSONString(item));
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return Observable.zip(getData("templateInstance", instanceId, FetchStrategy.FORCE_LOCAL)
                , getData("template", String.valueOf(templateId),
                        FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                , new BiFunction<JSONObject, JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject insJsonObj, JSONObject tmpJsonObj) throws Exception {
                // Template menuData is copied first and instance menuData second, so the instance
                // wins on a shared key. For example, template {copy:{enable:true}} merged with
                // instance {copy:{enable:false}} leaves copy disabled.
                JSONObject result = new JSONObject();
                if (tmpJsonObj.containsKey("menuData")) {
                    JSONObject menuData = tmpJsonObj.getJSONObject("menuData");
                    if (menuData != null) {
                        result.putAll(menuData);
                    }
                }
                if (insJsonObj.containsKey("menuData")) {
                    JSONObject menuData = insJsonObj.getJSONObject("menuData");
                    if (menuData != null) {
                        result.putAll(menuData);
                    }
                }
                return result;
            }
        }).map(new Function<JSONObject, Map<String, MessageMenuMapping.MenuItemConfig>>() {
            @Override
            public Map<String, MessageMenuMapping.MenuItemConfig> apply(JSONObject jsonObject) throws Exception {
                Map<String, MessageMenuMapping.MenuItemConfig> config = new HashMap<>();
                for (String k : jsonObject.keySet()) {
                    try {
                        // An entry that fails to convert is logged and left out, so it cannot
                        // disable any item.
                        config.put(k, jsonObject.getObject(k, MessageMenuMapping.MenuItemConfig.class));
                    } catch (Throwable throwable) {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }
                return config;
            }
        }).map(new Function<Map<String, MessageMenuMapping.MenuItemConfig>, List<MessageMenuItem>>() {
            @Override
            public List<MessageMenuItem> apply(Map<String, MessageMenuMapping.MenuItemConfig> menuItemConfigMap) throws Exception {
                List<MessageMenuItem> result = new ArrayList<>();
                List<String> excludedItems = new ArrayList<>();

                for (Map.Entry<String, MessageMenuMapping.MenuItemConfig> entry : menuItemConfigMap.entrySet()) {
                    // Only an action with a present config whose enable is false is excluded; a
                    // null config or an enabled one keeps the item.
                    if (entry.getValue() == null || entry.getValue().enable) {
                        continue;
                    }
                    excludedItems.add(entry.getKey());
                }
                // Output is only the built-in items, in registration order, minus the excluded
                // actions, so config keys cannot add items. For example, built-ins copy, delete
                // and forward with delete disabled yield [copy, forward].
                for (String item : appMenuItem.keySet()) {
                    if (!excludedItems.contains(item)){
                        result.add(appMenuItem.get(item));
                    }
                }
                return result;
            }
        });
    }
}
