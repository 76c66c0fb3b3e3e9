/*
 * Reads and writes flags and nested maps in the ext, view and local-ext maps of received Message
 * objects and outgoing SendMessageModel objects. The nested template-dynamic and biz-data entries
 * may be stored either as Maps or as JSON strings. Getters parse the string form with fastjson on
 * each call, while getOrCreateTemplateDynamicExt and checkConvertTemplateDynamicExt write the
 * parsed object back in place. parseTextMessageUrlContent extracts the URLs from type-101 messages
 * into a space-separated local-ext entry, which getUrlsInExt splits and the goods-URL checks
 * consume. Four static lookup tables are seeded with defaults and extended from remote config on
 * first use.
 */
package com.taobao.message.datasdk.facade.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Message ext help
 */

public class NewMessageExtUtil {

    public static final String ISPUSH = "ispush";
    public static final String ROAMING_FLAG = "roaming_flag";
    public static final String SILENT = "silent";
    private final static String TAG = "NewMessageExtUtil";
    /**
     * Text messages longer than this many characters are skipped by URL extraction in
     * parseTextMessageUrlContent.
     */
    private static final int LENGTH_LIMIT = 1500;

    public static boolean isLocal(Message message) {
        return ValueUtil.getBoolean(message.getExt(), Field.IS_LOCAL);
    }

    public static boolean isTransparent(Message message) {
        return ValueUtil.getBoolean(message.getExt(), Field.IS_TRANSPARENT);
    }


    /**
     * Writes straight into the caller's map; no map is created here.
     */
    public static void setLocal(Map<String, Object> data, boolean value) {
        ValueUtil.putValue(data, Field.IS_LOCAL, value);
    }

    /**
     * Unlike the Message overload, this does not create an ext map when the model has none.
     */
    public static void setLocal(SendMessageModel message, boolean isLocal) {
        ValueUtil.putValue(message.getExt(), Field.IS_LOCAL, isLocal);
    }

    public static void setLocal(Message message, boolean isLocal) {
        // Create the ext map first so the flag has somewhere to be stored.
        if (message.getExt() == null) {
            message.setExt(new HashMap<String, Object>());
        }
        ValueUtil.putValue(message.getExt(), Field.IS_LOCAL, isLocal);
    }

    public static void setTransparent(SendMessageModel message, boolean isTransparent) {
        // Goes through the model's own setExtValue instead of ValueUtil, so the model decides how
        // a missing ext is handled.
        message.setExtValue(Field.IS_TRANSPARENT, isTransparent);
    }

    public static void setNoPersistence(SendMessageModel message, boolean value) {
        message.setExtValue(Field.NO_PERSISTENCE, value);
    }

    public static void setNoPersistence(Message message, boolean value) {
        message.setExtValue(Field.NO_PERSISTENCE, value);
    }

    public static void setDirection(Message message, Direction direction) {
        // Direction lives in the view map, not in ext, and is stored as the enum's int value.
        ValueUtil.putValue(message.getViewMap(), Direction.DIRECTION, direction.getValue());
    }

    public static void setDirection(Map<String, Object> viewMap, Direction direction) {
        ValueUtil.putValue(viewMap, Direction.DIRECTION, direction.getValue());
    }

    public static int getDirection(Message message) {
        // Falls back to RECEIVE (1), so a message with no direction entry counts as received.
        return ValueUtil.getInteger(message.getViewMap(), Direction.DIRECTION, Direction.RECEIVE.value);
    }

    /**
     * Key names shared by the readers and writers in this class, so each pair must use the same
     * constant.
     */
    public interface Field {
        String IS_INTERNAL = "isInternal";
        String MSG_EXT_INFO = "msg_ext_info";
        String IS_LOCAL = "isLocal";
        String IS_TRANSPARENT = "isTransparent";
        String NO_PERSISTENCE = "noPersistence";
        String BIZDATAEXT = "bizDataExt";
        String AUTHOR_NAME = "author_name";
        String TEMPLATE_DYNAMIC_EXT = "templateDynamicData";
    }

