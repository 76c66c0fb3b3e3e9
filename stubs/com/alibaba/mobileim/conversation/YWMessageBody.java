// Stand-in for the IM SDK class YWMessageBody (com.alibaba.mobileim.conversation.YWMessageBody): the body of a chat message; a plain text body, or the base of the app's body classes; the values set are kept and handed back.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    private Object extraData;
    private String content;
    private String summary;
    private boolean mergedForwardMsg;

    public void setExtraData(Object p0) {
        this.extraData = p0;
    }

    public void setContent(String p0) {
        this.content = p0;
    }

    public void setSummary(String p0) {
        this.summary = p0;
    }

    public Object getExtraData() {
        return extraData;
    }

    public String getContent() {
        return content;
    }

    public boolean isMergedForwardMsg() {
        return mergedForwardMsg;
    }

    public String getSummary() {
        return summary;
    }
}
