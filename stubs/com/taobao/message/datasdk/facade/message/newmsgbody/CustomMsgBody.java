// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class CustomMsgBody extends BaseMsgBody {

    public CustomMsgBody() {
        super(new HashMap<String, Object>());
    }

    public CustomMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public CustomMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    /** The header kept in the original data under "header" (empty when there is none). */
    public Header getHeader() {
        return new Header(ValueUtil.getMap(originData, "header"));
    }

    /** The header of a custom message: its title, the summary shown for it, and its transfer flag. */
    public static class Header {
        public String title;
        public String summary;
        public String cstmMsgTrans;

        public Header(Map<String, Object> values) {
            if (values != null) {
                title = ValueUtil.getString(values, "title");
                summary = ValueUtil.getString(values, "summary");
                cstmMsgTrans = ValueUtil.getString(values, "cstmMsgTrans");
            }
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }

    public String getInternal() {
        return ValueUtil.getString(originData, "internal");
    }

    public void setInternal(String internal) {
        originData.put("internal", internal);
    }

    public String getOriginDataStr() {
        return ValueUtil.getString(originData, "originDataStr");
    }
}
