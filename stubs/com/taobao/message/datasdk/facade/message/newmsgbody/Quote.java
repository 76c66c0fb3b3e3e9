// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.Quote (outside code, not in the tree):
// the quoted message that a text message carries (kept as JSON in the message body): the quoted message's type,
// sender and sender type, its summary text, its id, and its original data and ext.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class Quote {
    private int t;
    private String sender;
    private String senderType;
    private String cont;
    private String messageId;
    private Map<String, Object> originalData;
    private Map<String, Object> ext;

    public Quote() {
    }

    public Quote(int t, String sender, String cont) {
        this.t = t;
        this.sender = sender;
        this.cont = cont;
    }

    public Quote(int t, String sender, String senderType, String cont, String messageId,
                 Map<String, Object> originalData, Map<String, Object> ext) {
        this(t, sender, cont);
        this.senderType = senderType;
        this.messageId = messageId;
        this.originalData = originalData;
        this.ext = ext;
    }

    public int getT() { return t; }
    public void setT(int t) { this.t = t; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getSenderType() { return senderType; }
    public void setSenderType(String senderType) { this.senderType = senderType; }
    public String getCont() { return cont; }
    public void setCont(String cont) { this.cont = cont; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public Map<String, Object> getOriginalData() { return originalData; }
    public void setOriginalData(Map<String, Object> originalData) { this.originalData = originalData; }
    public Map<String, Object> getExt() { return ext; }
    public void setExt(Map<String, Object> ext) { this.ext = ext; }

    /** A quote can be shown when it names the quoted message's sender and has its summary text. */
    public boolean checkIsValid() {
        return sender != null && !sender.isEmpty() && cont != null && !cont.isEmpty();
    }
}
