/*
 * Remaps native message types to template ids before body conversion. convert reads a JSON mapping
 * from config, such as "20" to 53001. When the config text changes, each entry passes a per-key
 * sampling check with its "gray" value before entering sMapping. For a mapped type, the new id
 * goes into messageVO.msgType. The body is then reshaped in original data or in the local-ext
 * "pelritoConvertData" object. beforeConvert and afterConvert use a "converted" marker in that
 * object so a message is only reshaped once.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.taobao.windvane.extra.uc.PathUtils;
import android.taobao.zenlarex.util.BoundItemClickListener;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.dinamicx.OfficialCompatData;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MergeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Rewrites native message types to PelriTo template types according to a sampled mapping config.
 */
public class PelriToConvert {

    private static final String KEY_CARD_TAG = "cardTagKey";

    private static final String MAPPING_DEFAULT = "" +
            "{\"20\":{\"toId\":\"53001\",\"gray\":10000}," +
            "\"20001\":{\"toId\":\"53001\",\"gray\":10000}," +
            "\"21012\":{\"toId\":\"53001\",\"gray\":10000}," +
            "\"101\":{\"toId\":\"64001\",\"gray\":10000}," +
            "\"111\":{\"toId\":\"64001\",\"gray\":10000}," +
            "\"12000\":{\"toId\":\"166002\",\"gray\":10000}," +
            "\"7\":{\"toId\":\"88001\",\"gray\":10000}" +
            "}";

    private static final String MAPPING_GROUP = "mpm_business_switch";
    private static final String MAPPING_KEY = "usingGrayTemplateId2DxMapping";
    /**
     * Native type to template id, kept across calls. Entries are only added or overwritten, so a
     * key that fails sampling after a config change keeps any id it had before.
     */
    private static SparseIntArray sMapping = new SparseIntArray();
    /**
     * Config length and text serve as the change signal, so an edit that keeps the length is also
     * re-read.
     */
    private static int sConfigLength = 0;
    private static String sConfig = null;

    /**
     * Sets "converted" in original data, then stores a deep copy of it (serialized and reparsed)
     * as pelritoConvertData. If a JSONObject is already there, the copy is merged with it instead.
     * Always returns false.
     */
    private static boolean afterConvert(Message msg) {
        try {
            Map<String, Object> localExt = msg.getLocalExt();
            Object pelritoConvertData = localExt.get("pelritoConvertData");
            JSONObject convertJson = null;
            if (pelritoConvertData instanceof JSONObject) {
                convertJson = (JSONObject) pelritoConvertData;
            }
            msg.getOriginalData().put("converted", "true");
            JSONObject originJson = JSON.parseObject(JSON.toJSONString(msg.getOriginalData()));
            if (convertJson != null) {
                MergeUtil.INSTANCE.mergeJSONObject(convertJson, originJson);
            } else {
                localExt.put("pelritoConvertData", originJson);
            }
        } catch (Throwable throwable) {
            MessageLog.e("cbq@convert", Log.getStackTraceString(throwable));
        }
        return false;
    }

    /**
     * Sets the mapped type on messageVO first, even when the message turns out to be already
     * converted. Returns true only if pelritoConvertData is a JSONObject carrying "converted".
     */
    private static boolean beforeConvert(Message msg, MessageVO messageVO, int id) {
        try {
            messageVO.msgType = id;
            Object pelritoConvertData = msg.getLocalExt().get("pelritoConvertData");

            if (pelritoConvertData instanceof JSONObject &&
                    ((JSONObject) pelritoConvertData).getString("converted") != null) {
                return true;
            }
        } catch (Throwable throwable) {
            MessageLog.e("cbq@convert", Log.getStackTraceString(throwable));
        }
        return false;
    }

