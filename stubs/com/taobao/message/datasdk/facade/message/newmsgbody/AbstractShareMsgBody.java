// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.AbstractShareMsgBody (outside
// code, not in the tree): the base of the shared-card bodies (a shared shop and the like); the card's title, picture,
// action URL and ext are kept in the message's original data, each under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class AbstractShareMsgBody extends BaseMsgBody {

    public AbstractShareMsgBody() {
        super(new HashMap<String, Object>());
    }

    public AbstractShareMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public void setTitle(String value) {
        originData.put("title", value);
    }

    public void setPicUrl(String value) {
        originData.put("picUrl", value);
    }

    public void setActionUrl(String value) {
        originData.put("actionUrl", value);
    }

    public void setExt(Map value) {
        originData.put("ext", value);
    }
}
