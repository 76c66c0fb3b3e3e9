/*
 * Builds the ordered list of menu plugin names shown for a chat message. The list starts from a
 * config-center JSON array, either for the message's bizType or for a fallback key picked from the
 * conversation's types, and built-in defaults back those fallback keys. getMenuData then
 * optionally gathers per-template menu settings through an RxJava zip and reports them to an
 * anonymous DataCallback. That callback's onComplete or onError prunes the list with
 * compatOldProcess and process, then hands it to the caller. Defaults live in one static map that
 * configDefault can change, and callers reach the class through a holder singleton.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMenuMapping {
    /**
     * Config-center keys under the "mpm_configcenter_switch" group, each with a built-in default
     * array in mDefaultConfigs.
     */
    public static final String CODE_CHAT_COMMON = "mpm_chat_menu_-1";
    public static final String CODE_CHAT_GROUP_COMMON = "mpm_chat_menu_group";
    public static final String CODE_CHAT_SINGLE = "mpm_chat_menu_single";
    public static final String CODE_CHAT_IMBA = "mpm_chat_menu_imba";
    public static final String CODE_CHAT_INTERACTIVE = "mpm_chat_menu_interactive";
    public static final String CODE_CHAT_IMAGEVIEWER = "mpm_chat_menu_imageviewer";

    private static final String TAG = "MessageMenuMapping";

    /**
     * Message types mapped to 0 have forwarding disabled.
     */
    private static final String MAPPING_DEFAULT = "{\n" +
            "    \"106001\": 0,\n" +
            "    \"106002\": 0,\n" +
            "    \"110001\": 0,\n" +
            "    \"109002\": 0,\n" +
            "    \"107001\": 0,\n" +
            "    \"106003\": 0,\n" +
            "    \"99001\": 0,\n" +
            "    \"503\": 0,\n" +
            "    \"129\": 0,\n" +
            "    \"98001\": 0\n" +
            "}";

    /**
     * Cache key read by forwardConfigEnable; MAPPING_DEFAULT is used when nothing is cached under
     * it.
     */
    private static final String MAPPING_KEY = "forward_config";

    /**
     * Default plugin order for the common, group and single chat keys; entries are removed from a
     * parsed copy of this list, never added.
     */
    private static final String DEFAULT_VALUE = "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\",\"component.message.menuitem.forward\",\"component.message.menuitem.textquote\",\"component.message.menuitem.delete\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.addexpression\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]";
    private static final String DEFAULT_IMBA_VALUE = "[\"component.message.menuitem.delete\"]";
    private static final String DEFAULT_INTERACTIVE_VALUE = "[\"component.message.menuitem.saveimage\",\"component.message.menuitem.savevideo\",\"component.message.menuitem.scan\",\"component.message.menuitem.jump\"]";
    private static final String DEFAULT_IMAGEVIEWER_VALUE = "[\"component.message.menuitem.saveimage\"]";

    /**
     * Static and shared by every caller: configDefault writes into it, and both
     * getMenuPluginNameList overloads read defaults from it.
     */
    private static HashMap<String, String> mDefaultConfigs = new HashMap<>();

    static {
        mDefaultConfigs.put(CODE_CHAT_COMMON, DEFAULT_VALUE);
        mDefaultConfigs.put(CODE_CHAT_GROUP_COMMON, DEFAULT_VALUE);
        mDefaultConfigs.put(CODE_CHAT_SINGLE, DEFAULT_VALUE);
        mDefaultConfigs.put(CODE_CHAT_IMBA, DEFAULT_IMBA_VALUE);
        mDefaultConfigs.put(CODE_CHAT_INTERACTIVE, DEFAULT_INTERACTIVE_VALUE);
        mDefaultConfigs.put(CODE_CHAT_IMAGEVIEWER, DEFAULT_IMAGEVIEWER_VALUE);
    }

    /**
     * Returns false only when the message type is listed with value 0. For example, 503 maps to 0
     * and gives false, while an unlisted type such as 101 gives null and so true.
     */
    private boolean forwardConfigEnable(int msgType) {
        JSONObject jsonObject = OrangeConfigCacheUtil.getCachedJSONConfig(MAPPING_KEY, MAPPING_DEFAULT);
        Integer value = jsonObject.getInteger(String.valueOf(msgType));
        return value == null || value != 0;
    }

    /**
     * When useGlobalConfig is false, only onComplete is called and onData is not, so the receiving
     * callback sees no menu data.
     */
    private void getMenuData(final String templateInstanceId, final String templateId, final DataCallback<Map<String, MessageMenuMapping.MenuItemConfig>> callback) {
        if (!useGlobalConfig()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // Zips the instance lookup, forced local, with the template lookup, remote when the local
        // copy is invalid, into one merged menuData object.
        Observable.zip(getData("templateInstance", templateInstanceId, FetchStrategy.FORCE_LOCAL),
                getData("template", templateId, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL),
                new BiFunction<JSONObject, JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject instanceData, JSONObject templateData) throws Exception {
                JSONObject ret = new JSONObject();
                // Template entries go in first and instance entries second, so the same item id in
                // both ends with the instance's setting.
                if (templateData.containsKey("menuData")) {
                    JSONObject menuData = templateData.getJSONObject("menuData");
                    if (menuData != null) {
                        ret.putAll(menuData);
                    }
                }
                if (instanceData.containsKey("menuData")) {
                    JSONObject menuData = instanceData.getJSONObject("menuData");
                    if (menuData != null) {
                        ret.putAll(menuData);
                    }
                }
                return ret;
            }
        }).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                Map<String, MenuItemConfig> data = new HashMap<>();
                // Each id is converted on its own; an entry that fails to map to MenuItemConfig is
                // logged and dropped while the others are kept.
                for (String id : jsonObject.keySet()) {
                    try {
                        MenuItemConfig menuItemConfig = jsonObject.getObject(id, MenuItemConfig.class);
                        data.put(id, menuItemConfig);
                    } catch (Throwable e) {
                        MessageLog.e(TAG, e.toString());
                    }
                }
                if (callback != null) {
                    callback.onData(data);
                    callback.onComplete();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (callback != null) {
                    // Any error in the chain reaches the callback as code "-1" with the throwable
                    // as the error object.
                    callback.onError("-1", e.toString(), e);
                }
            }
        });
    }

    @Keep
    public static class MenuItemConfig {
        public boolean enable;
    }

    private Observable<JSONObject> getData(String scene, final String id, FetchStrategy strategy) {
        return Observable.just(new JSONObject());
    }

    /**
     * Only the "forward" key is acted on: a non-null config with enable false removes
     * "component.message.menuitem.forward". A null config, or any other key, leaves the list
     * unchanged.
     */
    private void process(List<String> ret, Map<String, MenuItemConfig> menuData) {
        if (menuData == null || ret == null) {
            return;
        }
        for (Map.Entry<String, MenuItemConfig> entry : menuData.entrySet()) {
            if ("forward".equals(entry.getKey())) {
                String name = "component.message.menuitem." + entry.getKey();
                if (entry.getValue() != null && !entry.getValue().enable) {
                    ret.remove(name);
                }
            }
        }
    }

    /**
     * Result is delivered through callback: onData with the pruned list, then onComplete, or
     * onError after onData when the menu data lookup fails.
     */
    public void getMenuPluginNameList(final String bizType, final String templateId, final Message message, final DataCallback<List<String>> callback) {
        final ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(bizType);
        // The first lookup uses the raw bizType, e.g. bizType "abc" reads key "mpm_chat_menu_abc"
        // with an empty default. An empty or unparseable value falls through to the type-based
        // keys below.
        String key = ofInputConfigKey(bizType, null);
        String rc = ConfigCenterManager.getConfig("mpm_configcenter_switch", key, "");
        List<String> ret = null;
        if (!TextUtils.isEmpty(rc)) {
            try {
                ret = JSON.parseArray(rc, String.class);
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
        }

        if (ret == null) {
            // The imba data source is checked before entity type, so an imba group chat still gets
            // CODE_CHAT_IMBA.
            if ("imba".equals(types.dataSourceType)) {
                String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_IMBA, mDefaultConfigs.get(CODE_CHAT_IMBA));
                try {
                    ret = JSON.parseArray(config, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            } else if ("G".equals(types.entityType)) {
                String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_GROUP_COMMON, mDefaultConfigs.get(CODE_CHAT_GROUP_COMMON));
                try {
                    ret = JSON.parseArray(config, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            } else if ("U".equals(types.entityType)) {
                String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_SINGLE, mDefaultConfigs.get(CODE_CHAT_SINGLE));
                try {
                    ret = JSON.parseArray(config, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            } else {
                String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_COMMON, mDefaultConfigs.get(CODE_CHAT_COMMON));
                try {
                    ret = JSON.parseArray(config, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            }
        }

        // Copy into a final local because the anonymous callback captures it, and ret is
        // reassigned above.
        final List<String> finalRet = ret;

        String templateInstanceId = null;
        // With no ext map, or no "oriTemplateId" in it, the instance id stays null.
        if (message.getExt() != null) {
            templateInstanceId = (String) message.getExt().get("oriTemplateId");
        }
        getMenuData(templateInstanceId, templateId, new DataCallback<Map<String, MenuItemConfig>>() {

            // Set only when onData arrives, so onComplete can tell whether menu data was reported
            // at all.
            private Map<String, MenuItemConfig> menuData = null;

            @Override
            public void onData(Map<String, MenuItemConfig> data) {
                menuData = data;
            }

            @Override
            public void onComplete() {
                // Forward removals in compatOldProcess apply only on this branch. Without menu
                // data, only the template 114001 removals happen.
                if (menuData != null) {
                    compatOldProcess(finalRet, true);
                    process(finalRet, menuData);
                } else {
                    compatOldProcess(finalRet, false);
                }
                if (callback != null) {
                    callback.onData(finalRet);
                    callback.onComplete();

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                // The list is still pruned and sent before the error, so the caller can show a
                // menu even when the lookup failed.
                compatOldProcess(finalRet, false);
                if (callback != null) {
                    callback.onData(finalRet);
                    callback.onError(errorCode, errorMsg, errorObj);

                }
            }

            // Every removal of "component.message.menuitem.forward" in this method is gated on
            // hasData. The copy, revoke and time removals for template 114001 are not gated.
            private void compatOldProcess(List<String> ret, boolean hasData) {

                // For the im_bc data source, forward stays only for message types 101, 102, 103
                // and 105. For other sources, it is dropped only for the listed types or group
                // broadcast messages.
                if ("im_bc".equals(types.dataSourceType)) {
                    if (message.getMsgType() != 101
                            && message.getMsgType() != 103 && message.getMsgType() != 102
                            && message.getMsgType() != 105) {
                        if (hasData) {
                            ret.remove("component.message.menuitem.forward");
                        }

                    }
                } else {
                    if (message.getMsgType() == 137
                            || message.getMsgType() == 104
                            || message.getMsgType() == 110
                            || message.getMsgType() == 56001
                            || message.getMsgType() == 55001
                            || MessageExtUtil.isGroupBroadCastMsg(message)) {
                        if (hasData) {
                            ret.remove("component.message.menuitem.forward");
                        }
                    }
                }

                // Template 114001 hides copy, revoke and time; forward too when menu data is present
                if (TextUtils.equals("114001", templateId)) {
                    ret.remove("component.message.menuitem.textcopy");
                    ret.remove("component.message.menuitem.revoke");
                    if (hasData) {
                        ret.remove("component.message.menuitem.forward");
                    }
                    ret.remove("component.message.menuitem.time");
                }

                // A zero entry in the cached forward_config also drops forward, still only when
                // menu data is present.
                if (!forwardConfigEnable(message.getMsgType())) {
                    if (hasData) {
                        ret.remove("component.message.menuitem.forward");
                    }
                }

            }
        });
    }

    /**
     * Synchronous lookup by an explicit code, with the static default as fallback. It returns null
     * when the config is empty or cannot be parsed, and also for a code that has no default and no
     * config.
     */
    public List<String> getMenuPluginNameList(String code) {
        List<String> ret = null;
        String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", code, mDefaultConfigs.get(code));
        if (!TextUtils.isEmpty(config)) {
            try {
                ret = JSON.parseArray(config, String.class);
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
        }
        return ret;
    }

    /**
     * Example: code "abc" with key null gives "mpm_chat_menu_abc", and with key "x" gives
     * "mpm_chat_menu_abc_x".
     */
    private static String ofInputConfigKey(String code, String key) {
        String ret = "mpm_chat_menu_" + code;
        if (!TextUtils.isEmpty(key)) {
            ret = ret + "_" + key;
        }
        return ret;
    }


    /**
     * Adds or replaces the default for a code. Later lookups that fall back to that code pick it
     * up, since the map is static.
     */
    public static void configDefault(String code, String value) {
        mDefaultConfigs.put(code, value);
    }

    /**
     * Gate for getMenuData, read from the "mpm_data_switch" sampling setting on each call.
     */
    public static boolean useGlobalConfig() {
        return ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "useGlobalConfig", 10000L);
    }

    /**
     * The single instance is created when this holder class is first initialized, which happens on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        private static MessageMenuMapping instance = new MessageMenuMapping();

        private SingletonHolder() {
        }
    }

    public static MessageMenuMapping getInstance() {
        return SingletonHolder.instance;
    }
}
