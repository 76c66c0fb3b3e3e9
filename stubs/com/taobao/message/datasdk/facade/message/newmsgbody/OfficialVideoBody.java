// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialVideoBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class OfficialVideoBody extends BaseMsgBody {

    public OfficialVideoBody() {
        super(new HashMap<String, Object>());
    }

    public OfficialVideoBody(Map<String, Object> originData) {
        super(originData);
    }

    public OfficialVideoBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public int getDuration() {
        return ValueUtil.getInteger(originData, "duration");
    }

    public String getPic() {
        return ValueUtil.getString(originData, "pic");
    }

    public int getPicH() {
        return ValueUtil.getInteger(originData, "picH");
    }

    public int getPicW() {
        return ValueUtil.getInteger(originData, "picW");
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }
}
