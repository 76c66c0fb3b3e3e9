/*
 * Routes actions addressed by URI to methods on bound subscriber objects. bindObject asks the
 * indexes added through addIndex for the subscriber class's method info and stores one
 * Subscription per method under a key made from the "mdc" scheme, the component id and the method
 * string. callAction turns a string, Uri or ActionParam into that key, finds the subscription and
 * hands it on by the method's thread mode: to the main, async or background poster, or straight to
 * invokeSubscriber. invokeSubscriber makes the reflective call, first merging the subscription's
 * bundle into the parameters when there is one.
 */
package com.taobao.message.container.common.action;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.message.container.common.action.meta.SubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfoIndex;
import com.taobao.message.container.common.action.poster.AsyncPoster;
import com.taobao.message.container.common.action.poster.BackgroundPoster;
import com.taobao.message.container.common.action.poster.HandlerPoster;
import com.taobao.message.container.common.action.poster.PendingPost;
import com.taobao.message.container.common.action.support.SubscriberMethod;
import com.taobao.message.container.common.action.support.Subscription;
import com.taobao.message.container.common.action.util.ActionUtil;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActionManager {

    private static final String TAG = "ActionManager";

    private static final String SCHEME = "mdc";

    /**
     * A static cached pool, shared by every ActionManager and handed out by getExecutorService.
     */
    private static final ExecutorService sExeutor = Executors.newCachedThreadPool();

    //action 发送目标的对象消息表
    private Map<String, Subscription> mSubscriptions;
    /**
     * Searched in the order the indexes were added, and the first index that knows a class wins.
     */
    private List<SubscriberInfoIndex> mIndexs;

    //主线程poster
    private HandlerPoster mainPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);

    // Posters
    private AsyncPoster asyncPoster;
    private BackgroundPoster backgroundPoster;

    /**
     * Maps a component id to its bridge. Only registerComponentActionBridge fills it, and it is
     * separate from the subscription table.
     */
    private Map<String,ActionBridge4Component> mComponentBridges;


    private ActionManager() {
        asyncPoster = new AsyncPoster(this);
        backgroundPoster = new BackgroundPoster(this);
        mIndexs = new ArrayList<>();
        mSubscriptions = new ConcurrentHashMap<>();
        mComponentBridges = new HashMap<>();
    }

    /**
     * To unbind subsriber
     * @param subscriber
     */
    public void unBindObject(Object subscriber) {
        if (subscriber != null) {
            // 移除订阅者所有订阅的action
            for (Map.Entry<String, Subscription> entry : mSubscriptions.entrySet()) {
                // The check is by identity, so only this exact object's subscriptions go. The
                // ConcurrentHashMap iterator is weakly consistent, which allows removing entries
                // during the loop.
                if (entry.getValue().subscriber == subscriber) {
                    mSubscriptions.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * To bind suber with component id
     * @param componentId
     * @param subscriber
     */
    public void bindObject(String componentId, Object subscriber) {
        // Binds with no bundle, so calls to these subscriptions skip the bundle-merging path in
        // invokeSubscriber.
        bindObject(componentId, subscriber, null);
    }
    /**
     * To bind suber with component id
     * @param componentId
     * @param subscriber
     */
    public void bindObject(String componentId, Object subscriber, Bundle bundle) {
        // A null subscriber or an empty id is ignored without any message.
        if (subscriber == null || TextUtils.isEmpty(componentId)) {
            return;
        }
        SubscriberInfo subscriberInfo = null;
        for (SubscriberInfoIndex index : mIndexs) {
            if (index == null) {
                continue;
            }
            subscriberInfo = index.getSubscriberInfo(subscriber.getClass());
            if (subscriberInfo != null) {
                break;
            }
        }

        // When no index knows the class, nothing is bound and no error is raised.
        if (subscriberInfo != null) {
            for(SubscriberMethod subscriberMethod : subscriberInfo.getSubscriberMethods()){
                Subscription subscription = new Subscription(subscriber, subscriberMethod, bundle);
                // The key holds no subscriber identity. Binding a second object under the same id
                // with the same method string replaces the first: two objects bound as "chat" that
                // both declare one method string leave only the second reachable.
                mSubscriptions.put(ActionUtil.getKey(SCHEME, componentId, subscriberMethod.methodString), subscription);
            }

        }

    }
    public void callAction(String uriStr) {
        // A null or empty string is dropped instead of being parsed.
        if (!TextUtils.isEmpty(uriStr)) {
            callAction(Uri.parse(uriStr));
        }
    }
    public void callAction(String uriStr, Map<String, Object> data) {
        if (!TextUtils.isEmpty(uriStr)) {
            callAction(Uri.parse(uriStr), data);
        }
    }
    public void callAction(Uri uri) {
        ActionParam actionParam = ActionParam.create(uri);
        callAction(actionParam);
    }

    public void callAction(Uri uri, Map<String,Object> data) {
        ActionParam actionParam = ActionParam.create(uri);
        // Caller data is merged over the data taken from the URI, so a caller entry replaces a
        // query value with the same name. When the URI gave no data, the caller's own map is
        // stored in the ActionParam.
        if(data != null){
            Map<String,Object> paramData = actionParam.getData();
            if(paramData == null) {
                actionParam.setData(data);
            }else{
                paramData.putAll(data);
            }
        }

        callAction(actionParam);
    }

    public void callAction(ActionParam actionParam) {
        if(actionParam == null){
            return ;
        }

        // The key comes from the param's Uri; an action whose key was never bound is dropped
        // silently.
        Subscription subscription = mSubscriptions.get(actionParam.getKey());
        if(subscription == null){
            return;
        }
        if(subscription.subscriberMethod == null){
            return;
        }

        String threadMode = subscription.subscriberMethod.threadMode;

        // Switching on a String throws NullPointerException when threadMode is null, and a value
        // matching no case leaves the action undelivered.
        switch (threadMode) {
            case "main":
                mainPoster.enqueue(subscription,actionParam);
                break;
            case "async":
                asyncPoster.enqueue(subscription,actionParam);
                break;
            case "background":
                backgroundPoster.enqueue(subscription,actionParam);
                break;
            case "posting":
                // "posting" runs the method synchronously on the thread that called callAction.
                invokeSubscriber(subscription,actionParam);
                break;
        }
    }

    /**
     * 调用最终目标接口方法
     * @param pendingPost
     */
    public void invokeSubscriber(PendingPost pendingPost) {
        if(pendingPost != null){
            invokeSubscriber(pendingPost.subscription, pendingPost.param);
        }else{
            MessageLog.e("PendingPost is null!!!");
        }

    }

    /**
     * 调用最终目标接口方法
     * @param subscription
     * @param actionParam
     */
    public void invokeSubscriber(Subscription subscription, ActionParam actionParam) {
        // The RuntimeException for a null param is not one of the two caught types, so it reaches
        // the caller.
        try {
            if (null == actionParam) {
                throw new RuntimeException("ActionParam is null");
            } else {
                if (subscription.contextParam != null) {
                    Bundle bundle = new Bundle(subscription.contextParam);
                    if (actionParam.getData() == null) {
                        // Makes sure the data is not null before the HashMap copy below, and this
                        // mutates the caller's ActionParam.
                        actionParam.setData(new HashMap<String, Object>());
                    }

                    // The action data is copied first and the bundle entries are put on top, so
                    // bundle keys win. Every value then becomes String.valueOf, so null turns into
                    // "null". Example: data {id=5} and bundle {id=7, uid=u} give {id="7",
                    // uid="u"}.
                    HashMap<String, Object> tmp = new HashMap<>(actionParam.getData());
                    tmp.putAll(MDCUtil.bundle2Map(bundle));
                    bundle = new Bundle();
                    Iterator iterator = tmp.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                        bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    // bindData is deferred, so the method runs in onNext for each resolved string,
                    // after that string has been written back into the ActionParam. Failures there
                    // go to logSubscriberError, not to the catch blocks below.
                    actionParam.bindData(bundle).subscribe(s -> subscription.subscriberMethod.method.invoke(subscription.subscriber, actionParam), ActionManager::logSubscriberError);
                } else {
                    // With no bundle, the method is called directly on the current thread with the
                    // param unchanged.
                    subscription.subscriberMethod.method.invoke(subscription.subscriber, actionParam);
                }
            }
        } catch (IllegalAccessException e) {
            // Reflective failures are only printed and never rethrown, so the caller cannot tell
            // that delivery failed.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs only the throwable's string form; the stack trace is not logged.
     */
    public static void logSubscriberError(Throwable throwable) {
        MessageLog.e(TAG, throwable.toString());
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which is the first instance() call.
         */
        private static ActionManager instance = new ActionManager();

        private SingletonHolder() {}
    }

    public static ActionManager instance() {
        return ActionManager.SingletonHolder.instance;
    }

    public void addIndex(SubscriberInfoIndex index){
        // Duplicates are not checked. Indexes must be added before bindObject for their classes to
        // get subscriptions.
        mIndexs.add(index);
    }

    public ExecutorService getExecutorService() {
        return sExeutor;
    }


    public ActionBridge4Component getComponentActionBridge(String componentId){
        // Returns null when no bridge was registered for the id.
        return mComponentBridges.get(componentId);
    }

    public void registerComponentActionBridge(String componentId , ActionBridge4Component bridge4Component){
        // A second registration for the same id replaces the earlier bridge.
        mComponentBridges.put(componentId, bridge4Component);
    }
}
