// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewVideoMsgBody extends BaseMsgBody {

    public NewVideoMsgBody() {
        super(new HashMap<String, Object>());
    }

    public NewVideoMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public NewVideoMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public int getDuration() {
        return ValueUtil.getInteger(originData, "duration");
    }

    public void setDuration(int value) {
        originData.put("duration", value);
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

    public String getLocalPicPath() {
        return ValueUtil.getString(localData, "localPicPath");
    }

    public void setLocalPicPath(String value) {
        localData.put("localPicPath", value);
    }

    public String getLocalVideoPath() {
        return ValueUtil.getString(localData, "localVideoPath");
    }

    public void setLocalVideoPath(String value) {
        localData.put("localVideoPath", value);
    }

    public String getPic() {
        return ValueUtil.getString(originData, "pic");
    }

    public void setPic(String value) {
        originData.put("pic", value);
    }

    public long getSize() {
        return ValueUtil.getLong(originData, "size");
    }

    public void setSize(long value) {
        originData.put("size", value);
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }

    public void setUrl(String value) {
        originData.put("url", value);
    }

    public void setVideoId(String value) {
        originData.put("videoId", value);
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
