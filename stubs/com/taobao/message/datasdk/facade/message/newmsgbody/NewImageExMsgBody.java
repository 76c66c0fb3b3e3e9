// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class NewImageExMsgBody extends BaseMsgBody {

    public NewImageExMsgBody() {
        super(new HashMap<String, Object>());
    }

    public NewImageExMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public NewImageExMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public String getFileId() {
        return ValueUtil.getString(originData, "fileId");
    }

    public void setFileId(String value) {
        originData.put("fileId", value);
    }

    public String getGifUrl() {
        return ValueUtil.getString(originData, "gifUrl");
    }

    public void setGifUrl(String value) {
        originData.put("gifUrl", value);
    }

    public String getName() {
        return ValueUtil.getString(originData, "name");
    }

    public void setName(String value) {
        originData.put("name", value);
    }

    public int getHeight() {
        return ValueUtil.getInteger(originData, "height");
    }

    public void setHeight(int value) {
        originData.put("height", value);
    }

    public String getMimeType() {
        return ValueUtil.getString(originData, "mimeType");
    }

    public void setMimeType(String value) {
        originData.put("mimeType", value);
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }

    public void setUrl(String value) {
        originData.put("url", value);
    }

    public int getWidth() {
        return ValueUtil.getInteger(originData, "width");
    }

    public void setWidth(int value) {
        originData.put("width", value);
    }
}
