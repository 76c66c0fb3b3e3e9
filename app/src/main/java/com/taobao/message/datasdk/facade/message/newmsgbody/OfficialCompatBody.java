/*
 * Reads the many fields of an official compat card out of one shared key-value map, each getter
 * looking up its own top-level key when called. Most values come back as strings through
 * ValueUtil. cardExt is returned as a nested map, and subPoints is built into a list by
 * MessageBodyUtil. setMainPic is the only method that writes, and it puts the new value into the
 * same map that every getter reads.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialCompatSubPoint;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialCompatBody extends BaseMsgBody {

    public OfficialCompatBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public String getName() {
        return ValueUtil.getString(originData, "name");
    }

    public String getLogo() {
        return ValueUtil.getString(originData, "logo");
    }

    public String getSource() {
        return ValueUtil.getString(originData, "source");
    }

    public String getText() {
        return ValueUtil.getString(originData, "text");
    }

    public String getUrl() {
        return ValueUtil.getString(originData, "url");
    }

    public String getBodySubtitle() {
        return ValueUtil.getString(originData, "bodySubtitle");
    }

    public String getBodyNote() {
        return ValueUtil.getString(originData, "bodyNote");
    }

    public String getMailNo() {
        return ValueUtil.getString(originData, "mailNo");
    }

    public String getPicUrl() {
        return ValueUtil.getString(originData, "picUrl");
    }

    public String getActionTitle() {
        return ValueUtil.getString(originData, "actionTitle");
    }

    public String getOrderId() {
        return ValueUtil.getString(originData, "orderId");
    }

    public String getActionCode() {
        return ValueUtil.getString(originData, "actionCode");
    }

    public String getMailCompanyName() {
        return ValueUtil.getString(originData, "mailCompanyName");
    }

    public String getAppName() {
        return ValueUtil.getString(originData, "appName");
    }

    public String getIconUrl() {
        return ValueUtil.getString(originData, "iconUrl");
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public String getMainPic() {
        return ValueUtil.getString(originData, "mainPic");
    }

    /**
     * Writes straight into originData, so later getMainPic calls, and any other code holding the
     * same map, see the new value at once; passing null stores null under "mainPic".
     */
    public void setMainPic(String mainPic) {
        originData.put("mainPic", mainPic);
    }

    public String getAvatar() {
        return ValueUtil.getString(originData, "avatar");
    }

    public String getMainDesc() {
        return ValueUtil.getString(originData, "mainDesc");
    }

    public String getContentHighlight() {
        return ValueUtil.getString(originData, "contentHighlight");
    }

    public String getAction() {
        return ValueUtil.getString(originData, "action");
    }

    public String getExt() {
        return ValueUtil.getString(originData, "ext");
    }

    /**
     * The header and footer values are flat top-level keys of the same map, not a nested object,
     * so each can be present or absent on its own.
     */
    public String getHeaderIconUrl() {
        return ValueUtil.getString(originData, "headerIconUrl");
    }
    public String getHeaderTitle() {
        return ValueUtil.getString(originData, "headerTitle");
    }
    public String getHeaderAction() {
        return ValueUtil.getString(originData, "headerAction");
    }
    public String getHeaderRightIconUrl() {
        return ValueUtil.getString(originData, "headerRightIconUrl");
    }
    public String getFooterLeftTitle() {
        return ValueUtil.getString(originData, "footerLeftTitle");
    }
    public String getFooterAction() {
        return ValueUtil.getString(originData, "footerAction");
    }
    public String getFooterRightIconUrl() {
        return ValueUtil.getString(originData, "footerRightIconUrl");
    }

    public String getBodyTagText() {
        return ValueUtil.getString(originData, "bodyTagText");
    }

    /**
     * The timestamp is returned as a string exactly as ValueUtil reads it; any conversion to a
     * number or date is left to the caller.
     */
    public String getBodyTagTimestamp() {
        return ValueUtil.getString(originData, "bodyTagTimestamp");
    }

    public String getLink(){
        return ValueUtil.getString(originData, "link");
    }

    public String getPlatformMessages(){
        return ValueUtil.getString(originData, "platformMessages");
    }

    /**
     * Returns null both when the key is missing and when its value is not a Map; for example, a
     * String stored under "cardExt" gives null rather than a cast failure.
     */
    public Map<String, Object> getCardExt() {
        if (!originData.containsKey("cardExt")) {
            return null;
        }
        Object cardExt = originData.get("cardExt");
        if (cardExt instanceof Map) {
            // The cast is unchecked: the key and value types of the stored map are not verified,
            // and the returned map is the same object held in originData, so changes to it change
            // the message data.
            return (Map<String, Object>) cardExt;
        }
        return null;
    }

    /**
     * Builds the sub-point list from the "subPoints" entry through MessageBodyUtil; what it
     * returns when the entry is missing depends on that helper.
     */
    public List<OfficialCompatSubPoint> getSubPoints() {
        return MessageBodyUtil.getOfficialCompatSubPoint(originData, "subPoints");
    }
}
