// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewImageMsgBody extends BaseMsgBody {

    public NewImageMsgBody() {
        super(new HashMap<String, Object>());
    }

    public NewImageMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public NewImageMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public void setFileId(String value) {
        originData.put("fileId", value);
    }

    public List<GoodsInfo> getGoodsInfo() {
        return (List<GoodsInfo>) originData.get("goodsInfo");
    }

    public int getHeight() {
        return ValueUtil.getInteger(originData, "height");
    }

    public void setHeight(int value) {
        originData.put("height", value);
    }

    public boolean isHideMessageBubble() {
        return ValueUtil.getBoolean(originData, "hideMessageBubble");
    }

    public void setHideMessageBubble(boolean value) {
        originData.put("hideMessageBubble", value);
    }

    public String getLocalThumbnailPath() {
        return ValueUtil.getString(localData, "localThumbnailPath");
    }

    public void setLocalThumbnailPath(String value) {
        localData.put("localThumbnailPath", value);
    }

    public String getLocalUrl() {
        return ValueUtil.getString(localData, "localUrl");
    }

    public void setLocalUrl(String value) {
        localData.put("localUrl", value);
    }

    public boolean isOriginal() {
        return ValueUtil.getBoolean(originData, "original");
    }

    public void setOriginal(boolean value) {
        originData.put("original", value);
    }

    public long getSize() {
        return ValueUtil.getLong(originData, "size");
    }

    public void setSize(long value) {
        originData.put("size", value);
    }

    public String getSuffix() {
        return ValueUtil.getString(originData, "suffix");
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

    public int getWidth() {
        return ValueUtil.getInteger(originData, "width");
    }

    public void setWidth(int value) {
        originData.put("width", value);
    }

    public boolean hasGoodsInfo() {
        List<GoodsInfo> goods = getGoodsInfo();
        return goods != null && !goods.isEmpty();
    }
}
