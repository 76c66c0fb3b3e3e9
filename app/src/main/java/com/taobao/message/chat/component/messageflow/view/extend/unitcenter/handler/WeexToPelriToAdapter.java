/*
 * Maps messages whose data carries a template URL (wxTplUrl) to numeric template ids, and prepares
 * the JSON their cards bind to. A single shared instance lazily loads a JSON config through
 * ConfigCenterManager, with DEFAULT_VALUE as the second argument. The config is split into a
 * URL-to-template-id table and a data-adapter table. weexUrl2TemplateId resolves the URL by exact
 * key or substring, caches the result and overwrites the view object's msgType when an id is
 * found. optuUiData then compares that msgType with the message's own type to choose between
 * rebuilding data from wxData and returning stored converted data. Both public entry points call
 * init first.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.mdc.dinamicx.util.DXJSONDataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeexToPelriToAdapter {

    /**
     * Set only when the config parses to a non-null object; until then every entry call retries
     * init.
     */
    private boolean isInit = false;
    private IOrangeConfigProvider orangeConfigProvider;
    /**
     * Config section of template URL to id, also written at runtime as a cache of looked-up URLs,
     * misses included as 0.
     */
    private JSONObject url2TemplateIdJsonObject;
    /**
     * Config section of template URL to a dot-separated path into the message data.
     */
    private JSONObject dataAdapterJsonObject;

    /**
     * Every listed URL maps to the same id, and dataAdapter is empty.
     */
    private static final String DEFAULT_VALUE = "{\n" +
            "    \"url2TemplateId\": {\n" +
            "        \"http://market.shop.example/app/chatting/feed-cards/mall_card?wh_ttid=native\": \"50001\",\n" +
            "        \"http://h5.shop.example/js/chatting/redPacketRain_\": \"50001\",\n" +
            "        \"https://market.shop.example/app/chatting/feed-cards/weitao?wh_ttid=native\": \"50001\",\n" +
            "        \"https://market.shop.example/app/chatting/feed-cards/ssr?wh_ttid=native\": \"50001\",\n" +
            "        \"http://market.shop.example/apps/market/interactchat/index.html?wh_ttid=native\": \"50001\",\n" +
            "        \"https://market.shop.example/apps/market/msgrax/card-a-1.html?wh_ttid=native\": \"50001\"\n" +
            "    },\n" +
            "    \"dataAdapter\": {}\n" +
            "}";

    private static final String ORANGE_NAME_WEEX2PELRITO = "weex2DinamicX";

    private static final WeexToPelriToAdapter instance = new WeexToPelriToAdapter();


    private static final String KEY_WXDATA = "wxData";

    private static final String KEY_WEEX_TPLURL = "wxTplUrl";
    private static final String KEY_URL_TEMPLATEID = "url2TemplateId";
    private static final String KEY_DATA_ADAPTER = "dataAdapter";

    private WeexToPelriToAdapter() {
    }

    public void init() {
        if (isInit) {
            return;
        }
        orangeConfigProvider = new IOrangeConfigProvider() {
            @Override
            public String getBusinessConfig(String configName, String version) {
                return ConfigCenterManager.getBusinessConfig(configName, version);
            }
        };
        String jsonText = orangeConfigProvider.getBusinessConfig(ORANGE_NAME_WEEX2PELRITO, DEFAULT_VALUE);
        JSONObject config = JSON.parseObject(jsonText);
        // A null parse leaves isInit false and both tables null, though the provider is already
        // set.
        if (config != null) {
            url2TemplateIdJsonObject = config.getJSONObject(KEY_URL_TEMPLATEID);
            dataAdapterJsonObject = config.getJSONObject(KEY_DATA_ADAPTER);
            isInit = true;
        }
    }

    private String inspectFinalUrl(String wxTplUrl) {
        if (wxTplUrl != null && wxTplUrl.startsWith("//")) {
            return "https:" + wxTplUrl;
        }
        return wxTplUrl;
    }

    public boolean isEnablePelriTo() {
        // With no provider, init has not yet succeeded, and PelriTo is treated as enabled.
        if (orangeConfigProvider == null) {
            return true;
        }
        String value = orangeConfigProvider.getBusinessConfig("enablePelriTo", "1");
        // Any other value, including null, disables it.
        if ("1".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the JSON a card binds to; init must run first so the provider and tables are
     * available.
     */
    public JSONObject optuUiData(Message message, MessageVO messageVO) {
        init();
        JSONObject originalJsonObject = DXJSONDataUtil.getMessageBasicData(message);
        // The rebuild path needs msgType to have been changed by weexUrl2TemplateId, and the raw
        // type must be one of the two listed.
        if (message.getMsgType() != messageVO.msgType && (message.getMsgType() == 110 || message.getMsgType() == 141)) {
            //下面是重新适配dataAdapter
            String wxTplUrl = originalJsonObject.getString(KEY_WEEX_TPLURL);
            if (orangeConfigProvider != null) {
                if (dataAdapterJsonObject != null) {
                    if (dataAdapterJsonObject != null) {
                        if (!dataAdapterJsonObject.keySet().isEmpty()) {
                            if (!TextUtils.isEmpty(wxTplUrl)) {
                                // For path "a.b.c", the loop walks into a, then into b, and copies
                                // b's c up to the top level as key c; a single segment "c" leaves
                                // the data unchanged.
                                String path = dataAdapterJsonObject.getString(wxTplUrl);
                                if (!TextUtils.isEmpty(path)) {
                                    String[] strArray = path.split("\\.");
                                    JSONObject _originalJsonObject = originalJsonObject;
                                    for (int i = 0; i < strArray.length; i++) {
                                        if (i != strArray.length - 1) {
                                            _originalJsonObject = _originalJsonObject.getJSONObject(strArray[i]);
                                            continue;
                                        }
                                        originalJsonObject.put(strArray[i], _originalJsonObject.get(strArray[i]));
                                    }
                                    return originalJsonObject;
                                }
                            }
                        }
                    }
                    // Reached when the adapter has no entry for this URL; wxData is stored as JSON
                    // text and parsed here.
                    JSONObject wxData = JSON.parseObject(originalJsonObject.getString(KEY_WXDATA));
                    String data = wxData.getString("wxData");
                    // With no inner wxData, the parsed object replaces the string in the message
                    // data. Otherwise the inner string is parsed too, and the outer wxData object
                    // is returned instead of the message data.
                    if (TextUtils.isEmpty(data)) {
                        originalJsonObject.put(KEY_WXDATA, wxData);
                        return originalJsonObject;
                    } else {
                        JSONObject dataJson = JSON.parseObject(data);
                        wxData.put("wxData", dataJson);
                        return wxData;
                    }
                }
            }
            // Without a provider, the basic data is returned unchanged.
            return originalJsonObject;

        } else {
            // Converted data is looked up under pelritoConvertData in local ext, then ext, then
            // the view map, and the first hit wins; the value is cast, so it must be a JSONObject.
            if (message.getLocalExt().containsKey("pelritoConvertData")) {
                return (JSONObject) message.getLocalExt().get("pelritoConvertData");
            } else if (message.getExt().containsKey("pelritoConvertData")) {
                return (JSONObject) message.getExt().get("pelritoConvertData");
            } else if (message.getViewMap().containsKey("pelritoConvertData")) {
                return (JSONObject) message.getViewMap().get("pelritoConvertData");
            } else {
                return originalJsonObject;
            }

        }

    }

    /**
     * Writes the template id for the message's wxTplUrl into messageVO.msgType, but only when the
     * id is non-zero.
     */
    public void weexUrl2TemplateId(Message message, MessageVO messageVO) {
        init();
        if (!isEnablePelriTo()) {
            return;
        }
        if (orangeConfigProvider != null) {
            if (url2TemplateIdJsonObject != null) {
                Message cloneMessage = message;
                // Serializing and reparsing the original data yields a JSONObject whatever its
                // runtime type.
                JSONObject originalJsonObject = JSON.parseObject(JSON.toJSONString(cloneMessage.getOriginalData()));
                String wxTplUrl = originalJsonObject.getString(KEY_WEEX_TPLURL);
                if (wxTplUrl == null) {
                    return;
                }
                int templateId = 0;
                Set<String> urls = url2TemplateIdJsonObject.keySet();
                // An earlier miss cached as 0 also counts as an exact hit, so the substring scan
                // runs at most once per URL.
                if (url2TemplateIdJsonObject.containsKey(wxTplUrl)) {
                    templateId = url2TemplateIdJsonObject.getInteger(wxTplUrl);
                } else {
                    HashMap<String, Integer> matchHitMap = null;
                    // Each config key is tested as a substring of the URL, and the last match in
                    // iteration order decides; if keys with ids 5 then 0 both match, templateId
                    // ends as 0.
                    for (String key : urls) {
                        if (key != null) {
                            boolean match = wxTplUrl.contains(key);
                            if (match) {
                                templateId = url2TemplateIdJsonObject.getIntValue(key);
                                if (templateId != 0) {
                                    if (matchHitMap == null) {
                                        matchHitMap = new HashMap<String, Integer>(4);
                                    }
                                    matchHitMap.put(wxTplUrl, templateId);
                                }
                            }
                        }
                    }
                    if (matchHitMap != null && matchHitMap.size() > 0) {
                        for (Map.Entry<String, Integer> entry : matchHitMap.entrySet()) {
                            url2TemplateIdJsonObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // Caches the outcome, zero included, so later calls for this URL take the
                // exact-match path.
                url2TemplateIdJsonObject.put(wxTplUrl, templateId);

                // Zero means no match, so msgType keeps its previous value.
                if (templateId != 0) {
                    messageVO.msgType = templateId;
                }
            }
        }

    }

    public static WeexToPelriToAdapter getInstance() {

        return instance;
    }

    /**
     * Puts the config source behind an interface; init installs an anonymous implementation that
     * delegates to ConfigCenterManager.
     */
    public interface IOrangeConfigProvider {
        public String getBusinessConfig(String configName, String version);
    }

}
