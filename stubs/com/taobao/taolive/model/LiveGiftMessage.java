// Stand-in for the class com.taobao.taolive.model.LiveGiftMessage of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.model;

public class LiveGiftMessage {
    public int comboNum;
    public long msgId;
    public long senderId;
    public java.lang.Object senderNick;
    public java.lang.String taskId;

    public LiveGiftMessage() {
    }
}