    /**
     * Stored as the int 0 or 1 under the DIRECTION key of a view map.
     */
    public enum Direction {
        SEND(0), RECEIVE(1);
        public static String DIRECTION = "direction";
        int value;

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue, overloading the enum's built-in valueOf(String): 0 gives SEND, 1
         * gives RECEIVE, and any other value such as 2 throws IllegalArgumentException.
         */
        public static Direction valueOf(int direction) {
            switch (direction) {
                case 0:
                    return SEND;
                case 1:
                    return RECEIVE;
                default:
                    throw new IllegalArgumentException("unknown direction type:" + direction);
            }
        }
    }

    /**
     * Creates ext and its bizDataExt map lazily, then puts the pair; a null model is ignored. An
     * existing bizDataExt entry must already be a Map, because the cast below does not accept the
     * JSON-string form.
     */
    public static void addMsgBizDataExt(SendMessageModel sendMessageModel, String key, Object value) {
        if (null == sendMessageModel) {
            return;
        }
        if(sendMessageModel.getExt() == null){
            sendMessageModel.setExt(new HashMap<String, Object>());
        }
        Map<String, Object> bizDataExtMap = (Map<String, Object>) sendMessageModel.getExt().get(Field.BIZDATAEXT);
        if (null == bizDataExtMap) {
            bizDataExtMap = new HashMap<>();
            sendMessageModel.getExt().put(Field.BIZDATAEXT, bizDataExtMap);
        }

        bizDataExtMap.put(key, value);
    }


    /**
     * Same lazy-create-then-put pattern as addMsgBizDataExt, under the templateDynamicData key;
     * the existing entry must be a Map for the cast to succeed.
     */
    public static void setTemplateDynamicExt(SendMessageModel sendMessageModel, String key, Object value){
        if (null == sendMessageModel) {
            return;
        }
        if(sendMessageModel.getExt() == null){
            sendMessageModel.setExt(new HashMap<String, Object>());
        }
        Map<String, Object> templateDynamicMap = (Map<String, Object>) sendMessageModel.getExt().get(Field.TEMPLATE_DYNAMIC_EXT);
        if (null == templateDynamicMap) {
            templateDynamicMap = new HashMap<>();
            sendMessageModel.getExt().put(Field.TEMPLATE_DYNAMIC_EXT, templateDynamicMap);
        }

        templateDynamicMap.put(key, value);
    }

    /**
     * Body variant of the method above; the body itself must not be null, since it is not checked.
     */
    public static  void setTemplateDynamicExt(BaseMsgBody baseMsgBody, String key, Object value){
        if(baseMsgBody.getMsgExt()==null){
            baseMsgBody.setMsgExt(new HashMap<String, Object>());
        }
        Map<String, Object> templateDynamicMap = (Map<String, Object>) baseMsgBody.getMsgExt().get(Field.TEMPLATE_DYNAMIC_EXT);
        if (null == templateDynamicMap) {
            templateDynamicMap = new HashMap<>();
            baseMsgBody.getMsgExt().put(Field.TEMPLATE_DYNAMIC_EXT, templateDynamicMap);
        }

        templateDynamicMap.put(key, value);
    }

    /**
     * Read-only lookup; a null message gives null and nothing is created.
     */
    public static Map<String, Object> getTemplateDynamicExt(Message message){
        if(message == null){
            return null;
        }
        return getTemplateDynamicExt(message.getExt());
    }

    /**
     * A null message or a null ext gives null; otherwise the call always returns a map stored in
     * ext.
     */
    public static Map<String, Object> getOrCreateTemplateDynamicExt(Message message){
        if(message == null){
            return null;
        }
        return getOrCreateTemplateDynamicExt(message.getExt());
    }


