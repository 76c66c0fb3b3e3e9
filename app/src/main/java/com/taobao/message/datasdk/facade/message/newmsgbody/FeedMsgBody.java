/*
 * Reads the fields of a feed message from the raw data map held by BaseMsgBody. Each getter looks
 * up one fixed key (title, picUrl, content or actionUrl) through ValueUtil.getString.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class FeedMsgBody extends BaseMsgBody {

    public FeedMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getTitle() {
        return ValueUtil.getString(originData, "title");
    }

    public String getPicUrl() {
        return ValueUtil.getString(originData, "picUrl");
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public String getActionUrl() {
        return ValueUtil.getString(originData, "actionUrl");
    }
}
