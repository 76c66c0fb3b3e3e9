// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.DefaultSyriBexMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class DefaultSyriBexMsgBody extends BaseMsgBody {

    public DefaultSyriBexMsgBody() {
        super(new HashMap<String, Object>());
    }

    public DefaultSyriBexMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public DefaultSyriBexMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public CharSequence getOpType() {
        return ValueUtil.getString(originData, "opType");
    }
}
