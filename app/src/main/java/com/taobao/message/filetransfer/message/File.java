/*
 * Holds the display data of one file message: the name and size read from its metadata, and the
 * source Message that a click hands to the file-transfer plugin. A size that was never set stays
 * 0.
 */
package com.taobao.message.filetransfer.message;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class File {
    String nodeName;
    long nodeSize;
    Message msg;

    public String getNodeName() {
        return nodeName;
    }

    public long getNodeSize() {
        return nodeSize;
    }

    public Message getMsg() {
        return msg;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeSize(long nodeSize) {
        this.nodeSize = nodeSize;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }
}
