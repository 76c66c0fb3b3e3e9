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

    /**
     * The file's metadata as JSON text (a map kept under "fileMeta" is written out as JSON).
     */
    public String getFileMeta() {
        Object fileMeta = originData.get("fileMeta");
        if (fileMeta == null || fileMeta instanceof String) {
            return (String) fileMeta;
        }
        return com.alibaba.fastjson.JSON.toJSONString(fileMeta);
    }
}
