// Stand-in for the class com.taobao.taolive.sdk.model.TBMessageProvider of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.taolive.sdk.model;

public class TBMessageProvider implements com.taobao.taolive.sdk.utils.IHandler {
    /** What of the handler message that carries a dispatched PowerMessage to the main thread. */
    private static final int MSG_POWER_MESSAGE = 1000;

    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    /** Main-thread handler; subclasses create it lazily when a result comes back. */
    protected com.taobao.taolive.sdk.utils.WeakHandler mHandler;

    protected com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener mMessageListener;

    /** While set, dispatched PowerMessages are held by the caller instead of handled here. */
    protected boolean mHolderPM;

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
        mMessageListener = p3;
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

    @Override
    public void handleMessage(android.os.Message p0) {
        if (p0.what == MSG_POWER_MESSAGE && p0.obj instanceof com.taobao.tao.powermsg.common.PowerMessage) {
            handlePowerMessage((com.taobao.tao.powermsg.common.PowerMessage) p0.obj);
        }
    }

    /**
     * Hands a received PowerMessage to the main thread, where handleMessage passes it to
     * handlePowerMessage in arrival order.
     */
    protected void dispatchPowerMessage(com.taobao.tao.powermsg.common.PowerMessage message) {
        if (message == null) {
            return;
        }
        if (mHandler == null) {
            mHandler = new com.taobao.taolive.sdk.utils.WeakHandler(this);
        }
        android.os.Message msg = mHandler.obtainMessage(MSG_POWER_MESSAGE);
        msg.obj = message;
        msg.sendToTarget();
    }

    /** The SDK's message decoding is not here: a message that reaches this point is dropped. */
    protected void handlePowerMessage(com.taobao.tao.powermsg.common.PowerMessage p0) {
    }

    public void holderPM(boolean p0) {
        mHolderPM = p0;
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
