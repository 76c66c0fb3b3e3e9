/*
 * Reads the fields of an official 1+N card from its raw message map each time a getter is called.
 * Text and URL fields, the image array and the tip and action texts come back as strings, and the
 * video flag comes back as a boolean. The "recommand" list and the "bottom" item are built by
 * MessageBodyUtil just as for the feed and brand cards.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialFeedBottomItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialRecommandItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialOnePlusNCardBody extends BaseMsgBody {

    public OfficialOnePlusNCardBody(Map<String, Object> originData) {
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

    public List<OfficialRecommandItem> getRecommand() {
        return MessageBodyUtil.getOfficialRecommandItem(originData, "recommand");
    }

    public OfficialFeedBottomItem getBottom() {
        return MessageBodyUtil.getOfficialFeedBottomItem(originData, "bottom");
    }

    /**
     * The image array is returned as a single raw string, not a list; splitting or parsing it into
     * separate images is left to the caller.
     */
    public String getImageArray() {
        return ValueUtil.getString(originData, "imageArray");
    }

    /**
     * Returns a primitive boolean, so a missing or non-boolean entry cannot give null; the value
     * used in that case is chosen inside ValueUtil.getBoolean.
     */
    public boolean isVideo() {
        return ValueUtil.getBoolean(originData, "isVideo");
    }

    public String getTipTitle() {
        return ValueUtil.getString(originData, "tipTitle");
    }

    public String getActionContent() {
        return ValueUtil.getString(originData, "actionContent");
    }
}
