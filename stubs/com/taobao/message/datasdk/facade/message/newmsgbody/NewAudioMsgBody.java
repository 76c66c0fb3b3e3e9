// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class NewAudioMsgBody extends BaseMsgBody {

    public NewAudioMsgBody() {
        super(new HashMap<String, Object>());
    }

    public NewAudioMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public NewAudioMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public String getAudioLocalPath() {
        return ValueUtil.getString(localData, "audioLocalPath");
    }

    public void setAudioLocalPath(String value) {
        localData.put("audioLocalPath", value);
    }

    public int getDuration() {
        return ValueUtil.getInteger(originData, "duration");
    }

    public void setDuration(int value) {
        originData.put("duration", value);
    }

    public HashMap<String,Object> getExt() {
        return (HashMap<String,Object>) originData.get("ext");
    }

    public void setExt(HashMap<String,Object> value) {
        originData.put("ext", value);
    }

    public String getFileId() {
        return ValueUtil.getString(originData, "fileId");
    }

    public void setFileId(String value) {
        originData.put("fileId", value);
    }

    public long getSize() {
        return ValueUtil.getLong(originData, "size");
    }

    public void setSize(long value) {
        originData.put("size", value);
    }

    public void setSuffix(String value) {
        originData.put("suffix", value);
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }

    public void setUrl(String value) {
        originData.put("url", value);
    }

}
