/*
 * Reads an official text card from its raw message map. Its title, date, description and remark
 * are nested items that MessageBodyUtil builds from their entries. The action URL and footer text
 * and icon are plain strings, and "fields" becomes a list of list items. Each getter reads the map
 * again when called.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialTextCardBody extends BaseMsgBody {

    public OfficialTextCardBody(Map<String, Object> originData) {
        super(originData);
    }

    /**
     * Unlike the other card bodies, the title here is an OfficialTextCardItem built from the
     * "title" entry, not a string, so callers must read the text out of that item.
     */
    public OfficialTextCardItem getTitle() {
        return MessageBodyUtil.getOfficialTextCardItem(originData, "title");
    }

    public OfficialTextCardItem getDate() {
        return MessageBodyUtil.getOfficialTextCardItem(originData, "date");
    }

    public OfficialTextCardItem getDesc() {
        return MessageBodyUtil.getOfficialTextCardItem(originData, "desc");
    }

    public OfficialTextCardItem getRemark() {
        return MessageBodyUtil.getOfficialTextCardItem(originData, "remark");
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    /**
     * The footer is two flat top-level strings, "footText" and "footIcon", not a nested item like
     * the title.
     */
    public String getFootText() {
        return ValueUtil.getString(originData, "footText");
    }

    public String getFootIcon() {
        return ValueUtil.getString(originData, "footIcon");
    }

    public List<OfficialTextCardListItem> getFields() {
        return MessageBodyUtil.getOfficialTextCardListItems(originData, "fields");
    }

}