    public static boolean convert(Message message, MessageVO messageVO, ConversationIdentifier conversationIdentifier) {
        if (message == null || messageVO == null) {
            return false;
        }
        String mapping = ConfigManager.getInstance().getConfigurableInfoProvider()
                .getConfig(MAPPING_GROUP, MAPPING_KEY, Env.getDefaultConfig("native_2_pelrito", MAPPING_DEFAULT));
        // Sampling runs only when the text differs from the last one seen, so each key's sample is
        // decided once per config value rather than per message.
        if (mapping.length() != sConfigLength || !mapping.equals(sConfig)) {
            //Config内容变更后才需要重新计算采样率
            sConfigLength = mapping.length();
            sConfig = mapping;
            JSONObject list = JSON.parseObject(mapping);
            if (list != null && list.size() > 0) {
                for (String key : list.keySet()) {
                    JSONObject item = list.getJSONObject(key);
                    if (ConfigurableInfoManager.getInstance().isSamplingRate(PathUtils.buildKey(MAPPING_KEY, key), item.getLong("gray"))) {
                        sMapping.put(Integer.valueOf(key), item.getIntValue("toId"));
                    }
                }
            }
        }
        // An ext key "mapNewTemplateId" opts a message out of remapping even when its type is
        // mapped.
        if (sMapping.indexOfKey(message.getMsgType()) < 0 || message.getExt().containsKey("mapNewTemplateId")) {
            return false;
        }
        int mappingType = sMapping.get(message.getMsgType());
        // Type 20 is rebuilt from the official ad card body into OfficialCompatData and stored in
        // local ext. This is the only branch that returns true.
        if (message.getMsgType() == 20) {
            OfficialADCardBody body = new OfficialADCardBody(message.getOriginalData());
            OfficialCompatData pelritoData = new OfficialCompatData();
            if (!TextUtils.isEmpty(body.getHeaderTitle())) {
                pelritoData.flagShowHeader = true;
            }
            pelritoData.headerTitle = body.getHeaderTitle();
            pelritoData.headerIconUrl = body.getHeaderIconUrl();
            pelritoData.headerAction = body.getHeaderAction();
            if (!TextUtils.isEmpty(body.getFooterLeftTitle())) {
                pelritoData.flagShowFooter = true;
            }
            pelritoData.footerLeftTitle = body.getFooterLeftTitle();
            pelritoData.footerAction = body.getFooterAction();
            pelritoData.footerRightIconUrl = body.getFooterRightIconUrl();
            pelritoData.cardAction = body.getActionUrl();
            pelritoData.cardExt = body.getCardExt();
            // The item view flag depends on getTitle, while bodyTitle is filled from getContent.
            if (!TextUtils.isEmpty(body.getTitle())) {
                pelritoData.flagShowItemView = true;
            }
            pelritoData.bodyTitle = body.getContent();
            pelritoData.bodySubtitle = body.getBodySubtitle();
            pelritoData.itemOneLineText = body.getSummary();
            pelritoData.itemTextLineNumber = "1";
            pelritoData.itemUrl = body.getIconUrl();
            // The tag text is shown only when the tag timestamp, in milliseconds, is already in
            // the past.
            if(!TextUtils.isEmpty(body.getBodyTagText()) && !TextUtils.isEmpty(body.getBodyTagTimestamp())
                    && Long.valueOf(body.getBodyTagTimestamp()) < System.currentTimeMillis()){
                pelritoData.bodyTagText = body.getBodyTagText();
            }

            // cardExt gets the conversation target id as "groupType" unless it already has one.
            if(pelritoData.cardExt != null && !pelritoData.cardExt.containsKey("groupType")) {
                pelritoData.cardExt.put("groupType", conversationIdentifier.getTarget().getTargetId());
            }

            messageVO.msgType = mappingType;
            message.getLocalExt().put("pelritoConvertData", JSON.parseObject(JSON.toJSONString(pelritoData)));
            return true;
        } else if (message.getMsgType() == 111) {
            // Type 111 only gets its new type; its body is left as is.
            beforeConvert(message, messageVO, mappingType);
        } else if (message.getMsgType() == 101) {
            String content = new TextMsgBody(message.getOriginalData()).getText();
            NewMessageExtUtil.parseTextMessageUrlContent(Arrays.asList(message));
            List<String> extUrls = NewMessageExtUtil.getUrlsInExt(message);
            // A text that is exactly one goods URL becomes the mapped card, with the item id added
            // when the URL yields one. Other goods texts go through a separate "textToDxMapping"
            // config, whose gray rate defaults to 0, and are split by parseContent.
            if (NewMessageExtUtil.containGoodsUrlMessage(message)) {
                if (extUrls != null && !extUrls.isEmpty() && extUrls.size() <= 1 &&
                        TextUtils.equals(extUrls.get(0), content)) {
                    messageVO.msgType = mappingType;
                    String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(content);
                    if (!TextUtils.isEmpty(itemId)) {
                        message.getOriginalData().put("itemId", itemId);
                    }
                } else {
                    String text = BoundItemClickListener.getConfig(MAPPING_GROUP, "textToDxMapping", "{\"toId\":\"211001\",\"gray\":0}");
                    if (!TextUtils.isEmpty(text)) {
                        JSONObject object = JSON.parseObject(text);
                        if (ConfigurableInfoManager.getInstance().isSamplingRate("textToDxMapping", object.getLong("gray"))) {
                            messageVO.msgType = object.getIntValue("toId");
                            parseContent(content, extUrls, message.getOriginalData());
                        }
                    }
                }
            }
        } else if (message.getMsgType() == 114) {
            if (beforeConvert(message, messageVO, mappingType)) {
                return false;
            }
            Map<String, Object> originalData = message.getOriginalData();
            // Type 114 bodies get a fixed card tag, get subDesc copied to subTitle, and get a gray
            // subtitle color when none is set. The message is marked as converted from "bc" before
            // afterConvert.
            originalData.put(KEY_CARD_TAG, "A1Default");
            Object subDesc = originalData.get("subDesc");
            if (subDesc instanceof String) {
                originalData.put("subTitle", subDesc);
            }
            if (originalData.get("subTitleColor") == null) {
                originalData.put("subTitleColor", "#999999");
            }
            message.getLocalExt().put("convertFrom", "bc");
            return afterConvert(message);
        } else {
            if (beforeConvert(message, messageVO, mappingType)) {
                return false;
            }
            return afterConvert(message);
        }
        return false;
    }

