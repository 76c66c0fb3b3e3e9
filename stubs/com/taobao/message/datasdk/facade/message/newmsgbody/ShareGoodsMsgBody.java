// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class ShareGoodsMsgBody extends BaseMsgBody {

    public ShareGoodsMsgBody() {
        super(new HashMap<String, Object>());
    }

    public ShareGoodsMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public ShareGoodsMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    public void setActionUrl(String value) {
        originData.put("actionUrl", value);
    }

    public void setBtn(String value) {
        originData.put("btn", value);
    }

    public void setBtnAction(String value) {
        originData.put("btnAction", value);
    }

    public void setExt(Map value) {
        originData.put("ext", value);
    }

    public String getExtShareId() {
        return ValueUtil.getString(originData, "extShareId");
    }

    public void setExtShareId(Object value) {
        originData.put("extShareId", value);
    }

    public String getFooterIcon() {
        return ValueUtil.getString(originData, "footerIcon");
    }

    public void setFooterIcon(String value) {
        originData.put("footerIcon", value);
    }

    public String getFooterRightText() {
        return ValueUtil.getString(originData, "footerRightText");
    }

    public void setFooterRightText(String value) {
        originData.put("footerRightText", value);
    }

    public String getFooterText() {
        return ValueUtil.getString(originData, "footerText");
    }

    public void setFooterText(String value) {
        originData.put("footerText", value);
    }

    public String getItemId() {
        return ValueUtil.getString(originData, "itemId");
    }

    public void setItemId(String value) {
        originData.put("itemId", value);
    }

    public String getPicUrl() {
        return ValueUtil.getString(originData, "picUrl");
    }

    public void setPicUrl(String value) {
        originData.put("picUrl", value);
    }

    public String getPrice() {
        return ValueUtil.getString(originData, "price");
    }

    public void setPrice(String value) {
        originData.put("price", value);
    }

    public void setStamp(Object value) {
        originData.put("stamp", value);
    }

    public String getSubDesc() {
        return ValueUtil.getString(originData, "subDesc");
    }

    public void setSubDesc(String value) {
        originData.put("subDesc", value);
    }

    public void setTagImgUrl(Object value) {
        originData.put("tagImgUrl", value);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public void setTitle(String value) {
        originData.put("title", value);
    }
}
