// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.FileMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class FileMsgBody extends BaseMsgBody {

    public FileMsgBody() {
        super(new HashMap<String, Object>());
    }

    public FileMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public FileMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public Object getFileMeta() {
        return (Object) originData.get("fileMeta");
    }
}
