// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.BusinessCardMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class BusinessCardMsgBody extends BaseMsgBody {

    public BusinessCardMsgBody() {
        super(new HashMap<String, Object>());
    }

    public BusinessCardMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public BusinessCardMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public void setActionUrl(String value) {
        originData.put("actionUrl", value);
    }

    public void setBackImageUrl(String value) {
        originData.put("backImageUrl", value);
    }

    public void setExt(Map value) {
        originData.put("ext", value);
    }

    public void setExtUserId(Object value) {
        originData.put("extUserId", value);
    }

    public void setFooterIcon(String value) {
        originData.put("footerIcon", value);
    }

    public void setFooterText(String value) {
        originData.put("footerText", value);
    }

    public void setPicUrl(String value) {
        originData.put("picUrl", value);
    }

    public void setSubTitle(Object value) {
        originData.put("subTitle", value);
    }

    public void setTitle(Object value) {
        originData.put("title", value);
    }
}