    /**
     * Builds "items", holding only the item links, and "listData", holding text segments and item
     * links in content order. Both are written into data.
     */
    public static void parseContent(String content, List<String> urls, Map<String, Object> data) {
        JSONArray items = new JSONArray();
        JSONArray listData = new JSONArray();
        int start = 0;
        List<String> cleanUrls = new ArrayList<String>();
        for (String url : urls) {
            String[] dt = url.split("http");
            if (dt.length > 1) {
                for (String item : dt) {
                    if (!TextUtils.isEmpty(item.trim())) {
                        if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl("http" + item, Env.getApplication())) {
                            cleanUrls.add("http" + item);
                        }
                    }
                }
            } else {
                if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(url, Env.getApplication())) {
                    cleanUrls.add(url);
                }
            }
        }
        for (String url : cleanUrls) {
            int pos = content.indexOf(url, start);
            int end = pos + url.length();
            JSONObject textObject = new JSONObject();
            if (start != pos) {
                textObject.put("text", content.subSequence(start, pos));
                listData.add(textObject);
            }

            JSONObject itemJson = new JSONObject();
            itemJson.put("itemId", TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url));
            itemJson.put("actionUrl", url);

            // A second object with the same fields, so items and listData do not share instances.
            JSONObject json = new JSONObject();
            json.put("itemId", TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url));
            json.put("actionUrl", url);
            items.add(itemJson);
            listData.add(json);
            start = end;
        }
        if (start != content.length()) {
            CharSequence text = content.subSequence(start, content.length());
            JSONObject json = new JSONObject();
            json.put("text", text);
            listData.add(json);
        }
        data.put("items", items);
        data.put("listData", listData);
    }
}
