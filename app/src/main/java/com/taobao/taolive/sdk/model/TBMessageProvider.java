// Stand-in for the class com.taobao.taolive.sdk.model.TBMessageProvider of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.taolive.sdk.model;

public class TBMessageProvider {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TBMessageProvider() {
    }

    public TBMessageProvider(int p0, java.lang.Object p1, boolean p2, java.lang.Object p3) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
        values.put("arg3", p3);
    }

    public TBMessageProvider(int p0, java.lang.String p1, boolean p2, com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener p3) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
        values.put("arg3", p3);
    }

    public void addPowerMessageInterceptor(com.taobao.taolive.sdk.model.TBMessageProvider.IPowerMessageInterceptor p0) {
    }

    public void enterChatRoom() {
    }

    public void exitChatRoom() {
    }

    public java.util.ArrayList<com.taobao.taolive.sdk.model.message.ChatMessage> getMessagesFromPool(long p0, int p1) {
        return null;
    }

    public void handleMessage(android.os.Message p0) {
    }

    public void handlePowerMessage(com.taobao.tao.powermsg.common.PowerMessage p0) {
    }

    public void holderPM(boolean p0) {
    }

    public void pauseGetNewMessage() {
    }

    public void resumeGetNewMessage() {
    }

    public void start() {
    }

    public void startGetNewMessage() {
    }

    public void stop() {
    }

    public void stopGetNewMessage() {
    }

    public static interface IMessageListener {

        void onMessageReceived(int p0, java.lang.Object p1);
    }

    public static interface IPowerMessageInterceptor {
    }
}
