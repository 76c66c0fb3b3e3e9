/*
 * Wraps a comment message's raw key-value map, inherited as originData from BaseMsgBody, and
 * exposes typed getters and setters over fixed keys. Each getter reads through ValueUtil and each
 * setter writes straight into the same map, so every change is visible to anything else holding
 * that map. Mentioned user ids are the one field with extra handling: empty input is ignored, and
 * stored data may be either a List or a JSON array string.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class CommentMsgBody extends BaseMsgBody{

    static {
        Dog.watch(224, "com.taobao.android:datasdk_facade_inter");
    }

    public CommentMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getHead() {
        return ValueUtil.getString(originData, "head");
    }

    public void setHead(String head) {
        originData.put("head", head);
    }

    public String getNick() {
        return ValueUtil.getString(originData, "nick");
    }

    public void setNick(String nick) {
        originData.put("nick", nick);
    }

    public int getType() {
        return ValueUtil.getInteger(originData, "type");
    }

    public void setType(int type) {
        originData.put("type", type);
    }

    public String getImage() {
        return ValueUtil.getString(originData, "image");
    }

    public void setImage(String image) {
        originData.put("image", image);
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public void setContent(String content) {
        originData.put("content", content);
    }

    public String getText() {
        return ValueUtil.getString(originData, "text");
    }

    public void setText(String text) {
        originData.put("text", text);
    }

    /**
     * A list that CollectionUtil reports as empty is not stored, so any earlier atUserIds value
     * stays in place.
     */
    public void setAtUserIds(List<String> atUserIds){
        if (CollectionUtil.isEmpty(atUserIds)) return;
        originData.put("atUserIds", atUserIds);
    }

    /**
     * Returns null when the key is absent, holds a type other than List or String, or fails to
     * parse.
     */
    public List<String> getAtUserIds(){
        if (!originData.containsKey("atUserIds")) return null;
        Object object = originData.get("atUserIds");
        if(object instanceof List){
            // A stored List is handed back as the same object, so changes to it change the body's
            // data.
            return (List<String>)object;
        } else if(object instanceof String){
            try {
                return JSON.parseArray((String)object, String.class);
            } catch (Exception e) {
                // The parse error is only logged, under the BaseMsgBody tag, and control falls
                // through to return null.
                MessageLog.e("BaseMsgBody", Log.getStackTraceString(e));
            }
        }
        return null;
    }
}
