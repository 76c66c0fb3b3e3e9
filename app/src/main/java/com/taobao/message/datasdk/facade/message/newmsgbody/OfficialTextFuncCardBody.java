/*
 * Reads an official text function card from its raw message map. It has the nested title, date,
 * description and content items and the field list of the text card. It adds a remark item, an
 * attachment jump item and a jump button, each built by its own MessageBodyUtil helper. The action
 * URL is the only plain string field. Every getter reads the map again when called.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpBtn;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardRemarkItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialTextFuncCardBody extends BaseMsgBody {

    public OfficialTextFuncCardBody(Map<String, Object> originData) {
        super(originData);
    }

    public OfficialTextCardItem getTitle() {
        return MessageBodyUtil.getOfficialTextCardItem(originData , "title");
    }

    public OfficialTextCardItem getDate() {
        return MessageBodyUtil.getOfficialTextCardItem(originData , "date");
    }

    public OfficialTextCardItem getDesc() {
        return MessageBodyUtil.getOfficialTextCardItem(originData , "desc");
    }

    /**
     * "content" is parsed as the same nested item type as title, date and desc, not as a string.
     */
    public OfficialTextCardItem getContent() {
        return MessageBodyUtil.getOfficialTextCardItem(originData, "content");
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    public List<OfficialTextCardListItem> getFields() {
        return MessageBodyUtil.getOfficialTextCardListItems(originData, "fields");
    }

    /**
     * The "remark" key is parsed here as an OfficialTextCardRemarkItem, while OfficialTextCardBody
     * parses the same key as an OfficialTextCardItem, so the result type depends on which body
     * wraps the map.
     */
    public OfficialTextCardRemarkItem getRemark() {
        return MessageBodyUtil.getOfficialTextCardRemarkItem(originData, "remark");
    }

    /**
     * The attachment and the button each come from their own top-level key, "attach" and "btn",
     * and are built by separate MessageBodyUtil helpers.
     */
    public OfficialJumpItem getAttach() {
        return MessageBodyUtil.getOfficialJumpItem(originData, "attach");
    }

    public OfficialJumpBtn getBtn() {
        return MessageBodyUtil.getOfficialJumpBtn(originData, "btn");
    }

}
