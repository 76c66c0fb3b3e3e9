/*
 * Decides whether and how to show an in-app popup for an incoming chat message, skipping it when
 * the user is already on a chat or message-center screen. sendInnerNotify first opens a push trace
 * record and checks the notify provider, then on a background task loads the message's
 * conversation and hands it to showNotification. showNotification builds the popup through
 * InnerNotificationFactory and either shows it at once or, for PrivateNotificaiton, pushes it into
 * a throttled subject set up by the constructor. The static exclusion set and the registered pop
 * processers feed isInMsgCenterCondition. The built-in exclusions exist only after the singleton
 * has been created.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.application.common.ApmFacade;
import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.Observable;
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

import message.monitor.PushUtility;

public class MsgInnerNotifyManager {
    private static final String TAG = "MsgInnerNotifyManager";

    private boolean innerNotifyEnable = true;
    private Map<String, List<MsgCenterInnerNotification>> delayMap = new ConcurrentHashMap<String, List<MsgCenterInnerNotification>>();

    /**
     * Serialized so that onNext calls from different background threads reach the throttle one at
     * a time; only PrivateNotificaiton items are consumed.
     */
    private Subject mSubject = PublishSubject.create().toSerialized();
    /**
     * Fully qualified activity class names matched against the current activity's class name;
     * static but filled by the constructor, so it stays empty of built-ins until getInstance is
     * first called.
     */
    private static Set<String> EXCLUDE_ACTIVITY = new HashSet<String>();

    /**
     * A copy-on-write list, so isInMsgCenterCondition iterates a snapshot and a register or
     * unregister during a check cannot throw ConcurrentModificationException.
     */
    private static List<NotificationPopProcesser> notificationPopProcessers = new CopyOnWriteArrayList<>();


    public static final String NAV_URL_AMP_LAYER_CHAT_ACTIVITY = "http://short.example/n/im/chatlayer";

    private MsgInnerNotifyManager() {
        Observable<PrivateNotificaiton> agooObservable = mSubject.ofType(PrivateNotificaiton.class);
        // throttleLast keeps only the newest item of each 2000 ms window. For example, items at
        // 0.1 s, 0.8 s and 1.5 s produce one popup, the 1.5 s one, at the 2 s mark. By RxJava
        // default, performNotify then runs on the computation scheduler.
        agooObservable.throttleLast(2000l, TimeUnit.MILLISECONDS).subscribe(new Consumer<PrivateNotificaiton>() {
            @Override
            public void accept(PrivateNotificaiton privateNotificaiton) throws Exception {
                privateNotificaiton.performNotify();
            }
        });
        // Chat, message-center, group, contact and sharing screens where a popup would duplicate
        // what the user already sees.
        EXCLUDE_ACTIVITY.add("com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.category.MsgCenterCategoryTabActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.category.MsgCenterCategoryActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.category.MsgCenterCategoryListActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.activity.ChatActivity");
        EXCLUDE_ACTIVITY.add("com.alibaba.wireless.im.page.yanxuan.YXChatActivity");
        EXCLUDE_ACTIVITY.add("com.alibaba.wireless.im.page.lite.LiteChatActivity");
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
        EXCLUDE_ACTIVITY.add("com.alipay.android.app.braletro.ui.window.BraleTroWindowActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.accounts.activity.AccountActivity");
        EXCLUDE_ACTIVITY.add("com.taobao.message.chat.page.chat.YXChatActivity");

    }

    /**
     * Returns true when any registered processer votes against a popup, when the current page was
     * opened from the assistant web IM URL, or when its class is in the exclusion set. Processers
     * are asked even when the current activity is null, and a null activity otherwise yields
     * false.
     */
    public static boolean isInMsgCenterCondition() {
        Activity activity = Env.getCurrentActivity();
        if (!notificationPopProcessers.isEmpty()) {
            // An exception from a processer ends the loop early and falls through to the activity
            // checks instead of propagating.
            try {
                for (NotificationPopProcesser processer : notificationPopProcessers) {
                    if (processer.unNeedPop(activity)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity != null) {
            // pages opened from the assistant web IM count as being in the message center
            if (activity.getIntent().getStringExtra("nav_url") != null &&
                    activity.getIntent().getStringExtra("nav_url").startsWith("https://air.shop.example/kapp/ai-pilot/assistant-mobile/web_im")) {
                return true;
            }
            // Matches by exact class name, so subclasses of an excluded activity are not excluded.
            return EXCLUDE_ACTIVITY.contains(activity.getClass().getName());
        }
        return false;
    }

    /**
     * Runs on the background task started by sendInnerNotify and receives its arguments in the
     * order that call passes them. Returns silently when a chat page is on top or the provider
     * vetoes, and also when the factory returns null.
     */
    private void showNotification(final Conversation conversation, final Message message, final String iconUrl,
                                  final String title, final String content, final String type,String partnerIdentifier, Bundle param) {
        // Checks the APM top activity rather than Env.getCurrentActivity, and only the
        // ChatActivity type and its subclasses.
        if (ApmFacade.getTopActivity() instanceof ChatActivity) {
            return;
        }

        // The provider is read twice, so a provider cleared between the two reads would throw
        // here.
        if(NotificationProviderManager.getInstance().getNotifyProvider()!= null && NotificationProviderManager.getInstance().getNotifyProvider().unNeedPop(conversation, message)){
            MessageLog.d(TAG, "unNeedPop " + type);
            return;
        }
        MsgCenterInnerNotification notification = InnerNotificationFactory.createNotification(conversation, iconUrl, title, type, partnerIdentifier, param);
        if (notification != null) {
            // Private notifications are rate limited through the subject; any other kind is shown
            // immediately, each one.
            if (notification instanceof PrivateNotificaiton) {
                doAgooNotifyMerge((PrivateNotificaiton) notification);
                MsgLog.i("im_chain_message", "MsgInnerNotifyManager#showNotification: PrivateNotificaiton doAgooNotifyMerge");
            } else {
                notification.performNotify();
                MsgLog.i("im_chain_message", "MsgInnerNotifyManager#showNotification: performNotify ");
            }
        }
    }

    /**
     * Entry point for a synced message. Tracing steps are recorded only when param is non-null,
     * and the trace id is stored in param under PushTraceId for the later steps. Conversation
     * loading and the popup happen off the calling thread.
     */
    public void sendInnerNotify(final Message message, final String type, final String title, final String content,
                                final String msgId, final String selfUserId, final Bundle param) {
        // Each call creates a fresh trace record with source "sync", overwriting any PushTraceId
        // already in the bundle.
        if (param != null) {
            Map<String, String> extParam = new HashMap<>();
            extParam.put("source", "sync");
            param.putString("PushTraceId", PushUtility.createRecord(extParam));
        }
        // Marks the AppPushCenter step and tags the record with the inAppPush style before any
        // filtering, so dropped notifications are still traced.
        if (param != null) {
            PushUtility.touchRecord(param.getString("PushTraceId"), "AppPushCenter");
            Map<String, String> styleParam = new HashMap<>();
            styleParam.put("style", "inAppPush");
            PushUtility.appendParams(param.getString("PushTraceId"), styleParam);
        }
        if (!innerNotifyEnable) {
            MessageLog.e(TAG, "disable inner notify!");
        }
        MessageLog.e(TAG, "send Notify,type=", type, ",title=", title, ",content=", content, ",type:", type);
        // No provider, or a provider with inner customer notify closed, stops here before any
        // background work.
        if(NotificationProviderManager.getInstance().getNotifyProvider() == null || !NotificationProviderManager.getInstance().getNotifyProvider().isOpenInnerCustomerNotify()){
            MessageLog.e(TAG, "disable inner notify!");
            return;
        }
        // An empty or null type would give no data service to query.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                // The "imba" type with no message is the only path shown without a conversation;
                // showNotification then gets null conversation and message.
                if (message == null && "imba".equals(type)) {
                    showNotification(null, null, title, content, type, msgId, selfUserId, param);
                    return;
                } else if (message == null) {
                    MessageLog.e("BaseRunnable", " message is null ");
                    return;
                }
                // The data service is chosen by the identifier derived from selfUserId together
                // with type.
                IConversationServiceFacade conversationService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(selfUserId), type).getConversationService();
                if (conversationService != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Asks the service to fill composed view data, which onComplete requires
                    // through the non-empty view map check.
                    map.put("needComposeData", true);
                    conversationService.listConversationByCCodes(Collections.singletonList(message.getConversationCode()), map, new DataCallback<List<Conversation>>() {
                        // Holds the latest batch from onData until onComplete; a later onData
                        // replaces an earlier one rather than appending.
                        private List<Conversation> mData = null;

                        @Override
                        public void onData(List<Conversation> data) {
                            mData = data;
                        }

                        @Override
                        public void onError(String errCode, String errMsg, Object extData) {
                            // A failed lookup commits the trace record at FetchConv with hitFilter
                            // "0", and no popup is shown.
                            if (param != null) {
                                Map<String, String> stepInfo = new HashMap<>();
                                stepInfo.put("hitFilter", "0");
                                PushUtility.commitRecord(param.getString("PushTraceId"),
                                        "FetchConv",
                                        "FetchConvError",
                                        stepInfo, true);
                            }
                            if (Env.isDebug()) {
                                MessageLog.e("MPMSGS.", "MsgNotification", " Inner Notification Conversation Null");
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Needs at least one conversation with a non-empty view map; otherwise
                            // completes silently with no trace step and no popup. Only the first
                            // conversation is used.
                            if (mData != null && mData.size() > 0 && mData.get(0).getViewMap() != null && !mData.get(0).getViewMap().isEmpty()) {
                                if (param != null) {
                                    PushUtility.touchRecord(param.getString("PushTraceId"), "FetchConv");
                                }
                                Map<String, Object> localExt = mData.get(0).getLocalExt();
                                // an AI query conversation with its notice flag off gets no popup
                                if (localExt.containsKey("aiQueryInfo")) {
                                    // aiQueryInfo is expected to be a JSON string.
                                    // {"notice":false} suppresses the popup; {"notice":true} or no
                                    // notice key shows it. A non-string value, unparsable JSON or
                                    // a null notice (unboxing) throws, is caught and the popup
                                    // still shows.
                                    try {
                                        String aiQueryInfoString = (String) localExt.get("aiQueryInfo");
                                        JSONObject aiQueryInfoJson = JSON.parseObject(aiQueryInfoString);
                                        if (aiQueryInfoJson != null && aiQueryInfoJson.containsKey("notice")) {
                                            boolean noticeFlag = aiQueryInfoJson.getBoolean("notice");
                                            if(!noticeFlag){
                                                return;
                                            }
                                        }
                                    } catch (Exception jsonEx) {
                                        // unreadable info: notify anyway
                                    }
                                }
                                // Reached only when the AI filter did not return, so every
                                // conversation without aiQueryInfo is notified.
                                showNotification(mData.get(0), message, title, content, type, msgId, selfUserId, param);
                            }


                        }
                    });
                } else {
                    if (Env.isDebug()) {
                        MessageLog.e("MPMSGS.", "MsgNotification", " Inner Notification ConversationService Null");
                    }
                }
            }
        });
    }

    /**
     * Holder idiom: the instance, and with it the throttle subscription and exclusion list, is
     * created when the holder class is first loaded.
     */
    public static class SingletonHolder {
        private static MsgInnerNotifyManager instance = new MsgInnerNotifyManager();

        private SingletonHolder() {
        }
    }

    /**
     * The holder already gives lazy, once-only creation; synchronized adds a lock per call but
     * does not change the result.
     */
    public static synchronized MsgInnerNotifyManager getInstance() {
        return SingletonHolder.instance;
    }

    private void doNotifyMerge(final String key, MsgCenterInnerNotification notification) {
        notification.setDelayTime(System.currentTimeMillis());
        if (delayMap.containsKey(key)) {
            delayMap.get(key).add(notification);
        } else {
            List<MsgCenterInnerNotification> list = new ArrayList<MsgCenterInnerNotification>();
            list.add(notification);
            delayMap.put(key, list);
        }
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (delayMap.get(key) != null && delayMap.get(key).size() > 0) {
                    List<MsgCenterInnerNotification> list = delayMap.get(key);
                    if (list.size() == 1) {
                        list.get(0).performNotify();
                    } else {
                        MsgCenterInnerNotification notification = list.get(list.size() - 1);
                        notification.setContent("您有" + list.size() + "条未读通知");
                        notification.performNotify();
                    }
                    delayMap.get(key).clear();
                }
            }
        }, 500);
    }

    /**
     * Returns the live set, so callers' changes affect isInMsgCenterCondition directly.
     */
    public static Set<String> getExcludeActivity() {
        return EXCLUDE_ACTIVITY;
    }

    /**
     * Empty or null names are ignored; duplicates have no effect because it is a set.
     */
    public static void addExcludeActivity(String screen) {
        if (!TextUtils.isEmpty(screen)) {
            EXCLUDE_ACTIVITY.add(screen);
        }
    }

    /**
     * Only emits; the subscription from the constructor decides whether and when performNotify
     * runs.
     */
    private void doAgooNotifyMerge(MsgCenterInnerNotification notification) {
        mSubject.onNext(notification);
    }

    /**
     * Processers are checked in registration order, and the first one returning true decides.
     * Registering the same instance twice adds it twice.
     */
    public static void registNotificationPopProcesser(NotificationPopProcesser notificationPopProcesser) {
        notificationPopProcessers.add(notificationPopProcesser);
    }

    /**
     * Removes one occurrence by equals; unknown processers are ignored.
     */
    public static void unregistNotificationPopProcesser(NotificationPopProcesser notificationPopProcesser) {
        notificationPopProcessers.remove(notificationPopProcesser);
    }


    /**
     * Return true to mark the given activity, which may be null, as one where no popup should
     * appear.
     */
    public interface NotificationPopProcesser {
        boolean unNeedPop(Activity currentActivity);
    }

}
