// Stand-in for the IM SDK class TemplateMsg (com.alibaba.mobileim.channel.message.template.TemplateMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.message.template;

@SuppressWarnings("unchecked")
public class TemplateMsg {
    private boolean tmpid;
    private long msgId;
    private int time;
    private String authorId;
    private int atFlag;
    private int direction;
    private int msgReadStatus;
    private java.util.Map msgExInfo;
    private Object summary;
    private Object title;
    private int subType;
    private String content;
    private Object blob;

    public boolean getTmpid() {
        return tmpid;
    }

    public void setMsgId(long p0) {
        this.msgId = p0;
    }

    public void setTime(int p0) {
        this.time = p0;
    }

    public void setAuthorId(String p0) {
        this.authorId = p0;
    }

    public void setAtFlag(int p0) {
        this.atFlag = p0;
    }

    public void setDirection(int p0) {
        this.direction = p0;
    }

    public void setMsgReadStatus(int p0) {
        this.msgReadStatus = p0;
    }

    public void setMsgExInfo(java.util.Map p0) {
        this.msgExInfo = p0;
    }

    public <T> T getSummary() {
        return (T) summary;
    }

    public <T> T getTitle() {
        return (T) title;
    }

    public void setSubType(int p0) {
        this.subType = p0;
    }

    public void setContent(String p0) {
        this.content = p0;
    }

    public void setBlob(Object p0) {
        this.blob = p0;
    }
}
