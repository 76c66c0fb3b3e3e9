// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody (outside code, not in
// the tree): a message body read from and written into the message's original data (and its local data for what stays
// on the device); each property is kept there under its own name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;
import java.util.HashMap;
import java.util.Map;

public class OfficialADCardBody extends BaseMsgBody {

    public OfficialADCardBody() {
        super(new HashMap<String, Object>());
    }

    public OfficialADCardBody(Map<String, Object> originData) {
        super(originData);
    }

    public OfficialADCardBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData, localData);
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }

    public Object getBodySubtitle() {
        return originData.get("bodySubtitle");
    }

    public String getBodyTagText() {
        return ValueUtil.getString(originData, "bodyTagText");
    }

    public String getBodyTagTimestamp() {
        return ValueUtil.getString(originData, "bodyTagTimestamp");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCardExt() {
        return (Map<String, Object>) originData.get("cardExt");
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public Object getFooterAction() {
        return originData.get("footerAction");
    }

    public CharSequence getFooterLeftTitle() {
        return ValueUtil.getString(originData, "footerLeftTitle");
    }

    public Object getFooterRightIconUrl() {
        return originData.get("footerRightIconUrl");
    }

    public Object getHeaderAction() {
        return originData.get("headerAction");
    }

    public Object getHeaderIconUrl() {
        return originData.get("headerIconUrl");
    }

    public CharSequence getHeaderTitle() {
        return ValueUtil.getString(originData, "headerTitle");
    }

    public String getIconUrl() {
        return ValueUtil.getString(originData, "iconUrl");
    }

    public String getSummary() {
        return ValueUtil.getString(originData, "summary");
    }

    public CharSequence getTitle() {
        return ValueUtil.getString(originData, "title");
    }
}
