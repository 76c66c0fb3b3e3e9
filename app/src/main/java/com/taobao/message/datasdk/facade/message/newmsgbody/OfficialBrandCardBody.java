/*
 * Wraps the raw key-value map of a brand card message and reads each field from it when asked.
 * Plain fields come back as strings through ValueUtil, and the nested recommendation list and
 * bottom item are built by MessageBodyUtil. Nothing is cached: every getter looks its key up again
 * in originData, so a change to the map shows in the next call.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialFeedBottomItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialRecommandItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialBrandCardBody extends BaseMsgBody {

    public OfficialBrandCardBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public String getImageUrl() {
        return ValueUtil.getString(originData, "imageUrl");
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public String getAvatarUrl() {
        return ValueUtil.getString(originData, "avatarUrl");
    }

    public String getLevel() {
        return ValueUtil.getString(originData, "level");
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    /**
     * Reads the entry stored under the key spelled "recommand", the same key the feed and 1+N card
     * bodies use, so all three build their lists from the same data shape.
     */
    public List<OfficialRecommandItem> getRecommand() {
        return MessageBodyUtil.getOfficialRecommandItem(originData, "recommand");
    }

    public OfficialFeedBottomItem getBottom() {
        return MessageBodyUtil.getOfficialFeedBottomItem(originData, "bottom");
    }

}
