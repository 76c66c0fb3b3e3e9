/*
 * Shows in-app message notifications while the user is inside the app, unless the current page
 * opts out. sendInnerNotify logs and traces each push, optionally drops messages sent well before
 * the recorded start time, then on a background task looks up the message's conversation and
 * checks its push switch before calling showNotification. showNotification asks the provider
 * whether to suppress it, builds a notification through the factory and routes it by type. Imba
 * notifications for one conversation are merged over 500 ms; Agoo and private notifications pass
 * through a shared subject that keeps only the latest of each type every 2 seconds.
 * isInMsgCenterCondition combines registered pop processors with a static set of excluded activity
 * class names.
 */
package com.taobao.message.chat.notification.inner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.chat.notification.inner.notify.AgooNotificationV2;
import com.taobao.message.chat.notification.inner.notify.ImbaNotification;
import com.taobao.message.chat.notification.inner.notify.InnerNotificaitonFactory;
import com.taobao.message.chat.notification.inner.notify.PrivateNotificaiton;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.TBS;
import com.taobao.taobao.message.pelviren.PushUtility;
import com.taobao.taobao.message.opentracing.OpenTracing;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class MsgInnerNotifyManager {

    private static final String TAG = "MsgInnerNotifyManager";

    public static final String NAV_URL_AMP_LAYER_CHAT_ACTIVITY = "http://tb.cn/n/im/chatlayer";
    /**
     * Static and unsynchronized: the built-in names are added by the singleton's constructor, so
     * they are only present after the first getInstance call. Names added through
     * addExcludeActivity before that are kept alongside them.
     */
    private static Set<String> EXCLUDE_ACTIVITY = new HashSet<String>();
    /**
     * Copy-on-write, so isInMsgCenterCondition can iterate while processors are being registered
     * or removed, without a ConcurrentModificationException.
     */
    private static List<NotificationPopProcesser> notificationPopProcessers = new CopyOnWriteArrayList<NotificationPopProcesser>();
    /**
     * Reference time for the gaps computed in sendInnerNotify. It stays 0 until startTime is
     * called, in which case each gap equals the raw timestamp.
     */
    private static long   sStartTime          = 0L;

    private MsgInnerNotifyManager() {
        // mSubject is an instance field initializer, so it is already set when this constructor
        // body runs, even though it is declared further down. throttleLast emits only the last
        // item of each 2000 ms window. For example, if three Agoo notifications arrive within one
        // window, only the third is performed. Agoo and private notifications are filtered into
        // separate streams, so one type never hides the other.
        mSubject.ofType(AgooNotificationV2.class).throttleLast(2000, TimeUnit.MILLISECONDS).subscribe(new Consumer<AgooNotificationV2>() {
            @Override
            public void accept(AgooNotificationV2 agooNotificationV2) throws Exception {
                agooNotificationV2.performNotify();
            }
        });
        mSubject.ofType(PrivateNotificaiton.class).throttleLast(2000, TimeUnit.MILLISECONDS).subscribe(new Consumer<PrivateNotificaiton>() {
            @Override
            public void accept(PrivateNotificaiton agooNotificationV2) throws Exception {
                agooNotificationV2.performNotify();
            }
        });
        EXCLUDE_ACTIVITY.add("com.taobao.message.category.MsgCenterCategoryTabActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.category.MsgCenterCategoryActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.category.MsgCenterCategoryListActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.conversation.ConversationCategoryActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.ChatActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.LiteChatActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.MsgCenterFriendActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.TNodeContainerActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.EditFriendNameActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.GroupChatMemberListActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.GroupMemberEditorActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.MsgCenterGroupListActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.ForwardActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.ChatGoodsListActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.ShareGoodsSearchActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.MyTaoAccountActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.ShareGoodsActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.ShareShopActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.IMContactsListActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.IMMessageListViewActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.AddFriendEntryActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.QrCodeActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.GroupCodeConfirmActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.GroupJoinActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.GroupNoticeEditActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.business.directory.ContactsListActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.group.UserNameEditActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.accounts.activity.HistoryMsgActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.accounts.activity.ProfileActivity");
        EXCLUDE_ACTIVITY.add("com.alipay.android.app.braletro.ui.window.BraleTroWindowActivity");//支付宝自己的activity
        EXCLUDE_ACTIVITY.add("com.taobao.message.accounts.activity.AccountActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.chat.page.chat.ChatActivity");
    }

    /**
     * Serialized so that onNext calls from different threads are delivered to the throttled
     * subscribers one at a time.
     */
    private Subject mSubject = PublishSubject.create().toSerialized();
    /**
     * Must be called before sendInnerNotify for the time gaps and the stale-message filter to be
     * measured from a real start time.
     */
    public static void startTime(){
        sStartTime = TimeStamp.getCurrentTimeStamp();
    }

    public static void registNotificationPopProcesser(NotificationPopProcesser processer) {
        notificationPopProcessers.add(processer);
    }

    public static void unregistNotificationPopProcesser(NotificationPopProcesser processer) {
        notificationPopProcessers.remove(processer);
    }

    /**
     * 添加排除的 Activity 类名
     *
     * @param activityName
     */
    public static void addExcludeActivity(String activityName) {
        if (!TextUtils.isEmpty(activityName)) {
            EXCLUDE_ACTIVITY.add(activityName);
        }
    }

    /**
     * 取出排除的 Activity 类名
     */
    public static Set<String> getExcludeActivity() {
        return EXCLUDE_ACTIVITY;
    }

    /**
     * 当前页面是否不需要弹出站内通知
     *
     * @return true 当前 Activity 被拦截或在排除列表中
     */
    public static boolean isInMsgCenterCondition() {
        // Processors are checked first and any one returning true wins. The exclude set is
        // consulted only when no processor suppresses the pop.
        boolean isExcludeActivity = false;
        Activity currentActivity = Env.getCurrentActivity();
        // currentActivity may be null here and is passed to processors as is. If a processor
        // throws, the loop stops and the decision falls through to the exclude set.
        if (!notificationPopProcessers.isEmpty()) {
            try {
                for (NotificationPopProcesser processer : notificationPopProcessers) {
                    if (processer.unNeedPop(currentActivity)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no current activity, the result is false unless a processor already returned true.
        if (currentActivity != null) {
            isExcludeActivity = EXCLUDE_ACTIVITY.contains(currentActivity.getClass()
                    .getName());
        }
        return isExcludeActivity;
    }

    /**
     * The holder class creates the instance, and so fills the exclude set, on the first call only.
     */
    public static synchronized MsgInnerNotifyManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static MsgInnerNotifyManager instance = new MsgInnerNotifyManager();
    }

    /**
     * Set to true and never changed in the shown code; sendInnerNotify only logs when it is false.
     */
    private boolean innerNotifyEnable = true;

    /**
     * Key is a conversation code and the value is the notifications waiting to be merged. The
     * lists are plain ArrayLists, so every access goes through synchronized(delayMap). Entries are
     * cleared rather than removed, so keys stay in the map.
     */
    private Map<String, List<MsgCenterInnerNotification>> delayMap = new ConcurrentHashMap<String, List<MsgCenterInnerNotification>>();
    public void sendInnerNotify(final PushSwitch pushSwitch,
                                final Message message, final String type, final String title,
                                final String content, final String msgId, final Bundle param) {
        long timeGap = TimeStamp.getCurrentTimeStamp() - sStartTime;
        // With no message, the gap stays at Long.MAX_VALUE and the stale-message check below can
        // never drop the call.
        long sendTimeGap = Long.MAX_VALUE;
        String messageId = "";
        if(message != null){
            sendTimeGap = message.getSendTime() - sStartTime;
            messageId  = message.getCode().getMessageId();
            OpenTracing.next(null,"Push",1, new String[]{"pushType","inner","message",message.toString()});
        }
        // Commits a statistics event carrying the time since start, the send gap, the type and the
        // message id. This happens before any filtering, so dropped pushes are recorded too.
        TBS.Ext.commitEvent(19999,"User_TBMSGMessage_InnerNotify",null,null,new String[]{"time="+timeGap+",sendTimeGap="+sendTimeGap+",type="+type+",messageId="+messageId});
        // Only active when the remote config value is "1" (default "0"). A message sent more than
        // 10 s before the start time is dropped. Example: sStartTime 100000 and send time 85000
        // give a gap of -15000, whose magnitude exceeds 10000, so the method returns.
        if("1".equals(ConfigCenterManager.getBusinessConfig("killSendTimeGapInnerPush","0"))){
            if(sendTimeGap<0){
                if(Math.abs(sendTimeGap)>10000){
                    MessageLog.e(TAG,"killSendTimeGapInnerPush:"+messageId);
                    return;
                }
            }
        }
        // Starts a trace whose id is stored in the bundle under "PushTraceId"; the later FetchConv
        // trace steps read it back from there.
        if(param != null){
            param.putString("PushTraceId", PushUtility.startTrace(PushUtility.getMap("source", "sync")));
        }
        if(param != null) {
            PushUtility.traceId(param.getString("PushTraceId"), "AppPushCenter",null,null);
            PushUtility.appendArgsForTrace(param.getString("PushTraceId"),PushUtility.getMap("style","inAppPush"));
        }
        if(!innerNotifyEnable){
            MessageLog.e(TAG, "disable inner notify!");
        }
        MessageLog.e(TAG, "send Notify,type=", type, ",title=", title, ",content=",
                content,",type:",type);
        // Nothing is shown unless a provider exists and allows inner notifications. An empty type
        // also stops here, because it selects the data service below.
        if (NotificationProviderManager.getInstance().getNotifyProvider() != null
                && NotificationProviderManager.getInstance().getNotifyProvider().isOpenInnerCustomerNotify()) {
            if(TextUtils.isEmpty(type)){
                return;
            }
            BaseRunnable baseRunnable = new BaseRunnable() {
                @Override
                public void execute() {
                    // An imba push without a message skips the conversation lookup and is shown
                    // with a null conversation. Any other type without a message is only logged.
                    if(message == null && "imba".equals(type)){
                        showNotification(null, null, title, content, type, msgId, param);
                    }else if(message != null){
                        // The type string selects which data service, and so which conversation
                        // service, is used for the lookup.
                        IConversationServiceFacade convService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider
                                .getIdentifier(), type).getConversationService();
                        if(convService != null){
                            Map<String, Object> ext = new HashMap<>();
                            ext.put("needComposeData", true);
                            // Looks up only the message's own conversation. needComposeData asks
                            // for composed data, which supplies the view map checked in
                            // onComplete.
                            convService.listConversationByCCodes(Collections.singletonList(message.getConversationCode()), ext,
                                    new DataCallback<List<Conversation>>() {
                                        private List<Conversation> mData = null;
                                        @Override
                                        public void onData(List<Conversation> data) {
                                            // Keeps the last list delivered. The decision waits
                                            // for onComplete so it is made once with the final
                                            // data.
                                            mData = data;
                                        }

                                        @Override
                                        public void onComplete() {
                                            // Only the first conversation is used, and only if it
                                            // has a non-empty view map. Otherwise the push ends
                                            // silently, with no trace end and no log.
                                            if(mData!=null && mData.size()>0 && mData.get(0).getViewMap() != null && !mData.get(0).getViewMap().isEmpty()){
                                                if(param != null) {
                                                    PushUtility.traceId(param.getString("PushTraceId"), "FetchConv",null,null);
                                                }
                                                // PushSwitch decides from the caller's switch and
                                                // the conversation whether this channel may notify.
                                                if(!PushSwitch.getSwitch(pushSwitch, mData.get(0))){
                                                    MessageLog.e("BaseRunnable", " PushSwitch close " + mData.get(0).getChannelType()+" "+mData.get(0).getConversationCode());
                                                    return;
                                                }
                                                showNotification(mData.get(0), message, title, content, type, msgId, param);
                                            }
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Object errorData) {
                                            if(param != null) {
                                                PushUtility.endTraceId(param.getString("PushTraceId"), "FetchConv","FetchConvError", PushUtility.getMap("hitFilter", "0"),true);
                                            }
                                            if(Env.isDebug() ) {
                                                MessageLog.e("MPMSGS.", "MsgNotification", " Inner Notification Conversation Null");
                                            }
                                        }
                                    });
                        }else if(Env.isDebug() ) {
                            MessageLog.e("MPMSGS.", "MsgNotification", " Inner Notification ConversationService Null");
                        }

                    }else {
                        MessageLog.e("BaseRunnable", " message is null ");
                    }
                }
            };
            // The lookup and everything after it run off the calling thread.
            Coordinator.doBackGroundTask(baseRunnable);
        } else {
            MessageLog.e(TAG, "disable inner notify!");
        }
    }

    private void showNotification(Conversation conversation, Message message, String title, String content, String type, String msgId, Bundle param){
        // The provider gets a final veto per conversation and message; conversation and message
        // are both null on the imba path without a message.
        if (NotificationProviderManager.getInstance().getNotifyProvider() != null
                && NotificationProviderManager.getInstance().getNotifyProvider().unNeedPop(conversation, message)) {
            MessageLog.e(TAG, "unNeedPop " + msgId);
            return;
        }
        // The factory picks the notification subclass from the conversation and bundle. A null
        // result means nothing is shown.
        MsgCenterInnerNotification msgNotification = InnerNotificaitonFactory.createNotification(conversation, title, content, msgId, param);
        if (msgNotification != null) {
            // Imba notifications are merged per conversation code, Agoo and private ones go to the
            // throttled subject, and any other subclass is shown immediately.
            if (msgNotification instanceof ImbaNotification) {
                doNotifyMerge(conversation.getConversationCode(), msgNotification);
            }else if(msgNotification instanceof AgooNotificationV2) {
                doAgooNotifyMerge((AgooNotificationV2)msgNotification);
            }  else if(msgNotification instanceof PrivateNotificaiton) {
                doAgooNotifyMerge((PrivateNotificaiton)msgNotification);
            }else {
                msgNotification.performNotify();
            }
        }
    }

    /**
     * Only subscribers filtered by type act on this, so a notification of any other type passed
     * here would not be performed.
     */
    private void doAgooNotifyMerge(final MsgCenterInnerNotification notification) {
        mSubject.onNext(notification);
    }

    // 同一会话 500ms 内的通知合并为一条展示
    private void doNotifyMerge(final String key,
                               final MsgCenterInnerNotification msgNotification) {
        // Records when the notification entered the merge window.
        msgNotification.setDelayTime(System.currentTimeMillis());
        synchronized (delayMap) {
            if (delayMap.containsKey(key)) {
                List<MsgCenterInnerNotification> gropuedNotificationList = delayMap
                        .get(key);
                gropuedNotificationList.add(msgNotification);
            } else {
                List<MsgCenterInnerNotification> notificationList = new ArrayList<MsgCenterInnerNotification>();
                notificationList.add(msgNotification);
                delayMap.put(key, notificationList);
            }
        }
        // Each notification posts its own runnable. The first one to fire shows the whole group
        // and clears the list, so later runnables find it empty and do nothing. Example: arrivals
        // at 0, 100 and 200 ms show once at 500 ms with a count of 3. An arrival at 550 ms then
        // starts a new group.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (delayMap) {
                    if (delayMap.get(key) != null
                            && delayMap.get(key).size() > 0) {
                        List<MsgCenterInnerNotification> gropuedNotificationList = delayMap
                                .get(key);
                        if (gropuedNotificationList.size() == 1) {
                            gropuedNotificationList.get(0).performNotify();
                        } else {
                            // The newest notification is shown, but its content is replaced by a
                            // message stating how many notifications were merged.
                            MsgCenterInnerNotification notification = gropuedNotificationList.get(gropuedNotificationList.size() - 1);
                            notification.setContent("您有"+gropuedNotificationList.size()+"条未读通知");
                            notification.performNotify();
                        }
                        // Clearing inside the same lock prevents a notification added concurrently
                        // from being shown twice.
                        delayMap.get(key).clear();
                    }
                }
            }
        }, 500);
    }

    /**
     * Implementations return true to suppress in-app pops for the given activity, which may be
     * null.
     */
    public interface NotificationPopProcesser {
        boolean unNeedPop(Activity activity);
    }
}
