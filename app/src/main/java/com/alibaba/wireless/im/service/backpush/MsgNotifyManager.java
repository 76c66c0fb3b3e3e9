/*
 * Builds and shows local notifications for chat conversations, and cancels them through the system
 * NotificationManager. sendNotify first tags the Bundle with a push trace record. It then looks up
 * the conversation by its code on a background task, using the SDK data service chosen by user id
 * and type. Only when that query completes with a first conversation whose view map is non-empty
 * is the conversation passed to NotificationFactory and performNotify called. Trace stages are
 * touched along the way, and a failed lookup commits the record with an error. One lazily fetched
 * NotificationManager is shared by cancelNotify and getNotifyManager, and a static flag records
 * whether the message center list screen is showing.
 */
package com.alibaba.wireless.im.service.backpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import message.monitor.PushUtility;

/**
 * @Description 发送通知
 */
public class MsgNotifyManager {
    /**
     * Fetched from the application context the first time cancelNotify or getNotifyManager needs
     * it, then reused for later calls.
     */
    private NotificationManager mNotifyManager;
    private static final String TAG = "MsgNotify";
    /**
     * Global flag written through setInMsgCenterListActivity; this class only stores and returns
     * it.
     */
    private static boolean isInMsgCenterListActivity = false;

    public static final String PARAM_KEY_MSG_TYPE = "msg_type";

    public static final String KEY_REMIND_TYPE = "remindType";
    public static final String KEY_VIEW_MAP = "viewMap";
    public static final String KEY_FULL_CONTEXT = "full_context";

    /**
     * 提醒@我的消息
     */
    public static final int NOTIFY_ATMYSELF_REMIND = 1;
    public static final int NOTIFY_IGNORE_ACTIVITY = 2;
    /**
     * 机器人提醒消息
     */
    public static final int NOTIFY_ROBOT_REMIND = 3;

    /**
     * The instance is created once by SingletonHolder's static initializer, when the holder class
     * is first loaded.
     */
    public static synchronized MsgNotifyManager getInstance() {
        return MsgNotifyManager.SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static MsgNotifyManager instance = new MsgNotifyManager();

        private SingletonHolder() {
        }
    }

    private MsgNotifyManager() {

    }

    final static AtomicInteger mRequestCode = new AtomicInteger();

    /**
     * Returns without showing anything when the factory yields null, which happens when param is
     * null or building the notification throws.
     */
    private void showNotification(Conversation conversation, String title, String content, Bundle param,
                                  FullLinkPushContext context) {
        INotification notification = NotificationFactory.createNotification(conversation, title, content, param,
                context);
        if (notification == null) {
            return;
        }
        notification.performNotify();
    }

    /**
     * A notifyId of 0 cancels every notification this app has posted; any other value cancels only
     * that id. Exceptions from the system service are logged, not rethrown.
     */
    public void cancelNotify(int notifyId) {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "cancelNotify NotifyId=" + notifyId + ", mNotifyManager=" + mNotifyManager);
        }
        if (mNotifyManager == null) {
            // With no application there is no context to get the service from, so nothing is
            // cancelled and the field stays null, to be looked up again on a later call.
            if (Env.getApplication() == null) return;
            mNotifyManager = (NotificationManager) Env.getApplication().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }

        // getSystemService may itself return null, so the field is checked again after the lookup.
        if (mNotifyManager == null) {
            return;
        }

        try {
            if (notifyId == 0) {
                mNotifyManager.cancelAll();
            } else {
                mNotifyManager.cancel(notifyId);
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "cacelNotify;" + e.getMessage());
        }

    }

    /**
     * Performs the same lazy lookup as cancelNotify, and caches the result in the shared field.
     */
    public NotificationManager getNotifyManager() {
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) Env.getApplication().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return mNotifyManager;
    }

    public static boolean isInMsgCenterListActivity() {
        return isInMsgCenterListActivity;
    }

    public static void setInMsgCenterListActivity(boolean isInMsgCenterListActivity) {
        MsgNotifyManager.isInMsgCenterListActivity = isInMsgCenterListActivity;
    }

    /**
     * Tracing runs on the caller's thread, and the conversation query runs in a background task.
     * If param is null, no trace is recorded, and the factory later returns null, so nothing is
     * shown.
     */
    public void sendNotify(final String convCode, final String type, final String title, final String content, final String userId, final Bundle param, final FullLinkPushContext context) {
        MessageLog.d(TAG, "send Notify,convCode=", convCode, ",title=", title, ",content=", content, ",type=", type);
        // A new record is created on every call, and its id overwrites any PushTraceId already in
        // the bundle. Every later stage touches this same id.
        if (null != param) {
            HashMap<String, String> recordInfo = new HashMap<>();
            recordInfo.put("source", "sync");
            param.putString("PushTraceId", PushUtility.createRecord(recordInfo));
        }
        // Marks the AppPushCenter stage and tags the same record with style=localPush.
        if (null != param) {
            PushUtility.touchRecord(param.getString("PushTraceId"), "AppPushCenter");
            String traceId = param.getString("PushTraceId");
            HashMap<String, String> styleParams = new HashMap<>();
            styleParams.put("style", "localPush");
            PushUtility.appendParams(traceId, styleParams);
        }

        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                // The data service is picked by the identifier derived from userId, together with
                // type.
                final IConversationServiceFacade conversationService = MsgSdkAPI.getInstance()
                        .getDataService(TaoIdentifierProvider.getIdentifier(userId), type).getConversationService();
                // A null service ends the task quietly, with no notification and no trace entry.
                if (conversationService != null) {
                    HashMap<String, Object> queryOption = new HashMap<>();
                    queryOption.put("needComposeData", true);
                    conversationService.listConversationByCCodes(Collections.singletonList(convCode), queryOption, new DataCallback<List<Conversation>>() {

                        // Holds the list from the most recent onData call; onComplete acts only on
                        // this stored value.
                        private List<Conversation> mData = null;

                        @Override
                        public void onData(List<Conversation> data) {
                            this.mData = data;
                        }

                        @Override
                        public void onComplete() {
                            if (mData != null && mData.size() > 0) {
                                // Only the first result is used. A conversation with a null or
                                // empty view map is dropped silently, and the record gets no
                                // FetchConv touch.
                                if (mData.get(0).getViewMap() != null && !mData.get(0).getViewMap().isEmpty()) {
                                    if (param != null) {
                                        PushUtility.touchRecord(param.getString("PushTraceId"), "FetchConv");
                                    }
                                    showNotification(mData.get(0), title, content, param, context);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, Object postData) {
                            // Commits the record at the FetchConv stage with the error
                            // FetchConvError and hitFilter=0. No notification is shown on this
                            // path.
                            if (param != null) {
                                HashMap<String, String> filterParams = new HashMap<>();
                                filterParams.put("hitFilter", "0");
                                PushUtility.commitRecord(param.getString("PushTraceId"), "FetchConv", "FetchConvError", filterParams, true);
                            }
                            if (Env.isDebug()) {
                                MessageLog.e("MPMSGS.", "MsgNotification", " Notification Conversation Null");
                            }
                        }
                    });

                }
            }
        });
    }

}
