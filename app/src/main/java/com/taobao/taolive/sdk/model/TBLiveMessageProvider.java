/*
 * Live-room message provider that joins and leaves the room topic held in mCCode and turns the
 * results into listener events. Because hitUpgrade returns true, enter and exit go through a
 * LiveMessageManager from LiveMessageSdkManager, whose dispatcher adapter feeds messages back into
 * mDispatcher as PowerMessages; the PowerMsgService branches serve the other answer. Asynchronous
 * results are posted to mHandler, so handleMessage processes them on the handler's thread, and
 * subscribe or unsubscribe failures drive up to three retries. The static sBindFilter records
 * which instance owns each room, so only the last provider to enter can tear the subscription
 * down.
 */
package com.taobao.taolive.sdk.model;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.taolive.message_sdk.LiveMessageManager;
import com.taobao.taolive.message_sdk.adapter.ITLiveMsgCallback;
import com.taobao.taolive.message_sdk.adapter.ITLiveMsgDispatcher;
import com.taobao.taolive.message_sdk.core.base.MessageSubscribe;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.message.abtest.MessageABManager;
import com.taobao.taolive.sdk.message.assit.LiveMessageSdkManager;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播消息Provider
 */
public class TBLiveMessageProvider extends TBMessageProvider implements IEnterListener, ILeaveListener {
    private static final String TAG = "TBLiveMessageProvider";

    /**
     * Applied separately to entering and leaving, so each can make up to three extra attempts
     * before giving up.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * What codes for mHandler messages; the result code travels in arg1 and any payload in obj.
     */
    private static final int MSG_SUBSCRIBE = 1001;
    private static final int MSG_UNSUBSCRIBE = 1002;
    private static final int MSG_DISPATCH_ERROR = 1003;
    private static final int MSG_PULL_MESSAGE = 1004;
    /**
     * Static and shared by every instance: maps a room topic to the toString of the provider that
     * entered it last, so a later provider entering the same room replaces the earlier entry.
     */
    private static HashMap<String, String> sBindFilter = new HashMap<String, String>();
    private String mCCode;
    private String mChannel;
    private int mRetryCount = 0;
    /**
     * Reset only once the retries run out; onLeaveSuccess leaves it unchanged.
     */
    private int mLeaveRetryCount = 0;//加入和删除广播，失败后，进行重试。

    /**
     * While true, handlePowerMessage drops this room's messages instead of passing them to the
     * parent.
     */
    private boolean mPaused = false;

    /**
     * Selects fetch mode 4 rather than 3 on the PowerMsgService path.
     */
    private boolean mIsAnchor = false;

    private ITLiveMsgDispatcher mLiveMsgDispatcher;
    private MessageSubscribe mMessageSubscribe;
    private LiveMessageManager mLiveMessageManager;

    /**
     * ccode goes to the parent and is also kept as the room topic; an empty channel selects the
     * PowerMsgService overloads that take no channel.
     */
    public TBLiveMessageProvider( int bizCode, String ccode, String channel , boolean pulling, boolean isAnchor,
                                  IMessageListener listener) {
        super(bizCode, ccode, pulling, listener);
        mCCode = ccode;
        mChannel = channel;
        mIsAnchor = isAnchor;
    }

