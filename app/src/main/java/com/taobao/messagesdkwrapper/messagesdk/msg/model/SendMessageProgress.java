// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress (outside
// code, not in the tree): how far the sending of one message has come (send status 0 with progress 100 is a message
// sent; newMessageCreate tells that the message was created by this send). It keeps the values set on it.
// It is under src/main/java, not stubs/, because it holds the tree's Message.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class SendMessageProgress {

    private Message message;
    private int progress;
    private int sendStatus;
    private boolean newMessageCreate;

    public SendMessageProgress() {
    }

    public SendMessageProgress(Message message, int sendStatus, int progress, boolean newMessageCreate) {
        this.message = message;
        this.sendStatus = sendStatus;
        this.progress = progress;
        this.newMessageCreate = newMessageCreate;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isNewMessageCreate() {
        return newMessageCreate;
    }

    public void setNewMessageCreate(boolean newMessageCreate) {
        this.newMessageCreate = newMessageCreate;
    }

    @Override
    public String toString() {
        return "SendMessageProgress{" + message + ", status=" + sendStatus + ", progress=" + progress
                + ", new=" + newMessageCreate + '}';
    }
}
