// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.MessageBodyUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialCompatSubPoint;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialFeedBottomItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpBtn;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialRecommandItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardRemarkItem;

import java.util.List;
import java.util.Map;

public class MessageBodyUtil {
    public static boolean hasGoodsInfo(Object p0) { return false; }
    public static boolean hasGoodsInfo(Map<String,Object> p0) { return false; }

    // The quote kept under key: as a Quote, or as its JSON (text or a parsed map) read back into one; else null.
    public static Quote getQuote(Map<String, Object> data, String key) {
        Object value = data == null ? null : data.get(key);
        if (value == null || value instanceof Quote) {
            return (Quote) value;
        }
        try {
            return JSON.parseObject(value instanceof String ? (String) value : JSON.toJSONString(value), Quote.class);
        } catch (Exception e) {
            return null;
        }
    }

    // The active parts kept under key: a list as stored, or its JSON (text or a parsed array) read back; else null.
    @SuppressWarnings("unchecked")
    public static List<ActivePart> getActiveContent(Map<String, Object> data, String key) {
        Object value = data == null ? null : data.get(key);
        if (value == null) {
            return null;
        }
        try {
            if (value instanceof List && (((List) value).isEmpty() || ((List) value).get(0) instanceof ActivePart)) {
                return (List<ActivePart>) value;
            }
            return JSON.parseArray(value instanceof String ? (String) value : JSON.toJSONString(value), ActivePart.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static TemplateMsgBody.Template getTemplate(Map<String, Object> data, String key) {
        return getObject(data, key, TemplateMsgBody.Template.class);
    }

    public static TemplateMsgBody.Header getHeader(Map<String, Object> data, String key) {
        return getObject(data, key, TemplateMsgBody.Header.class);
    }

    public static TemplateMsgBody.AddExpand getAddExpand(Map<String, Object> data, String key) {
        return getObject(data, key, TemplateMsgBody.AddExpand.class);
    }

    // The value kept under key as a cls: as stored, or read back from its JSON (text or a parsed map); else null.
    private static <T> T getObject(Map<String, Object> data, String key, Class<T> cls) {
        Object value = data == null ? null : data.get(key);
        if (value == null || cls.isInstance(value)) {
            return cls.cast(value);
        }
        try {
            return JSON.parseObject(value instanceof String ? (String) value : JSON.toJSONString(value), cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<OfficialRecommandItem> getOfficialRecommandItem(Map<String, Object> data, String key) {
        return getList(data, key, OfficialRecommandItem.class);
    }

    public static OfficialFeedBottomItem getOfficialFeedBottomItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialFeedBottomItem.class);
    }

    public static List<OfficialCompatSubPoint> getOfficialCompatSubPoint(Map<String, Object> data, String key) {
        return getList(data, key, OfficialCompatSubPoint.class);
    }

    // The list kept under key as cls items: as stored, or read back from its JSON (text or a parsed array); else null.
    @SuppressWarnings("unchecked")
    private static <T> List<T> getList(Map<String, Object> data, String key, Class<T> cls) {
        Object value = data == null ? null : data.get(key);
        if (value == null) {
            return null;
        }
        try {
            if (value instanceof List && (((List) value).isEmpty() || cls.isInstance(((List) value).get(0)))) {
                return (List<T>) value;
            }
            return JSON.parseArray(value instanceof String ? (String) value : JSON.toJSONString(value), cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static OfficialTextCardItem getOfficialTextCardItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialTextCardItem.class);
    }

    public static OfficialTextCardRemarkItem getOfficialTextCardRemarkItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialTextCardRemarkItem.class);
    }

    public static OfficialJumpItem getOfficialJumpItem(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialJumpItem.class);
    }

    public static OfficialJumpBtn getOfficialJumpBtn(Map<String, Object> data, String key) {
        return getObject(data, key, OfficialJumpBtn.class);
    }

    public static List<OfficialTextCardListItem> getOfficialTextCardListItems(Map<String, Object> data, String key) {
        return getList(data, key, OfficialTextCardListItem.class);
    }
}