    /**
     * A Map entry is returned as the live stored object. A String entry is parsed into a new
     * JSONObject. An unparsable string, a missing entry or any other type gives null.
     */
    public static Map<String, Object> getTemplateDynamicExt(Map<String, Object> ext){
        if(ext == null){
            return null;
        }
        if(ext.get(Field.TEMPLATE_DYNAMIC_EXT) instanceof Map){
            return (Map)ext.get(Field.TEMPLATE_DYNAMIC_EXT);
        }else if(ext.get(Field.TEMPLATE_DYNAMIC_EXT) instanceof String){
            try {
                // The parsed object is not written back, so changes to it are lost and each call
                // parses the string again; use getOrCreateTemplateDynamicExt when writing.
                return JSON.parseObject((String) ext.get(Field.TEMPLATE_DYNAMIC_EXT));
            }catch (Throwable e){
                return null;
            }
        }
        return null;
    }

    /**
     * Always leaves a writable map in ext and returns it. A Map is returned as it is. A string
     * such as {"a":1} is parsed, stored back and returned. A missing, unparsable or other-typed
     * entry is replaced with a new empty JSONObject.
     */
    public static Map<String, Object> getOrCreateTemplateDynamicExt(Map<String, Object> ext){
        if(ext == null){
            return null;
        }
        if(ext.get(Field.TEMPLATE_DYNAMIC_EXT) instanceof Map){
            return (Map)ext.get(Field.TEMPLATE_DYNAMIC_EXT);
        }else if(ext.get(Field.TEMPLATE_DYNAMIC_EXT) instanceof String){
            try {
                JSONObject jsonObject = JSON.parseObject((String) ext.get(Field.TEMPLATE_DYNAMIC_EXT));
                ext.put(Field.TEMPLATE_DYNAMIC_EXT, jsonObject);
                return jsonObject;
            }catch (Throwable e){

            }
        }
        // Reached on parse failure as well, so an unparsable string is discarded and replaced with
        // an empty object.
        JSONObject jsonObject = new JSONObject();
        ext.put(Field.TEMPLATE_DYNAMIC_EXT, jsonObject);
        return jsonObject;
    }

    /**
     * Normalizes a JSON-string entry to its parsed object in place. An unparsable string is left
     * unchanged, and a missing entry stays missing.
     */
    public static void checkConvertTemplateDynamicExt(Map<String, Object> ext){
        if(ext == null){
            return;
        }
        if(ext.get(Field.TEMPLATE_DYNAMIC_EXT) instanceof String){
            try {
                ext.put(Field.TEMPLATE_DYNAMIC_EXT, JSON.parseObject((String) ext.get(Field.TEMPLATE_DYNAMIC_EXT)));
            }catch (Throwable e){

            }
        }
        return;
    }

    /**
     * A Map entry is read directly. Any other entry is turned into a string and parsed. A missing
     * key or a null value gives defaultValue.
     */
    public static Object getMsgTemplateDynamicExtValue(Message message, String key, Object defaultValue) {
        if (null == message) {
            return defaultValue;
        }
        if(message.getExt() == null){
            return defaultValue;
        }

        if(message.getExt().get(Field.TEMPLATE_DYNAMIC_EXT) instanceof Map){
            Map<String, Object> dynamicMap = (Map<String, Object>) message.getExt().get(Field.TEMPLATE_DYNAMIC_EXT);
            if (null == dynamicMap) {
                return defaultValue;
            }
            Object value = dynamicMap.get(key);
            if (null == value) {
                return defaultValue;
            }

            return value;
        }else{
            // Covers every non-Map case, a missing entry included, by parsing String.valueOf of
            // the stored value; parse errors are not caught here, unlike in getTemplateDynamicExt.
            JSONObject dymamic = JSONObject.parseObject(String.valueOf(message.getExt().get(Field.TEMPLATE_DYNAMIC_EXT)));
            if(dymamic == null || !dymamic.containsKey(key)){
                return defaultValue;
            }
            Object value = dymamic.get(key);
            if(null == value){
                return defaultValue;
            }
            return value;
        }

    }

