/*
 * Describes a Weex card message through six string properties (data, identity, template URL,
 * option, display name and display type) stored under wx-prefixed keys in originData. Every setter
 * returns early on null or empty input, so this class can set or replace a property but never
 * clear it. Getters read the same keys back through ValueUtil.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.text.TextUtils;

import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.Map;

public class WeexCardMsgBody extends BaseMsgBody {


    /**
     * Starts from an empty HashMap, which gives the setters a map to write into when there is no
     * incoming message data.
     */
    public WeexCardMsgBody() {
        this(new HashMap<String, Object>());
    }

    public WeexCardMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getWxData() {
        return ValueUtil.getString(originData, "wxData");
    }

    /**
     * wxData is stored exactly as given; this class neither parses nor checks its contents.
     */
    public void setWxData(String wxData) {
        if (TextUtils.isEmpty(wxData)) {
            return;
        }
        originData.put("wxData", wxData);
    }

    public String getWxIdentity() {
        return ValueUtil.getString(originData, "wxIdentity");
    }

    public void setWxIdentity(String wxIdentity) {
        if (TextUtils.isEmpty(wxIdentity)) {
            return;
        }
        originData.put("wxIdentity", wxIdentity);
    }

    public String getWxTplUrl() {
        return ValueUtil.getString(originData, "wxTplUrl");
    }

    public void setWxTplUrl(String wxTplUrl) {
        if (TextUtils.isEmpty(wxTplUrl)) {
            return;
        }
        originData.put("wxTplUrl", wxTplUrl);
    }

    public String getWxOpt() {
        return ValueUtil.getString(originData, "wxOpt");
    }

    public void setWxOpt(String wxOpt) {
        if (TextUtils.isEmpty(wxOpt)) {
            return;
        }
        originData.put("wxOpt", wxOpt);
    }

    public String getWxDisplayName() {
        return ValueUtil.getString(originData, "wxDisplayName");
    }

    public void setWxDisplayName(String wxDisplayName) {
        if (TextUtils.isEmpty(wxDisplayName)) {
            return;
        }
        originData.put("wxDisplayName", wxDisplayName);
    }

    public String getWxDisplayType() {
        return ValueUtil.getString(originData, "wxDisplayType");
    }

    public void setWxDisplayType(String wxDisplayType) {
        if (TextUtils.isEmpty(wxDisplayType)) {
            return;
        }
        originData.put("wxDisplayType", wxDisplayType);
    }
}
