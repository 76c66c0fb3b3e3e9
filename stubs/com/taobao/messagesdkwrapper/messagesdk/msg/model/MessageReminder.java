// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReminder (outside code, not in the tree):
// how a message reminds its receiver (remindType 0: no notification); read from the message's "reminder" object.
// Only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MessageReminder {
    private int remindType;

    public MessageReminder() {
    }

    public MessageReminder(int status, int remindType) {
        this.remindType = remindType;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