    /**
     * Mirrors getMsgTemplateDynamicExtValue for the bizDataExt entry: a Map is read directly,
     * anything else is stringified and parsed, and a missing or null value gives defaultValue.
     */
    public static Object getMsgBizDataExt(Message message, String key, Object defaultValue) {
        if (null == message) {
            return defaultValue;
        }
        if(message.getExt() == null){
            return defaultValue;
        }

        if(message.getExt().get(Field.BIZDATAEXT) instanceof Map){
            Map<String, Object> bizDataExtMap = (Map<String, Object>) message.getExt().get(Field.BIZDATAEXT);
            if (null == bizDataExtMap) {
                return defaultValue;
            }
            Object value = bizDataExtMap.get(key);
            if (null == value) {
                return defaultValue;
            }

            return value;

        }else{
            // Parse errors from a non-JSON value propagate to the caller.
            JSONObject biz = JSONObject.parseObject(String.valueOf(message.getExt().get(Field.BIZDATAEXT)));
            if(biz == null || !biz.containsKey(key)){
                return defaultValue;
            }

            Object value = biz.get(key);
            if(null == value){
                return defaultValue;
            }

            return value;
        }

    }


    /**
     * Reads msg_ext_info from ext as a string-to-string map.
     */
    public static Map<String, String> getMsgExtInfo(Message message) {
        return ValueUtil.getMap(message.getExt(), Field.MSG_EXT_INFO);

    }


    /**
     * Both public overloads pass the type, original data and local ext to the shared private
     * check, so a Message and a SendMessageModel are judged alike.
     */
    public static boolean isGoodsUrlMessage(Message message) {
        if (message == null) {
            return false;
        }
        return isGoodsUrlMessage(message.getMsgType(), message.getOriginalData(), message.getLocalExt());
    }

    public static boolean isGoodsUrlMessage(SendMessageModel message) {
        if (message == null) {
            return false;
        }
        return isGoodsUrlMessage(message.getMsgType(), message.getOriginalData(), message.getLocalExt());
    }

    /**
     * 是否包含商品url
     */
    public static boolean containGoodsUrlMessage(Message message) {
        if (message == null) {
            return false;
        }
        return containGoodsUrlMessage(message.getMsgType(), message.getOriginalData(), message.getLocalExt());
    }