    /**
     * Fetches room messages through PowerMsgService, keeps only type 101 entries and posts them as
     * MSG_PULL_MESSAGE; a null map or a non-list "data" entry still delivers an empty list.
     */
    public void pullChatMessage() {

        PowerMsgService.sendRequest(1, mCCode, 404, 0, 20, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {


                ArrayList<PowerMessage> list = new ArrayList();

                if (map != null) {
                    Object data = map.get("data");
                    if (data != null && data instanceof List) {
                        List<PowerMessage> messages = (List<PowerMessage>)data;
                        // Sorts the returned list in place by ascending timestamp before
                        // filtering, so the delivered list keeps that order.
                        Collections.sort(messages, new TimestampComparator());
                        for (PowerMessage pm : messages) {
                            if (pm.type == 101) {
                                list.add(pm);
                            }
                        }

                    }
                }

                // Created on demand while still null; every callback in this class repeats this
                // guard before posting.
                if (mHandler == null) {
                    mHandler = new WeakHandler(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(MSG_PULL_MESSAGE);
                msg.obj = list;
                msg.sendToTarget();
            }
        });
    }

    @Override
    protected void handlePowerMessage(PowerMessage message) {
        TaoLog.Logi(TAG, "handlePowerMessage---");
        // Only messages whose topic equals this room's are handled, and only while not paused;
        // messages for another topic are reported with code 502, while a paused provider drops its
        // own room's messages without a report.
        if (!TextUtils.isEmpty(message.topic) && message.topic.equals(mCCode) && !mPaused) {
            super.handlePowerMessage(message);
        } else {
            if (!TextUtils.equals(message.topic, mCCode)) {
                PowerMsgService.report(1, message, 502);
            }
        }
    }

    @Override
    public void enterChatRoom() {
        super.enterChatRoom();

        // A missing login strategy leaves nick empty rather than null.
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        String nick = "";
        if (loginStrategy != null) {
            nick = loginStrategy.getNick();
        }

        // Both paths report the subscribe result as MSG_SUBSCRIBE with the result code in arg1,
        // which handleEnterResult turns into success or a retry.
        if (MessageABManager.getInstance().hitUpgrade()) {
            subscribeLiveManager(nick);
        } else {
            PowerMsgService.setMsgFetchMode(1, mCCode, mIsAnchor ? 4 : 3);

            IPowerMsgCallback callback = new IPowerMsgCallback() {
                @Override
                public void onResult(int result, Map<String, Object> map, Object... args) {
                    TaoLog.Logi(TAG, "subscribe onResult----- result = " + result);
                    if (mHandler == null) {
                        mHandler = new WeakHandler(TBLiveMessageProvider.this);
                    }
                    Message msg = mHandler.obtainMessage(MSG_SUBSCRIBE);
                    msg.arg1 = result;
                    msg.sendToTarget();
                }
            };

            if (!TextUtils.isEmpty(mChannel)) {
                PowerMsgService.subscribe(1, mCCode, mChannel, nick, "tb", callback);
            } else {
                PowerMsgService.subscribe(1, mCCode, nick, "tb", callback);
            }
        }
        // Written after the subscribe request goes out, so this instance becomes the room's owner
        // for exitChatRoom even if another provider entered before it; each retry writes it again.
        sBindFilter.put(mCCode, toString());
    }

    /**
     * Keeps the subscription, the manager and the dispatcher adapter around mDispatcher in fields
     * because unSubscribeLiveManager must pass the same objects back; each call, including every
     * retry from onEnterFail, replaces all three.
     */
    private void subscribeLiveManager(String nick) {
        mMessageSubscribe = new MessageSubscribe();
        mMessageSubscribe.bizCode = 1;
        mMessageSubscribe.topic = mCCode;
        mMessageSubscribe.channel = mChannel;
        mMessageSubscribe.from = nick;
        mMessageSubscribe.ext = "tb";
        mMessageSubscribe.iLiveMsgCallback = getLiveMsgCallback(MSG_SUBSCRIBE);
        mLiveMessageManager = LiveMessageSdkManager.getInstance().getLiveMessageManager();
        mLiveMsgDispatcher = LiveMessageSdkManager.getInstance().getLiveMsgDispatcher(mDispatcher);
        mLiveMessageManager.subscribe(mMessageSubscribe);
        mLiveMessageManager.registerDispatcher(mLiveMsgDispatcher);
    }

    /**
     * Does nothing when no manager was ever created here.
     */
    private void unSubscribeLiveManager() {
        if (mLiveMessageManager != null) {
            mLiveMessageManager.unSubscribe(mMessageSubscribe);
            mLiveMessageManager.unRegisterDispatcher(mLiveMsgDispatcher);
        }
    }

    /**
     * The what code is fixed when the callback is built, and the result code is sent in arg1.
     */
    private ITLiveMsgCallback getLiveMsgCallback(final int what) {
        return new ITLiveMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... args) {
                Log.d(TAG, "subscribe/unsubscribe Message: " + what);
                if (mHandler == null) {
                    mHandler = new WeakHandler(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(what);
                msg.arg1 = result;
                msg.sendToTarget();
            }
        };
    }

    @Override
    public void exitChatRoom() {
        super.exitChatRoom();
        // Only the provider recorded as the room's owner tears the subscription down; one that was
        // replaced, or that already exited, returns right after super.exitChatRoom.
        String filter = sBindFilter.get(mCCode);
        if(!TBLiveMessageProvider.this.toString().equals(filter)){
            return;
        }
        sBindFilter.remove(mCCode);

        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        String nick = "";
        if (loginStrategy != null) {
            nick = loginStrategy.getNick();
        }

        if (MessageABManager.getInstance().hitUpgrade()) {
            unSubscribeLiveManager();
        } else {
            IPowerMsgCallback callback = new IPowerMsgCallback() {
                @Override
                public void onResult(int result, Map<String, Object> map, Object... args) {
                    TaoLog.Logi(TAG, "unSubscribe onResult----- result = " + result);
                    if (mHandler == null) {
                        mHandler = new WeakHandler(TBLiveMessageProvider.this);
                    }
                    Message msg = mHandler.obtainMessage(MSG_UNSUBSCRIBE);
                    msg.arg1 = result;
                    msg.sendToTarget();
                }
            };

            if (!TextUtils.isEmpty(mChannel)) {
                PowerMsgService.unSubscribe(1, mCCode, mChannel, nick, "tb", callback);
            } else {
                PowerMsgService.unSubscribe(1, mCCode, nick, "tb", callback);
            }
        }
    }

    /**
     * 1000 is the only code treated as success; any other value counts as a failure and may lead
     * to a retry.
     */
    private void handleEnterResult(int result) {
        if (result == 1000) {
            onEnterSuccess();
        } else {
            onEnterFail();
        }
    }

    private void handleLeaveResult(int result) {
        if (result == 1000) {
            onLeaveSuccess();
        } else {
            onLeaveFail();
        }
    }

    @Override
    public void start() {
        // On the upgrade path dispatch is wired in subscribeLiveManager, so start and stop leave
        // PowerMsgService untouched.
        super.start();
        if (MessageABManager.getInstance().hitUpgrade()) {
            return;
        }
        if (!TextUtils.isEmpty(mChannel)) {
            PowerMsgService.registerDispatcher(1, mChannel, mDispatcher);
        } else {
            PowerMsgService.registerDispatcher(1, mDispatcher);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (MessageABManager.getInstance().hitUpgrade()) {
            return;
        }
        if (!TextUtils.isEmpty(mChannel)) {
            PowerMsgService.registerDispatcher(1, mChannel, null);
        } else {
            PowerMsgService.registerDispatcher(1, null);
        }
    }

    @Override
    public void onEnterSuccess() {
        // A success resets the enter retry count and sends event 1005 to the listener.
        mRetryCount = 0;
        if (mMessageListener != null) {
            mMessageListener.onMessageReceived(1005, 0);
        }
    }

    @Override
    public void onEnterFail() {
        // Example: the first three failures re-enter with mRetryCount at 1, 2 and 3; the fourth
        // records a RetryFaild click, sends event 100000 and resets the count to 0.
        if (mRetryCount < MAX_RETRY_COUNT) {
            mRetryCount++;
            enterChatRoom();
        } else {
            TBS.Adv.ctrlClicked(CT.Button, "RetryFaild");
            if (mMessageListener != null) {
                mMessageListener.onMessageReceived(100000, 0);
            }
            mRetryCount = 0;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Whatever the case below, the message is passed to the parent's handleMessage afterwards.
        switch (msg.what) {
            case MSG_SUBSCRIBE:
                handleEnterResult(msg.arg1);
                break;
            case MSG_UNSUBSCRIBE:
                handleLeaveResult(msg.arg1);
                break;
            // Posted by mDispatcher.onError for error -3006 only; the listener gets event 1027
            // with no payload.
            case MSG_DISPATCH_ERROR:
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(1027, null);
                }
                break;
            // The filtered list from pullChatMessage reaches the listener as event 1029.
            case MSG_PULL_MESSAGE:
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(1029, msg.obj);
                }
            default:
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    public void onLeaveFail() {
        if (mLeaveRetryCount < MAX_RETRY_COUNT) {
            mLeaveRetryCount++;
            // Restores the owner entry, unless another provider has since taken the room, so the
            // repeated exitChatRoom passes the owner check.
            if (!sBindFilter.containsKey(mCCode)) {
                sBindFilter.put(mCCode, toString());
            }
            exitChatRoom();
        } else {
            // After three leave retries the count resets and the failure ends there, with no event
            // sent to the listener.
            mLeaveRetryCount = 0;
        }
    }

    @Override
    public void onLeaveSuccess() {

    }

    /**
     * Orders PowerMessages by ascending timestamp.
     */
    private class TimestampComparator implements Comparator<PowerMessage> {
        @Override
        public int compare(PowerMessage o1, PowerMessage o2) {
            return o1.timestamp < o2.timestamp ? -1 : 1;
        }
    }


    /**
     * Shared entry point for both message paths: start registers it with PowerMsgService, and
     * subscribeLiveManager wraps it in the LiveMessageSdk adapter.
     */
    private IPowerMsgDispatcher mDispatcher = new IPowerMsgDispatcher() {
        @Override
        public void onDispatch(PowerMessage message) {
            // 持有PM类型消息时不在此分发
            if (!mHolderPM) {
                dispatchPowerMessage(message);
            }
        }

        @Override
        public void onError(int errorCode, Object msg) {
            // Only error -3006 is surfaced, posted to the handler as MSG_DISPATCH_ERROR; any other
            // code is ignored.
            if (errorCode == -3006) {
                if (mHandler == null) {
                    mHandler = new WeakHandler(TBLiveMessageProvider.this);
                }
                mHandler.obtainMessage(MSG_DISPATCH_ERROR).sendToTarget();
            }
        }
    };
}
