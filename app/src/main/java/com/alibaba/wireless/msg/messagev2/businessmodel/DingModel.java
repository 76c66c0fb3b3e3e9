/*
 * Holds one message record as a plain data object. Ids and send times are kept exactly as set,
 * while the title, content and detail link are not fields of their own and are read on demand from
 * the extra map.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DingModel implements BaseMessage<DingModel>, IMTOPDataObject {
    /**
     * 模板id
     */
    private long templateId;
    /**
     * 发送时间戳
     */
    private String sendTime;
    /**
     * 唯一id
     */
    private long messageId;

    /**
     * 消息发送时间
     */
    private String sendTimeStr;
    /**
     * 扩展字段
     */
    private Map<String, String> extra;

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getTitle() {
        // With no extra map this returns an empty string, but a map that lacks the "title" key
        // returns null, so callers may get either.
        return extra != null ? extra.get("title") : "";
    }

    public String getContent() {
        return extra != null ? extra.get("content") : "";
    }

    /**
     * Reads the "detailUrl" key and follows the same empty-versus-null rule as the title.
     */
    public String getDetialUrl() {
        return extra != null ? extra.get("detailUrl") : "";
    }

    @Override
    public DingModel getMessageBody() {
        // The record serves as its own message body, so callers get this same instance back, not a
        // copy.
        return this;
    }
}
