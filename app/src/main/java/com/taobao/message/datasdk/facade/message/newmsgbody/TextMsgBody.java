/*
 * Wraps a text message: text, urls, the at-targets and an at-all flag live in originData, and a
 * quote lives in the dynamic ext map. The at-targets can be stored in several shapes, and getAtids
 * converts whichever shape it finds back into Target objects.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextMsgBody extends BaseMsgBody {

    /**
     * @Desc 引用字段
     */
    public static final String QUOTE = "qt";

    public static final String AT_ALL_USER_ID = "#ALL";

    public TextMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public TextMsgBody(Map<String, Object> originData, Map<String, Object> dynamicExt) {
        super(originData,dynamicExt);
    }

    /**
     * Empty or null text is ignored, so an earlier value stays in place.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        originData.put("text", text);
    }

    public String getText() {
        return ValueUtil.getString(originData, "text");
    }

    public void setUrls(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        originData.put("urls", url);
    }

    public String getUrls() {
        return ValueUtil.getString(originData, "urls");
    }

    /**
     * Stores each target as a JSON object with targetId and targetType keys; a null or empty list
     * leaves atids unchanged.
     */
    public void setAtids(List<Target> atids) {
        if(CollectionUtil.isEmpty(atids)){
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for(Target target : atids){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("targetId", target.getTargetId());
            jsonObject.put("targetType", target.getTargetType());
            jsonArray.add(jsonObject);
        }
        originData.put("atids", jsonArray);
    }

    /**
     * Group chat form of the at-targets: "atids" holds the plain target ids, which the group
     * conversation list compares with the login id. Null targets are skipped; an empty or null
     * list leaves atids unchanged.
     */
    public void setAtIdsForGroupChat(List<Target> atids) {
        if(CollectionUtil.isEmpty(atids)){
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for(Target target : atids){
            if (target != null) {
                jsonArray.add(target.getTargetId());
            }
        }
        originData.put("atids", jsonArray);
    }

    /**
     * 是否@所有人
     */
    public void setAtAll(boolean atAll){
        // Unlike the other setters, this one stores false as well, so it can clear a previous
        // at-all flag.
        originData.put("at_all", atAll);
    }

    /**
     * 是否@所有人
     */
    public boolean isAtAll(){
        return ValueUtil.getBoolean(originData, "at_all");
    }

    /**
     * Returns null when the key is missing, when the value is an empty list, or when it is neither
     * a list nor a string. For a list, only the first element's type is checked. Target elements
     * return the list itself, and JSONObject elements are rebuilt with Target.obtain from
     * targetType and targetId. A first element of any other type yields null.
     */
    public List<Target> getAtids(){
        if(!originData.containsKey("atids")) {
            return null;
        }
        Object targetObj = originData.get("atids");
        if (targetObj instanceof List){
            List<?> targetList = (List<?>) targetObj;
            if(targetList.size() == 0) {
                return null;
            }
            if (targetList.get(0) instanceof Target) {
                return (List<Target>) targetList;
            }else if(targetList.get(0) instanceof JSONObject){
                List<Target> retTarget = new ArrayList<>();
                for(JSONObject jsonObject : (List<JSONObject>)targetList){
                    retTarget.add(Target.obtain(jsonObject.getString("targetType"), jsonObject.getString("targetId")));
                }
                return retTarget;
            }
            return null;
        }else if(targetObj instanceof String){
            // A string value is parsed as a JSON array of Target; a parse error is logged and
            // returned as null instead of being thrown.
            try {
                return JSON.parseArray((String)targetObj, Target.class);
            }catch (Exception e){
                MessageLog.e("BaseMsgBody", Log.getStackTraceString(e));
                return null;
            }
        }else {
            return null;
        }
    }

    public void setQt(Quote quote) {
        if (quote == null) {
            return;
        }
        // The quote goes into the dynamic ext map, not originData, and getQt reads it back from
        // there through MessageBodyUtil.
        setDynamicExt(QUOTE, quote);
    }

    public Quote getQt() {
        return MessageBodyUtil.getQuote(getDynamicExt(), QUOTE);
    }
}
