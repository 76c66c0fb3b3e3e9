// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody (outside code, not
// in the tree): the base of the message bodies: a view over a message's original data (what is sent) and its local data
// (what stays on the device), which the bodies read and write (the tree's bodies use originData directly). The body's
// ext is the map kept in the original data under "bodyExt"; msgExt is a map the body carries for the message's ext.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseMsgBody {

    protected Map<String, Object> originData;
    protected Map<String, Object> localData;
    private HashMap<String, Object> msgExt;

    public BaseMsgBody() {
        this(new HashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    public BaseMsgBody(Map originData) {
        this(originData, null);
    }

    @SuppressWarnings("unchecked")
    public BaseMsgBody(Map originData, Map localData) {
        this.originData = originData == null ? new HashMap<String, Object>() : (Map<String, Object>) originData;
        this.localData = localData == null ? new HashMap<String, Object>() : (Map<String, Object>) localData;
    }

    public Map<String, Object> getOriginData() {
        return originData;
    }

    public Map<String, Object> getLocalData() {
        return localData;
    }

    // The second map a body is made with (a text body's dynamic ext, e.g. its quote under "qt").
    public Map<String, Object> getDynamicExt() {
        return localData;
    }

    public void setDynamicExt(String key, Object value) {
        localData.put(key, value);
    }

    public Map<String, Object> getBodyExt() {
        return ValueUtil.getMap(originData, "bodyExt");
    }

    public HashMap<String, Object> getMsgExt() {
        return msgExt;
    }

    public void setMsgExt(HashMap<String, Object> msgExt) {
        this.msgExt = msgExt;
    }
}
