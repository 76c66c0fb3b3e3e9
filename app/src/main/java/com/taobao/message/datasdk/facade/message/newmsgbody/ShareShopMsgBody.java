/*
 * Exposes a shop-share message as typed accessors over the inherited originData map, with each
 * property kept under its own string key. Setters write straight into the map with no null or
 * empty check, so passing null stores null under that key. Getters read the values back through
 * ValueUtil.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class ShareShopMsgBody extends AbstractShareMsgBody {
    public ShareShopMsgBody() {
    }

    public ShareShopMsgBody(Map<String, Object> contentMap) {
        super(contentMap);
    }

    public void setBackImageUrl(String backImageUrl) {
        originData.put("backImageUrl", backImageUrl);
    }

    public String getBackImageUrl() {
        return ValueUtil.getString(originData, "backImageUrl");
    }

    public void setDescPicUrl(String descPicUrl) {
        originData.put("descPicUrl", descPicUrl);
    }

    public String getDescPicUrl() {
        return ValueUtil.getString(originData, "descPicUrl");
    }

    public void setFooterIcon(String footerIcon) {
        originData.put("footerIcon", footerIcon);
    }

    public String getFooterIcon() {
        return ValueUtil.getString(originData, "footerIcon");
    }

    public void setFooterText(String footerText) {
        originData.put("footerText", footerText);
    }

    public String getFooterText() {
        return ValueUtil.getString(originData, "footerText");
    }

    public void setExtShareId(String extShareId) {
        originData.put("extShareId", extShareId);
    }

    public String getExtShareId() {
        return ValueUtil.getString(originData, "extShareId");
    }

    /**
     * The isInternal, rawContent and mTips keys have no setter in this class, so their values come
     * from the map given to the constructor or from other writers of originData.
     */
    public boolean isInternal() {
        return ValueUtil.getBoolean(originData, "isInternal");
    }

    public String getRawContent() {
        return ValueUtil.getString(originData, "rawContent");
    }

    public Object getTips() {
        return originData.get("mTips");
    }

}
