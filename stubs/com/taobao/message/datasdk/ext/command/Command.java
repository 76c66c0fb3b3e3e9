// Stand-in for the message SDK class com.taobao.message.datasdk.ext.command.Command (outside code, not in the tree):
// a command pushed to the client (read from its JSON): its data text, its ext map, and the conversation and receiver
// targets it is for.
package com.taobao.message.datasdk.ext.command;

import java.util.Map;

public class Command {
    private String data;
    private Map<String, Object> ext;
    private Map<String, Object> cvsTarget;
    private Map<String, Object> receiverTarget;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public Map<String, Object> getExt() { return ext; }
    public void setExt(Map<String, Object> ext) { this.ext = ext; }
    public Map<String, Object> getCvsTarget() { return cvsTarget; }
    public void setCvsTarget(Map<String, Object> cvsTarget) { this.cvsTarget = cvsTarget; }
    public Map<String, Object> getReceiverTarget() { return receiverTarget; }
    public void setReceiverTarget(Map<String, Object> receiverTarget) { this.receiverTarget = receiverTarget; }
}
