// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialImageCardBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class OfficialImageCardBody extends BaseMsgBody {

    public OfficialImageCardBody() {
        super(new HashMap<String, Object>());
    }

    public OfficialImageCardBody(Map<String, Object> originData) {
        super(originData);
    }

    public OfficialImageCardBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public String getHeight() {
        return ValueUtil.getString(originData, "height");
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }
}
