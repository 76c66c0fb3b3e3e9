/*
 * Reports the progress of sending one group message: an int status, whether a new message record
 * was created, the message itself and a progress number. Every field starts at zero, false or an
 * empty default.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

@Keep
public class SendGroupMessageProgress {
    public int sendStatus;
    public boolean newMessageCreate;
    public GroupMessage message;
    public int progress;

    public SendGroupMessageProgress() {
        this.sendStatus = 0;
        this.newMessageCreate = false;
        // Starts as a default GroupMessage, whose code and createTime make isValid false until
        // they are filled in.
        this.message = new GroupMessage();
        this.progress = 0;
    }

    @Override
    public String toString() {
        return "SendGroupMessageProgress{" + "sendStatus=" + sendStatus +
                ", newMessageCreate=" + newMessageCreate +
                ", message=" + message +
                ", progress=" + progress +
                '}';
    }
}
