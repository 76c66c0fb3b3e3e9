/*
 * Wraps a system message's originData map with accessors for plain content, template content and a
 * list of active parts. Each setter returns early on null, so it can add or replace a value but
 * never clear one.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class SystemMsgBody extends BaseMsgBody {

    public SystemMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getContent() {
        return ValueUtil.getString(originData, "content");
    }

    public void setContent(String content) {
        if (content == null) {
            return;
        }
        originData.put("content", content);
    }

    public String getTemplateContent() {
        return ValueUtil.getString(originData, "templateContent");
    }

    public void setTemplateContent(String content) {
        if (content == null) {
            return;
        }
        originData.put("templateContent", content);
    }

    /**
     * Active parts are decoded by MessageBodyUtil, while the setter stores the given list object
     * itself under the same key.
     */
    public List<ActivePart> getActiveContent() {
        return MessageBodyUtil.getActiveContent(originData, "activeContent");
    }

    public void setActiveContent(List<ActivePart> content) {
        if (content == null) {
            return;
        }
        originData.put("activeContent", content);
    }
}
