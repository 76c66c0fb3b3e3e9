/*
 * Reads the fields of an official feed card from its raw message map when asked: text and URL
 * fields as strings, plus a recommendation list and a bottom item built by MessageBodyUtil. Every
 * getter looks its key up again, so results follow the map's current content.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialFeedBottomItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialRecommandItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialFeedCardBody extends BaseMsgBody {

    public OfficialFeedCardBody(Map<String, Object> originData) {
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

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    public String getAddr() {
        return ValueUtil.getString(originData, "addr");
    }

    /**
     * Reads the same "recommand" key as the brand card's getRecommand, so the same data is
     * returned under a different getter name.
     */
    public List<OfficialRecommandItem> getOfficialRecommandItem() {
        return MessageBodyUtil.getOfficialRecommandItem(originData, "recommand");
    }

    public OfficialFeedBottomItem getOfficialFeedBottomItem() {
        return MessageBodyUtil.getOfficialFeedBottomItem(originData, "bottom");
    }
}