    /**
     * Looser than isGoodsUrlMessage: only type 101 is considered, the body text must be non-empty,
     * and it is enough that any extracted URL passes the item-URL matcher, whatever other text the
     * body holds.
     */
    private static boolean containGoodsUrlMessage(int msgType, Map<String, Object> originalData, Map<String, Object> ext) {
        if (msgType != 101 ) {
            return false;
        }

        TextMsgBody textMsgBody = new TextMsgBody(originalData);
        String bodyText = textMsgBody.getText();
        List<String> urls = getUrlsInExt(ext);
        // The URLs come from the local-ext entry written by parseTextMessageUrlContent; if that
        // never ran, or the entry starts with '[', the list is null and the result is false.
        if (urls == null || urls.size() == 0 || urls.get(0) == null || TextUtils.isEmpty(bodyText)) {
            return false;
        } else {
            boolean isGoodsContainedUrl = false;
            for (String url : urls) {
                if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(url, Env.getApplication())) {
                    isGoodsContainedUrl = true;
                    break;
                }
            }

            if (!isGoodsContainedUrl) {
                return false;
            }
        }
        return true;
    }


    private static boolean isGoodsUrlMessage(int msgType, Map<String, Object> originalData, Map<String, Object> ext) {
        if (msgType != 101 ) {
            return false;
        }

        TextMsgBody textMsgBody = new TextMsgBody(originalData);
        String bodyText = textMsgBody.getText();
        List<String> urls = getUrlsInExt(ext);
        if (urls == null || urls.size() == 0 || urls.get(0) == null || TextUtils.isEmpty(bodyText)) {
            return false;
        } else {
            if (!TextUtils.equals(urls.get(0).trim(), bodyText.trim())) {
                return false;
            } else if (ext.get("goodsExt") == null) {
                return false;
            } else {
                List<Map<String, String>> goodsExt = getGoodsExt(ext);
                if (goodsExt == null || goodsExt.size() != 1) {
                    return false;
                }

                Map<String, String> contentMap = goodsExt.get(0);
                String goodsId = contentMap.get("goodsId");
                String title = contentMap.get("title");
                String price = contentMap.get("price");
                String picUrl = contentMap.get("picUrl");
                if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(title)
                        || TextUtils.isEmpty(price) || TextUtils.isEmpty(picUrl)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * goodsExt may be stored as a JSON string, parsed into a list of string maps, or as an object
     * that is cast to that list type. Exceptions are logged and give null.
     */
    public static List<Map<String, String>> getGoodsExt(Map<String, Object> ext) {
        if (ext == null) {
            return null;
        }

        if (ext!=null&&ext.get("goodsExt") !=null) {
            try {
                //如果是Text类型的，取出来转成JSOnObject
                Object goodsExtStr=ext.get("goodsExt");
                if(goodsExtStr instanceof String){
                    return JSON.parseObject((String)goodsExtStr,new TypeReference<List<Map<String, String>>>() {});
                }else{
                    // Unchecked cast: the element types are not verified here, so a wrongly shaped
                    // list only fails later, where its entries are used.
                    return (List<Map<String, String>>) ext.get("goodsExt");
                }
            } catch (Exception e) {
                MessageLog.e(TAG, "getGoodsExt:" + e);
                return null;
            }
        }
        return null;
    }

    /**
     * Stores a string value in the model's local ext.
     */
    public static void addLocalData(SendMessageModel sendMessageModel, String key, String value) {
        sendMessageModel.setLocalExtValue(key, value);
    }



    /**
     * Mutates each type-101 message in place. When its text is non-empty, at most LENGTH_LIMIT
     * characters long and contains "http", the extracted URLs are joined with single spaces under
     * urlsInTextMsg in local ext. The list must not be null.
     */
    public static void parseTextMessageUrlContent(List<Message> list) {
        for (Message message : list) {
            if (message.getMsgType() == 101) {
                TextMsgBody body = new TextMsgBody(message.getOriginalData(), message.getExt());
                String content = body.getText();
                // Skip empty text, text over 1500 characters, and text with no "http" substring,
                // since no URL extraction is needed for them.
                if (TextUtils.isEmpty(content) || (!TextUtils.isEmpty(content) && content.length() > LENGTH_LIMIT) || !content.contains("http")) {
                    continue;
                }
                if (message.getLocalExt() == null) {
                    // A message with no local ext gets a new one, so the URLs always have
                    // somewhere to be stored.
                    message.setLocalExt(new HashMap<String, Object>(4));
                } else if (message.getLocalExt().get("urlsInTextMsg") != null) {
                    // A value not starting with '[' is already in the space-separated form, so the
                    // message is skipped. A value starting with '[' is extracted again and
                    // overwritten.
                    if (((String)message.getLocalExt().get("urlsInTextMsg")).charAt(0) != '[') {
                        //已解析为空格分隔格式，直接跳过
                        continue;
                    }
                }
                List<String> urls = URLUtil.getUrlsInTextContent(content);
                if (urls.size() > 0) {
                    // Joins the URLs with single spaces, e.g. [a, b, c] becomes "a b c". An empty
                    // URL list leaves local ext untouched.
                    StringBuilder tmpStr = new StringBuilder();
                    for (int j = 0; j < urls.size(); j++) {
                        if (j < urls.size() - 1) {
                            tmpStr.append(urls.get(j));
                            tmpStr.append(" ");
                        } else {
                            tmpStr.append(urls.get(j));
                        }
                    }
                    message.getLocalExt().put("urlsInTextMsg", tmpStr.toString());
                }
            }
        }

    }



    /**
     * A null message or a missing local ext gives null.
     */
    public static List<String> getUrlsInExt(Message message) {
        if (message != null && message.getLocalExt() != null) {
            return getUrlsInExt(message.getLocalExt());
        }
        return null;
    }

    /**
     * Same rules as the Message overload, for outgoing models.
     */
    public static List<String> getUrlsInExt(SendMessageModel message) {
        if (message != null && message.getLocalExt() != null) {
            return getUrlsInExt(message.getLocalExt());
        }
        return null;
    }

    /**
     * Splits the space-separated entry and drops empty pieces, so "a  b" gives [a, b]. A value
     * starting with '[' or a missing key gives null, which callers treat as having no URLs.
     */
    private static List<String> getUrlsInExt(Map<String, Object> localExtInfo) {
        if (localExtInfo != null && localExtInfo.containsKey("urlsInTextMsg")) {
            String str = String.valueOf(localExtInfo.get("urlsInTextMsg"));
            if (str != null && str.charAt(0) != '[') {
                //如果是用空格隔开的String类型
                String[] vals = str.split(" ");
                // Sized from the split count plus a little headroom; empty pieces are filtered out
                // below, so the list can end up shorter.
                List<String> tmpUrls = new ArrayList<>(vals.length + 2);
                for (String s : vals) {
                    if (!TextUtils.isEmpty(s)) {
                        tmpUrls.add(s);
                    }
                }
                return tmpUrls;
            }
        }
        return null;
    }

    /**
     * Static caches, each built on the first call of its getter and kept for the life of the
     * process, so config changes after that first call are not picked up.
     */
    private static Map<String, Integer> sMsgType2TypeMap;
    private static Map<String, String> sType2DescTMap;
    private static Map<String, String> sVoType2MsgTypeMap;
    private static Map<Integer, String> sMsgType2DescMap;

    /**
     * Maps a type code string to a category number. The defaults are 102→1, 103 and 105→2, and 111
     * and 64001→3. Config entries are added on top of these, and unknown codes give 0.
     */
    public static int getMsgType(String msgType) {
        if (sMsgType2TypeMap == null) {
            sMsgType2TypeMap = new HashMap<>(4);
            sMsgType2TypeMap.put(String.valueOf(102), 1);
            sMsgType2TypeMap.put(String.valueOf(103), 2);
            sMsgType2TypeMap.put(String.valueOf(105), 2);
            sMsgType2TypeMap.put(String.valueOf(111), 3);
            sMsgType2TypeMap.put(String.valueOf(64001), 3);
            //添加配置项
            String mappings = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "sMsgType2TypeMap", "");

            if (!com.taobao.message.kit.util.TextUtils.isEmpty(mappings)) {
                try {
                    JSONObject mapJson = JSONObject.parseObject(mappings);
                    Set<Map.Entry<String, Object>> set = mapJson.entrySet();
                    Iterator<Map.Entry<String, Object>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        // A key that is not an int becomes -1 and is skipped, and a non-Integer
                        // value is stored as 0. For example, {"120":4,"abc":1} adds "120"→4 and
                        // ignores "abc".
                        int key = ValueUtil.getInteger(entry.getKey(), -1);
                        Integer value = entry.getValue() instanceof Integer ? (Integer) entry.getValue() : 0;
                        if (key == -1 || value == null) {
                            continue;
                        } else {
                            // Keys are stored back as String.valueOf of the parsed int, in
                            // canonical decimal form.
                            sMsgType2TypeMap.put(String.valueOf(key), value);
                        }
                    }
                } catch (Exception e) {

                    MessageLog.e(TAG, "getMsgType[json] " + e.toString());
                }
            }
        }

        // Looks up the raw argument string, so it must be in the same decimal form as the stored
        // keys.
        return sMsgType2TypeMap.containsKey(msgType) ? sMsgType2TypeMap.get(msgType) : 0;
    }

    /**
     * Maps one type string to another, with 64001→111 as the default. Config values are copied as
     * strings, and unmapped input is returned unchanged.
     */
    public static String getVOType2MsgType(String msgType) {
        if (sVoType2MsgTypeMap == null) {
            sVoType2MsgTypeMap = new HashMap<>(4);
            sVoType2MsgTypeMap.put(String.valueOf(64001), String.valueOf(111));
            //添加配置项
            String mappings = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "sVoType2MsgTypeMap", "");

            if (!com.taobao.message.kit.util.TextUtils.isEmpty(mappings)) {
                try {
                    JSONObject mapJson = JSONObject.parseObject(mappings);
                    for (String keyObject : mapJson.keySet()) {
                        sVoType2MsgTypeMap.put(keyObject, mapJson.getString(keyObject));
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, "getMsgType[json] " + e.toString());
                }
            }
        }

        return sVoType2MsgTypeMap.containsKey(msgType) ? sVoType2MsgTypeMap.get(msgType) : msgType;
    }

    /**
     * Maps a category string to a description, with built-in defaults for "1", "2" and "3". Config
     * keys are normalized by int parsing, so a non-int key is stored under "-1", and a non-string
     * value becomes "". Unknown keys give null.
     */
    public static String getType2Desc(String key) {
        if (sType2DescTMap == null) {
            sType2DescTMap = new HashMap<>(3);
            sType2DescTMap.put("1", "图片");
            sType2DescTMap.put("2", "视频");
            sType2DescTMap.put("3", "宝贝");
            //添加配置项
            String mappings = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "type2DescMapping", "");
            if (!com.taobao.message.kit.util.TextUtils.isEmpty(mappings)) {
                try {
                    JSONObject mapJson = JSONObject.parseObject(mappings);
                    Set<Map.Entry<String, Object>> set = mapJson.entrySet();
                    Iterator<Map.Entry<String, Object>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        int key1 = ValueUtil.getInteger(entry.getKey(), -1);
                        String value = entry.getValue() instanceof String ? (String) entry.getValue() : "";
                        sType2DescTMap.put(String.valueOf(key1), value);
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, "getType2Desc[json] " + e.toString());
                }
            }
        }
        return sType2DescTMap.get(key);
    }

    /**
     * Maps an int type code to a description, with defaults for the same codes seeded in
     * getMsgType. Config entries follow the same rules as getType2Desc but are keyed by Integer,
     * and unknown codes give null.
     */
    public static String getMsgDesc(int key) {
        if(sMsgType2DescMap == null){
            sMsgType2DescMap = new HashMap<>(4);
            sMsgType2DescMap.put(102, "图片");
            sMsgType2DescMap.put(103, "图片");
            sMsgType2DescMap.put(105, "视频");
            sMsgType2DescMap.put(111, "宝贝");
            sMsgType2DescMap.put(64001, "宝贝");
            //添加配置项
            String mappings = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "msgType2DescMapping", "");
            if (!com.taobao.message.kit.util.TextUtils.isEmpty(mappings)) {
                try {
                    JSONObject mapJson = JSONObject.parseObject(mappings);
                    Set<Map.Entry<String, Object>> set = mapJson.entrySet();
                    Iterator<Map.Entry<String, Object>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        int key1 = ValueUtil.getInteger(entry.getKey(), -1);
                        String value = entry.getValue() instanceof String ? (String) entry.getValue() : "";
                        sMsgType2DescMap.put(key1, value);
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, "getMsgDesc[json] " + e.toString());
                }
            }

        }

        return sMsgType2DescMap.get(key);
    }

}
