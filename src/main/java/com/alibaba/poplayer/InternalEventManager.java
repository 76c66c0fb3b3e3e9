/*
 * Tracks which activity, or which fragment inside it, is in front. Each resume becomes a
 * page-switch event, and the manager decides which popup config to show as a penetrating web-view
 * container on that activity's window. Lifecycle callbacks store the current activity weakly,
 * reset per-page state and hand a normalized event to the dispatch manager.
 * addWebViewIfNeedWhenEventArrived handles an arrived event: it asks the config manager for
 * matching configs, filters them against the page's completed list, shows the best one and queues
 * the rest in the unfinished list. restartUnfinishEvent and reopenPopLayer retry those queued
 * configs later. Pop counts per uuid live in shared preferences, and the nested bridge plugin lets
 * web pages mock configs, clear counts, open a debug console and read the Wi-Fi IP.
 */
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PLDebug;
import com.alibaba.poplayer.utils.PopLayerDebugActivity;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Monitor.TargetClass
public final class InternalEventManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Name of the private shared-preferences file that holds one integer pop count per config
     * uuid; clearPopCounts wipes every key in it.
     */
    public static final String SP_POPLAYER = "sp_poplayer_xxx_yyy_zzz";
    /**
     * Used for system services, the pop-count preferences and the accessibility check; kept for
     * the manager's lifetime.
     */
    private final Context mContext;
    private final PopLayer mPopLayer;
    private EventDispatchManager mDispatchManager;
    /**
     * Weak, so a finished activity can still be collected; getCurrentActivity then returns null
     * and every path that needs a page stops early.
     */
    @Monitor.TargetField(name="page")
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Static, so one reference is shared by all instances. It is set each time
     * addWebViewWithConfig builds a container and dropped by clearCurrentWebViewContainer.
     */
    private static WeakReference<PenetrateWebViewContainer> mCurrentWeakWebViewContainer;

    /**
     * 已完成的configitemList.
     */
    private List<IConfigItem> mCurCompletedConfigArray
            = new ArrayList<IConfigItem>();
    /**
     * 未完成的configitemList.
     */
    private List<IConfigItem> mCurUnfinishedConfigArray
            = new ArrayList<IConfigItem>();

    /**
     * 当发生页面切换时，事件缓存的Event.
     */
    private PopLayer.Event mCurrentPageSwitchEvent = null;

    /**
     * 拦截Activity CallBack.
     * 1.清理不属于该Activity的成功/未成功config.
     * 2.派发页面切换事件.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // A null fragment selects the plain activity path, and true lets the activity's own info
        // fill in the empty param.
        onActivityOrInnerViewResumed(activity, null, null, true);
    }

    /**
     * Fragment resumes have no activity argument, so they attach to whatever activity was last
     * recorded as current; before any activity has resumed, this is null and the call only logs.
     * An empty fragment name is ignored.
     */
    public void onFragmentResumed(final String fragment, final String param, boolean needActivityParam) {
        try {
            if (TextUtils.isEmpty(fragment)) {
                return;
            }

            onActivityOrInnerViewResumed(getCurrentActivity(), fragment, param, needActivityParam);
        }
        catch (Throwable throwable) {
            PopLayerLog.dealException("EventManager.onFragmentResumed.fail.", throwable);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            PopLayerLog.Logi("EventManager.onActivityPaused.activity{%s}",
                    activity.getClass().getName());
        }
        catch (Throwable e) {
            PopLayerLog.dealException("EventManager.onActivityPaused.removeWebView.error.", e);
        }
    }

    /**
     * Shared path for activity and fragment resumes. In order, it checks that fragment notices are
     * allowed, cleans up against the previous activity, records the new current activity, fills in
     * the param and reports the URL change, stops for manual-only activities or for the same
     * activity resuming again, and otherwise builds an event and dispatches it.
     */
    private void onActivityOrInnerViewResumed(Activity activity,
                                              final String fragment, String param,
                                              boolean needActivityParam) {
        try {
            if (activity == null) {
                PopLayerLog.Logi("EventManager.onActivityOrInnerViewResumed.activity is null");
                return;
            }

            // A non-empty fragment name is what marks a fragment notice; the activity is the same
            // one in both cases.
            boolean isFragment = !TextUtils.isEmpty(fragment);

            // 如果当前是fragment回调.
            // 先检查是否可以从fragment处获取到事件.
            if (isFragment && !isAllowedPopupFromFragmentNotice(activity)) {
                PopLayerLog.Logi("EventManager.onActivityOrFragmentResumed.isAllowedPopupFromFragmentNotice=false");
                return;
            }

            // 移除并更新queue
            Activity preActivity = getCurrentActivity();
            if (preActivity != null) {
                removePopLayerIfNeedAndUpdateQueue(activity, preActivity, isFragment);
            }
            mCurrentActivity = new WeakReference<Activity>(activity);
            // Only fills the param when the caller asked for activity info and gave none. For
            // example, a fragment notice with param "tab=2" keeps "tab=2".
            if (needActivityParam && TextUtils.isEmpty(param)) {
                param = mPopLayer.getActivityInfo(activity);
            }
            // Runs before the manual-popup and same-activity returns, so the URL change is
            // reported even when no event is produced.
            mPopLayer.internalNotifyNativeUrlChanged(param);
            PopLayerLog.Logi("EventManager.onActivityOrInnerViewResumed.activity{%s}.withParam{%s}",
                    activity.getClass().getName(), param);

            // 如果当前activity仅手动popup,则不产生相关的Event.
            if (isManaulPopup(activity)) {
                return;
            }

            // 如果 不是fragment的页面回调
            // 比较事件的activity与栈顶activity是否相同.
            if (!isFragment && activity == preActivity) {
                return;
            }

            String generalEventName;
            // Example: activity class com.x.MainActivity with fragment "home" gives the event name
            // "com.x.MainActivity.home".
            if (isFragment) {
                generalEventName = (new StringBuilder(activity.getClass().getName()))
                        .append(".")
                        .append(fragment)
                        .toString();
            } else {
                generalEventName = activity.getClass().getName();
            }

            // activity.toString() is stored as the attach info, so checkConsistency can later tell
            // whether this exact instance is still in front. Source 2 is the value
            // addWebViewIfNeedWhenEventArrived records as the page-switch event.
            PopLayer.Event activityEvent = new PopLayer.Event(generalEventName,
                    param,
                    activity.toString(),
                    2);

            // The event goes through preprocessEventIfNeed first; 50 is passed as delayMills and
            // 2048 as the type.
            dispatchEvent(activityEvent,
                    50,
                    2048);
        }
        catch (Throwable throwable) {
            PopLayerLog.dealException("EventManager.onActivityOrInnerViewResumed.fail.", throwable);
        }
    }

    /**
     * The stop, destroy, save-state and start callbacks are deliberately empty; all cleanup is
     * driven by the next resume.
     */
    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle activityBundle) {
        try {
            // Only logs the activity info; creation alone never produces an event.
            String param = mPopLayer.getActivityInfo(activity);

            PopLayerLog.Logi("EventManager.onActivityCreated.activity{%s}.withParam{%s}",
                    activity.getClass().getName(), param);
        }
        catch (Throwable e) {
            PopLayerLog.dealException("EventManager.onActivityCreated.error", e);
        }
    }

    /**
     * 页面切换时清理config列表和未开始的事件,并移除前一页面的非内嵌POPLAYER.
     */
    private void removePopLayerIfNeedAndUpdateQueue(Activity curActivity, Activity preActivity, boolean isFragment) {
        // Applies only to a non-fragment resume of the same instance. State is kept when both
        // intents are null, when both data strings are null, or when the two data strings are
        // equal. A mixed null pair leaves isSame false, so the lists are cleared and the popup is
        // removed.
        if (!isFragment && curActivity == preActivity) {
            boolean isSame = false;
            if (curActivity != null && preActivity != null) {
                Intent curIntent = curActivity.getIntent();
                Intent preIntent = preActivity.getIntent();
                if (curIntent == null && preIntent == null) {
                    isSame = true;
                    PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity: no intent ");
                }
                else if (curIntent != null && preIntent != null) {
                    String curData = curIntent.getDataString();
                    String preData = preIntent.getDataString();
                    if (curData == null && preData == null) {
                        isSame = true;
                        PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity: no intent.dataString ");
                    }
                    else if (curData != null && preData != null) {
                        isSame = curData.equals(preData);
                        PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity: intent.dataString equal:%s", isSame);
                    }
                }
            }

            // 同一页面,不做销毁.
            if (isSame) {
                PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.notRemove.curActivity == preActivity and curIntent == preIntent ");
                return;
            }
        }

        // 清空列表
        mCurCompletedConfigArray.clear();
        mCurUnfinishedConfigArray.clear();

        // 清除队列中没有开始的任务.
        removeNotStartedEventsByType(-1);

        // Searches the previous activity's window, or its parent's when popping on the parent is
        // allowed, so a popup left on the old page is found.
        PenetrateWebViewContainer webViewContainer = findPopLayerWebViewIfExist(preActivity);
        if (webViewContainer == null) {
            return;
        }

        // Embedded containers survive the page switch; only non-embedded ones are removed.
        if (webViewContainer.isEmbed()) {
            PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.embed.");
            return;
        }

        webViewContainer.removeMe(true);
        if (isFragment) {
            PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.Fragment.remove");
        } else {
            PopLayerLog.Logi("EventManager.removePopLayerIfNeedAndUpdateQueue.remove");
        }
    }

    /**
     * 当有新的事件到来时, 会检查是否需要添加
     * 窗口.
     */
    void addWebViewIfNeedWhenEventArrived(PopLayer.Event event)
            throws Exception {
        PopLayerLog.Logi("[new Event]EventManager.addWebViewIfNeedWhenEventArrived.currentConfigSet{%s}.eventType{%s}",
                mPopLayer.mConfigManager.getCurrentConfigSet(),
                PopLayer.Event.Source.toString(event.source));

        // A blacklisted config set stops the event before any page state is touched.
        if (mPopLayer.mConfigManager.isInBlackList()) {
            return;
        }

        // 1.与当前Activity比较，不同则不处理.
        Activity activity = checkConsistency(event.activityAttachTo);
        // Events remember the activity they were raised for. If that activity is no longer the one
        // in front, the event is dropped and nothing else happens.
        if (activity == null) {
            return;
        }

        // 2.若存在内嵌POPLAYER,加入到完成队列.
        embedCheck(activity);

        // 3.检查是否是页面切换事件
        if (event.source == 2) {
            // Kept so restartUnfinishEvent can re-run the page-switch event even when no queued
            // config refers to it.
            mCurrentPageSwitchEvent = event;
        }

        // 4.显示POPLAYER.
        List<IConfigItem> configItems = findAndCheckConfigsByEventAndUpdateCache(activity, event);
        openPopLayerAndUpdateConfigArrayStatus(activity, configItems);
    }

    /**
     * Marks an embedded container already on the page as done. The config goes into the completed
     * list once, matched by uuid only, so repeated events do not add duplicates.
     */
    private void embedCheck(Activity activity) {
        /**
         * 若当前存在内嵌POPLAYER,直接加入到完成队列.
         */
        PenetrateWebViewContainer webview = findPopLayerWebViewIfExist(activity);
        if (webview != null && webview.isEmbed() && !configArrayContains(mCurCompletedConfigArray, webview.getConfigItem(), false)) {
            IConfigItem configItem = webview.getConfigItem();

            PopLayerLog.Logi("EventManager.embedCheck,find embed poplayer.config uuid:{%s}", configItem.getUuid());
            mCurCompletedConfigArray.add(configItem);
        }
    }

    /**
     * 只有Event仍有效的情况下才更新函数.
     */
    private void updateConfigsAndTimer(List<PopLayer.Event> events) {
        // Re-queries configs for each event still bound to the current activity. If a container is
        // showing, it swaps the container's config for the fresh copy with the same uuid, then
        // tries to open the best of the refreshed configs. This is the second half of
        // restartUnfinishEvent.
        PopLayerLog.Logi("EventManager.updateConfigsAndTimer.");
        if (mPopLayer.mConfigManager.isInBlackList()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null || events == null || events.size() == 0) {
            return;
        }

        List<IConfigItem> updateConfigs = new ArrayList<IConfigItem>();
        List<IConfigItem> curConfigs;

        for (PopLayer.Event event : events) {
            Activity attach = checkConsistency(event.activityAttachTo);
            // Events raised for another activity instance, or whose activity has gone, are skipped
            // rather than ending the whole update.
            if (attach == null || attach != activity) {
                PopLayerLog.Logi("Useless Event.drop. {%s}", event.toString());
                continue;
            }

            curConfigs = findAndCheckConfigsByEventAndUpdateCache(activity, event);
            if (curConfigs != null && curConfigs.size() != 0) {
                updateConfigs.addAll(curConfigs);
            }
        }

        PenetrateWebViewContainer webViewContainer = findPopLayerWebViewIfExist(activity);
        if (webViewContainer != null) {
            IConfigItem nowConfig = webViewContainer.getConfigItem();
            if (nowConfig == null) {
                return;
            }

            // When the showing container's event was not among those re-queried, the config
            // manager is asked directly for that event. This direct query bypasses
            // findAndCheckConfigsByEventAndUpdateCache, so it neither stamps events nor prunes the
            // lists.
            if (!events.contains(webViewContainer.getPopLayerEvent())) {
                curConfigs = mPopLayer.mConfigManager.findAndCheckConfigItemsAndStartTimer(webViewContainer.getPopLayerEvent(),
                        activity);
            } else {
                curConfigs = updateConfigs;
            }
            // Matched by uuid only, so a config with the same uuid but another event still counts
            // as the refreshed copy.
            IConfigItem updateConfig = findFromConfigArray(curConfigs, nowConfig, false);
            if (updateConfig != null) {
                webViewContainer.setConfigItem(updateConfig);

                // Replaced so the completed list holds the same object the container now carries.
                if (mCurCompletedConfigArray.contains(nowConfig)) {
                    mCurCompletedConfigArray.remove(nowConfig);
                    mCurCompletedConfigArray.add(updateConfig);
                }
            }
        }

        openPopLayerAndUpdateConfigArrayStatus(activity, updateConfigs);
    }

    /**
     * 用于从configArray中查找config.
     */
    private IConfigItem findFromConfigArray(List<IConfigItem> configItems,
                                            IConfigItem checkItem,
                                            boolean isCheckEvent) {
        // Returns the first item with the same uuid and, when isCheckEvent is true, an equal event
        // as well. A null or empty list returns null. Example: with isCheckEvent false, an item
        // with uuid "u1" and event A matches a check item with uuid "u1" and event B.
        if (configItems == null
                || configItems.size() == 0) {
            return null;
        }

        int size = configItems.size();
        for (int i = 0; i < size; ++i) {
            if ((configItems.get(i).getUuid().equals(checkItem.getUuid())
                    && (!isCheckEvent
                    || configItems.get(i).getEvent().equals(checkItem.getEvent())))) {
                return configItems.get(i);
            }
        }
        return null;
    }

    /**
     * 用于检查config从configArray中是否存在.
     */
    private boolean configArrayContains(List<IConfigItem> configItems,
                                        IConfigItem checkItem,
                                        boolean isCheckEvent) {
        return findFromConfigArray(configItems, checkItem, isCheckEvent) != null;
    }

    /**
     * 用于检查是否添加POPLAYER.
     */
    void openPopLayerAndUpdateConfigArrayStatus(final Activity activity,
                                                List<IConfigItem> needDisplayConfigs) {
        // With a container already showing, only a force-pop config that strictly outranks it can
        // take over. Otherwise the highest-priority config wins. The winner is removed from
        // needDisplayConfigs, which the caller owns and which is changed here.
        // updateConfigArrayStatus then records it as completed and queues the losers that allow
        // enqueueing.
        PopLayerLog.Logi("EventManager.openPopLayerAndUpdateConfigArrayStatus.");
        if (needDisplayConfigs == null || needDisplayConfigs.size() == 0) {
            PopLayerLog.Logi("EventManager.openPopLayerAndUpdateConfigArrayStatus.needDisplayConfigs is empty.");
            return;
        }

        IConfigItem targetConfig = null;
        PenetrateWebViewContainer webview = findPopLayerWebViewIfExist(activity);
        if (webview != null) {
            targetConfig = getHighestPriorityWithForcePopConfigInArrayAndCloseCurrentPopLayerIfNeeded(
                    needDisplayConfigs,
                    webview,
                    activity);
        } else {
            targetConfig = getHighestPriorityConfigInArray(needDisplayConfigs);
        }

        if (targetConfig != null) {
            needDisplayConfigs.remove(targetConfig);

            // Opens with the event that findAndCheckConfigsByEventAndUpdateCache stamped on the
            // config, not the event currently being handled.
            addWebViewWithConfig(activity, targetConfig, targetConfig.getEvent());
        }

        updateConfigArrayStatus(targetConfig, needDisplayConfigs);
    }

    /**
     * 提供给外部调用，重新开启Popup检查.
     * 重新检查未完成的config,满足条件则重新打开.
     */
    public void reopenPopLayer(Activity activity) {
        // Entry point for outside callers. Queued configs are re-validated against the given
        // activity, and only those still valid compete again; the rest are dropped.
        try {
            // 检查当前是否有未完成的config.
            if (mCurUnfinishedConfigArray.size() == 0) {
                PopLayerLog.Logi("EventManager.reopenPopLayer.no config left.");
                return;
            }

            /**
             * 检查未完成的config,找到仍有效的加入待显示列表.
             */
            List<IConfigItem> needDisplayConfigs = new ArrayList<IConfigItem>();
            for (IConfigItem configItem : mCurUnfinishedConfigArray) {
                if (mPopLayer.mConfigManager.isValidConfigItemOptional(
                        configItem.getEvent(),
                        configItem,
                        activity,
                        mPopLayer,
                        true)) {
                    needDisplayConfigs.add(configItem);
                }
            }
            // Cleared before opening because updateConfigArrayStatus re-adds the non-chosen
            // survivors. needDisplayConfigs is a new list, so the identity check there does not
            // skip the re-queue.
            mCurUnfinishedConfigArray.clear();

            openPopLayerAndUpdateConfigArrayStatus(activity, needDisplayConfigs);
        }
        catch (Exception e) {
            PopLayerLog.dealException("EventManager.reopenPopLayer.error", e);
            e.printStackTrace();
        }
    }

    /**
     * Asks the config manager for configs matching the event and stamps each with that event.
     * Queued entries for an equal event are removed, since this fresh result replaces them.
     * Configs already completed on this page with the same uuid and event are filtered out, except
     * for source 1 events. Example: config A popped for event E; when E arrives again on the same
     * page, A is filtered out. The result is null when nothing matched, but may be empty after
     * filtering.
     */
    private List<IConfigItem> findAndCheckConfigsByEventAndUpdateCache(Activity activity, PopLayer.Event event) {
        List<IConfigItem> curConfigs = mPopLayer.mConfigManager.findAndCheckConfigItemsAndStartTimer(event, activity);
        if (curConfigs == null || curConfigs.size() == 0) {
            return null;
        }

        // 记录event.
        for (IConfigItem config : curConfigs) {
            config.setEvent(event);
        }

        // 删除旧的相同event的config.
        if (mCurUnfinishedConfigArray.size() > 0) {
            List<IConfigItem> deleteConfigs = new ArrayList<IConfigItem>();
            for (int i = 0; i < mCurUnfinishedConfigArray.size(); ++i) {
                if (mCurUnfinishedConfigArray.get(i).getEvent().equals(event)) {
                    deleteConfigs.add(mCurUnfinishedConfigArray.get(i));
                }
            }
            mCurUnfinishedConfigArray.removeAll(deleteConfigs);
        }

        // 去掉已完成列表中已有的config(source为1的事件除外)
        List<IConfigItem> deleteConfigs = new ArrayList<IConfigItem>();
        for (IConfigItem configItem : curConfigs) {
            if (configItem.getEvent() != null && configItem.getEvent().source == 1) {
                continue;
            }

            if (configArrayContains(mCurCompletedConfigArray, configItem, true)) {
                deleteConfigs.add(configItem);
            }
        }
        curConfigs.removeAll(deleteConfigs);

        return curConfigs;
    }

    /**
     * Linear scan with a strict greater-than, so on equal priorities the earliest config wins.
     * Example: priorities [3, 5, 5] choose index 1.
     */
    private IConfigItem getHighestPriorityConfigInArray(List<IConfigItem> configArray) {
        IConfigItem chooseConfig = null;

        int chooseIndex = -1;
        int maxPriority = -1;
        for (int i = 0; i < configArray.size(); ++i) {
            int tempPriority = configArray.get(i).getPriority();

            if (tempPriority > maxPriority) {
                maxPriority = tempPriority;
                chooseIndex = i;
                continue;
            }
        }

        if (chooseIndex >= 0) {
            chooseConfig = configArray.get(chooseIndex);
        }

        PopLayerLog.Logi("[choose]EventManager.checkPopRegulation.webview exist.chooseConfig{%s}",
                (chooseConfig != null) ? chooseConfig.getUuid() : null);

        return chooseConfig;
    }

    /**
     * Like getHighestPriorityConfigInArray, but only configs flagged forcePopRespectingPriority
     * take part, and the winner must strictly outrank the showing container's config. When it
     * does, the current container is removed. Its config then goes back to the unfinished queue if
     * it allows enqueueing, is still valid and its time matches; if the time does not match, its
     * timer may be rescheduled instead. Otherwise it is dropped.
     */
    private IConfigItem getHighestPriorityWithForcePopConfigInArrayAndCloseCurrentPopLayerIfNeeded(
            List<IConfigItem> configArray,
            PenetrateWebViewContainer opreateWebview,
            Activity activity) {
        IConfigItem chooseConfig = null;

        int chooseIndex = -1;
        int maxPriority = -1;
        for (int i = 0; i < configArray.size(); ++i) {
            if (!configArray.get(i).forcePopRespectingPriority()) {
                continue;
            }

            int tempPriority = configArray.get(i).getPriority();

            if (tempPriority > maxPriority) {
                maxPriority = tempPriority;
                chooseIndex = i;
                continue;
            }
        }

        if (chooseIndex >= 0) {
            chooseConfig = configArray.get(chooseIndex);
        }

        PopLayerLog.Logi("EventManager.checkPopRegulation.webview exist.forcePopConfig{%s}",
                chooseConfig == null ? null : chooseConfig.getUuid());

        if (chooseConfig != null) {
            try {
                IConfigItem nowConfig = opreateWebview.getConfigItem();
                // Equal priority does not replace. Example: showing config priority 5 and force
                // config priority 5 give null, so nothing new opens.
                if (chooseConfig.getPriority() > nowConfig.getPriority()) {
                    // 移除当前
                    opreateWebview.removeMe(true);
                } else {
                    PopLayerLog.Logi("EventManager.checkPopRegulation.webview exist.remove fail:{pre:{%s,priority:%s},new:{%s,priority:%s}}.",
                            nowConfig.getUuid(), nowConfig.getPriority(),
                            chooseConfig.getUuid(), chooseConfig.getPriority());

                    chooseConfig = null;
                }
            }
            catch (Throwable e) {
                PopLayerLog.dealException("EventManager.checkPopRegulation.error.", e);
            }
        }

        // 将当前重新置入队列.
        if (chooseConfig != null) {
            // The displaced config is read from the container after removeMe, so the re-queue
            // decision uses the config that was showing.
            IConfigItem dropConfigItem = opreateWebview.getConfigItem();
            // 检查是否需要放入队列.
            if (!dropConfigItem.enqueue()) {
                return chooseConfig;
            }

            // 检查是否可用
            if (mPopLayer.mConfigManager.isValidConfigItemOptional(dropConfigItem.getEvent(),
                    dropConfigItem,
                    activity,
                    mPopLayer,
                    false)) {
                // 检查是否需要在队列中等待timer.
                if (mPopLayer.mConfigManager.checkTimeIsMatch(dropConfigItem.getEvent(), dropConfigItem)) {
                    PopLayerLog.Logi("EventManager.config.enqueue{%s}",
                            chooseConfig == null ? null : dropConfigItem.getUuid());
                    // Moved from completed to unfinished so a later reopenPopLayer or
                    // restartUnfinishEvent can show it again.
                    mCurCompletedConfigArray.remove(dropConfigItem);
                    mCurUnfinishedConfigArray.add(dropConfigItem);
                } else {
                    if (mPopLayer.mConfigManager.checkConfigIfNeedStartTimer(
                            dropConfigItem.getEvent(),
                            dropConfigItem)) {
                        // A one-element list is used because rescheduleTimer takes a list of
                        // configs.
                        List<IConfigItem> tempArray = new ArrayList<IConfigItem>();
                        tempArray.add(dropConfigItem);
                        mPopLayer.mConfigManager.rescheduleTimer(dropConfigItem.getEvent(),
                                tempArray);
                        PopLayerLog.Logi("EventManager.config.enqueue{%s},but is not valid config-time not match.",
                                chooseConfig == null ? null : dropConfigItem.getUuid());
                    }
                }
            } else {
                PopLayerLog.Logi("EventManager.config.enqueue{%s},but is not valid config-time not match.",
                        chooseConfig == null ? null : dropConfigItem.getUuid());
            }
        }

        return chooseConfig;
    }

    /**
     * Null when no container has been built, when it was cleared, or when it has been collected.
     */
    static PenetrateWebViewContainer getCurrentWebViewContainer() {
        return Utils.getObjectFromWeak(mCurrentWeakWebViewContainer);
    }

    /**
     * Only drops the static reference; the view itself stays wherever it is attached.
     */
    static void clearCurrentWebViewContainer() {
        mCurrentWeakWebViewContainer = null;
        PopLayerLog.Logi("InternalEventManager.clearCurrentWebViewContainer");
    }

    /**
     * The dispatch manager is built with this instance. The instance is then published weakly to
     * the bridge plugin, which is registered under "WVPopLayerManager". When several managers are
     * constructed, the plugin uses the last one.
     */
    InternalEventManager(final Context context, final PopLayer popLayer) {
        mContext = context;
        mPopLayer = popLayer;
        mDispatchManager = new EventDispatchManager(this);

        PopLayerManager.weakEventManager = new WeakReference<InternalEventManager>(this);
        WVPluginManager.registerPlugin("WVPopLayerManager", PopLayerManager.class, true);
    }

    private void addWebViewWithConfig(final Activity activity,
                                      final IConfigItem config,
                                      final PopLayer.Event event) {
        PopLayerLog.Logi("EventManager.addWebViewWithConfig.config:{%s}.", config.getUuid());

        // With touch exploration on and a config that lets touches pass through, nothing is shown
        // at all.
        if (abortByBlindFunction(config)) {
            return;
        }

        //build penetratewebviewcontainer.
        PenetrateWebViewContainer webview = findPopLayerWebViewIfExist(activity);
        // At most one container per window: a second config never stacks on an existing one.
        if (webview != null) {
            PopLayerLog.Loge("EventManager.addWebViewWithConfig.return.alreadyExist.?activity="
                    + activity);
            return;
        }

        // Created invisible with the fixed id that findPopLayerWebViewIfExist looks up. It only
        // becomes visible here when force display is set.
        PenetrateWebViewContainer wvContainer = new PenetrateWebViewContainer(activity);
        wvContainer.setId(R.id.poplayer_penetrate_webview_container_id);
        wvContainer.setVisibility(View.INVISIBLE);

        //build zenlarex webview.
        IWVWebView wvwebview = mPopLayer.mFaceAdapter.buildWebView(activity, config);
        // The page gets a read-only window._ua_popLayer property. For version v, its value is the
        // JS string literal "PopLayer/v".
        String poplayerUA = String.format("\"PopLayer/%s\"", mPopLayer.getVersion());
        wvwebview.loadUrl(String.format("javascript:(function () {Object.defineProperty(window,'_ua_popLayer',{value:%s});}());", poplayerUA));
        wvContainer.setWebView(wvwebview);

        // The modal threshold is scaled to an alpha byte and truncated. Example: 0.5 gives 127
        // (from 127.5), and 1.0 gives 255.
        wvContainer.setPenetrateAlpha((int) (config.getModalThreshold() * 255.0));
        wvContainer.setEmbed(config.isEmbed());
        wvContainer.setConfigItem(config);
        wvContainer.setPopLayerEvent(event);
        wvContainer.setActivity(activity);
        wvContainer.setEventManager(this);

        // Set before the view is attached, so getCurrentWebViewContainer sees the new container
        // from here on.
        mCurrentWeakWebViewContainer
                = new WeakReference<PenetrateWebViewContainer>(wvContainer);

        /**
         * 在Activity.addContentView的时候，需要使用上层Activity的Window.
         */
        Window addWindow;
        // Uses the same parent rule as findPopLayerWebViewIfExist, so the container is added to
        // the window that later lookups search.
        if (PopLayer.sAllowPopOnParentActivity
                && activity.isChild()
                && activity.getParent() instanceof Activity) {
            addWindow = activity.getParent().getWindow();
        } else {
            addWindow = activity.getWindow();
        }
        addWindow.addContentView(wvContainer,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // Keeps the popup above content views added earlier to the same window.
        wvContainer.bringToFront();

        mPopLayer.mConfigManager.customizePopLayerByConfig(activity, config, wvContainer);
        mPopLayer.onPopped(activity, config, wvContainer, event);

        if (PLDebug.isForceDisplay(config)) {
            wvContainer.displayMe();
        }

        PopLayerLog.Logi("EventManager.addWebViewWithConfig.success.uuid{%s}.attachToActivity{%s}.loadUrl{%s}.use{%s}",
                config.getUuid(), activity, config.getUrl(), wvwebview.getClass().getName());
    }

    /**
     * All events, including page switches from onActivityOrInnerViewResumed, go through
     * preprocessEventIfNeed before reaching the dispatch manager.
     */
    void dispatchEvent(final PopLayer.Event event,
                              long delayMills,
                              int type) {
        // 预处理事件的uri与source.
        PopLayer.Event mergeEvent = preprocessEventIfNeed(event);

        mDispatchManager.dispatchEvent(mergeEvent, delayMills, type);
    }

    void removeNotStartedEventsByType(int type) {
        mDispatchManager.removeNotStartedEventsByType(type);
    }

    /**
     * 更新configarray的完成状态.
     */
    private void updateConfigArrayStatus(IConfigItem popConfigItem,
                                         List<IConfigItem> fromNeedDisplayArray) {
        // If the argument is the unfinished list itself, the method returns at once, skipping both
        // the re-queue and the completed-list add. Otherwise non-chosen configs that allow
        // enqueueing are queued, others are dropped, and the popped config is marked completed.
        if (fromNeedDisplayArray != null
                && fromNeedDisplayArray.size() >= 0) {
            if (fromNeedDisplayArray == mCurUnfinishedConfigArray) {
                return;
            }
            IConfigItem temp;
            for (int i = 0; i < fromNeedDisplayArray.size(); ++i) {
                temp = fromNeedDisplayArray.get(i);
                if (temp.enqueue()) {
                    mCurUnfinishedConfigArray.add(temp);
                }
            }
        }

        if (popConfigItem != null) {
            mCurCompletedConfigArray.add(popConfigItem);
        }

        printCurrentArrayStatus();
    }

    /**
     * 预处理事件:去掉uri中的query,并根据uri前缀确定source.
     */
    private PopLayer.Event preprocessEventIfNeed(PopLayer.Event event) {
        /**
         * 1.检查uri是否不含query.
         */
        boolean isUniqueEvent = true;
        final int queryIndex = event.uri.indexOf('?');
        if (-1 != queryIndex) {
            isUniqueEvent = false;
        }
        final String newUri = isUniqueEvent ? event.uri : (event.uri).substring(0, queryIndex);

        /**
         * 2.检查是否是内部事件/外部事件.
         */
        int newSource = event.uri.startsWith("poplayer://") ?
                1 : 2;
        boolean isSameSource = (newSource == event.source);

        return (isUniqueEvent && isSameSource) ? event : new PopLayer.Event(newUri,
                event.param,
                event.activityAttachTo,
                newSource);
    }

    /**
     * 重新启动尚未展示的config.
     * 当前尚未展示的cofnfig,若有则重新展示.
     */
    void restartUnfinishEvent() {
        // Collects the distinct events behind queued configs, using the events' equals and
        // hashCode through the set, plus the last page-switch event, and re-runs them.
        // updateConfigsAndTimer drops any whose activity is no longer in front, so a page-switch
        // event left from an earlier page does nothing.
        if (getCurrentActivity() == null) {
            return;
        }

        /**
         * 1.从queue中获取到还没有finish的cofnig的唯一Event.
         */
        Set<PopLayer.Event> eventsSet = new HashSet<PopLayer.Event>();

        for (IConfigItem configItem : mCurUnfinishedConfigArray) {
            if (configItem.getEvent() != null) {
                eventsSet.add(configItem.getEvent());
            }
        }

        /**
         * 增加一个页面切换事件.
         */
        if (mCurrentPageSwitchEvent != null) {
            eventsSet.add(mCurrentPageSwitchEvent);
        }

        List<PopLayer.Event> events = new ArrayList<PopLayer.Event>(eventsSet);

        /**
         * 2.更新这些event的cofnifg的timer开始状态.
         */
        updateConfigsAndTimer(events);
    }

    /**
     * An activity is manual-only if its class is annotated PopupOnlyManually or its class name is
     * in mActivitiesMustBroadcastPop. Such activities still update the current-activity state but
     * never raise resume events.
     */
    private boolean isManaulPopup(Activity activity) {
        PopLayer.PopupOnlyManually popupOnlyManually
                = activity.getClass().getAnnotation(PopLayer.PopupOnlyManually.class);
        boolean contains = mPopLayer.mActivitiesMustBroadcastPop.contains(activity.getClass().getName());
        PopLayerLog.Logi("EventManager.isManaulPopup?contains=%s&popupOnlyManually=%s", contains, popupOnlyManually);
        return contains || null != popupOnlyManually;
    }

    /**
     * Fragment notices are honored only on activities whose class carries
     * PopupAllowedFromFragment.
     */
    private boolean isAllowedPopupFromFragmentNotice(Activity activity) {
        PopLayer.PopupAllowedFromFragment popupAllowedFromFragment
                = activity.getClass().getAnnotation(PopLayer.PopupAllowedFromFragment.class);
        return null != popupAllowedFromFragment;
    }

    /**
     * True only when touch exploration is on and the modal threshold is below 1.0, meaning touches
     * would pass through the popup. Without an accessibility service it returns false. Example:
     * threshold 0.8 with touch exploration on aborts, while 1.0 does not.
     */
    private boolean abortByBlindFunction(IConfigItem configItem) {
        boolean isBlind = false;

        AccessibilityManager am
                = (AccessibilityManager)mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null) {
            boolean enabled = am.isTouchExplorationEnabled();
            boolean penetrated = configItem.getModalThreshold() < 1.0;
            PopLayerLog.Logi("EventManager.abortByBlindFunction.enabled{%s}&penetrated{%s}",
                    enabled, penetrated);
            if (enabled && penetrated) {
                isBlind = true;
            }
        }

        return isBlind;
    }

    /**
     * Returns the current activity only when its toString equals the stored attach info. For an
     * activity that does not override toString, this is the class name plus identity hash, so a
     * new instance of the same class does not match. An empty info or a collected activity also
     * gives null.
     */
    private Activity checkConsistency(String attachActivityInfo) {
        Activity currentActivity;

        if (TextUtils.isEmpty(attachActivityInfo)) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.null=attachActivityInfo");
            currentActivity = null;
        }
        else if ((currentActivity = getCurrentActivity()) == null) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.null=mCurrentActivity");
            currentActivity = null;
        }
        else if (!attachActivityInfo.equals(currentActivity.toString())) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.currentActivityInfo!=attachActivityInfo");
            currentActivity = null;
        }
        else {
            PopLayerLog.Logi("EventManager.checkConsistency.success");
        }

        return currentActivity;
    }

    /**
     * Private mode keeps the counts readable only by this app.
     */
    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(SP_POPLAYER, Context.MODE_PRIVATE);
    }

    private void printCurrentArrayStatus() {
        StringBuilder sb = new StringBuilder("unfinishlist:");
        for (IConfigItem configItem : mCurUnfinishedConfigArray) {
            sb.append(configItem.getUuid()).append(",");
        }
        sb.append(".completelist:");
        for (IConfigItem configItem : mCurCompletedConfigArray) {
            sb.append(configItem.getUuid()).append(",");
        }

        PopLayerLog.Logi("EventManager.CurrentArrayStatus {%s}.", sb.toString());
    }

    /**
     * Null until the first resume, and again once the activity has been collected.
     */
    Activity getCurrentActivity() {
        return Utils.getObjectFromWeak(mCurrentActivity);
    }

    /**
     * Returns defaultValue for a uuid that has never been counted or whose count was cleared.
     */
    int getPopCountsFor(String uuid, int defaultValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getInt(uuid, defaultValue);
    }

    /**
     * Read, increment and write back, returning the new value. The first call for a uuid returns
     * 1. apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    int increasePopCountsFor(String uuid) {
        SharedPreferences sp = getSharedPreferences();
        int number = sp.getInt(uuid, 0);
        SharedPreferences.Editor editor = sp.edit();
        ++number;
        editor.putInt(uuid, number).apply();
        return number;
    }

    void clearPopCounts() {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().clear().apply();
    }

    /**
     * Finds the container by its fixed id in the activity's window, or the parent's window when
     * popping on the parent is allowed. Returns null when none is attached.
     */
    private PenetrateWebViewContainer findPopLayerWebViewIfExist(Activity activity) {
        Activity activityFind =
                (PopLayer.sAllowPopOnParentActivity
                        && activity.isChild()
                        && activity.getParent() instanceof Activity) ? activity.getParent() : activity;
        return (PenetrateWebViewContainer) activityFind.getWindow().findViewById(
                R.id.poplayer_penetrate_webview_container_id);
    }

    /**
     * Bridge plugin through which web pages reach the event manager. The manager is found through
     * a static weak reference that the constructor sets. Each action name maps to one handler, and
     * failures are sent back through the callback.
     */
    public static final class PopLayerManager extends WVApiPlugin {
        private static WeakReference<InternalEventManager> weakEventManager;

        @Override
        public boolean execute(String action,
                               String params,
                               WVCallBackContext callBackContext) {
            boolean result = true;

            try {
                //1.get eventmanager from weak.
                InternalEventManager eventManager = weakEventManager == null ? null : weakEventManager.get();
                // Fails with an error callback when no manager has been constructed or the last
                // one has been collected.
                if (eventManager == null) {
                    PopLayerLog.Loge("PopLayerManager.execute.nullEventManager");
                    callBackContext.error("");
                    return false;
                }

                //2.parse action.
                if ("enableMock".equals(action)) {
                    result = jsEnableMock(eventManager, params, callBackContext);
                } else if ("clearCount".equals(action)) {
                    result = jsClearCount(eventManager, callBackContext);
                } else if ("openConsole".equals(action)) {
                    result = jsOpenConsole(params);
                } else if ("getIP".equals(action)) {
                    result = jsGetIP(callBackContext, eventManager);
                } else {
                    // Unknown action names report an error and return false.
                    result = false;
                    callBackContext.error("PopLayerManager.execute.noMethodFound");
                }
            }
            catch (Throwable e) {
                PopLayerLog.dealException("PopLayerManager.execute.error", e);
                // Any exception from a handler is reported to the page with its text and message.
                callBackContext.error(e.toString() + "\n" + e.getMessage());
                result = false;
            }

            return result;
        }

        private boolean jsGetIP(WVCallBackContext callBackContext,
                                InternalEventManager eventManager)
                throws JSONException {
            WifiManager wifiManager = (WifiManager) eventManager.mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String ip = String.format(Locale.getDefault(),
                    "%d.%d.%d.%d",
                    (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));

            PopLayerLog.Logi("PopLayerManager.jsGetIp.ip{%s}", ip);

            callBackContext.success(new JSONObject().put("ip", ip).toString());
            return true;
        }


        private boolean jsOpenConsole(String params) throws JSONException {
            // params must be a JSON object. Missing keys default to an empty plugin string and a
            // log cache size of 50.
            JSONObject object = (JSONObject) new JSONTokener(params).nextValue();
            String zenlarexPlugins = object.optString("zenlarex", "");
            int logCacheSize = object.optInt("logCacheSize", 50);

            // Uses the plugin's own inherited mContext, not the event manager's, because this
            // nested class is static.
            Intent intent = new Intent(mContext, PopLayerDebugActivity.class);
            intent.setData(Uri.parse(String.format("http://debug.example/n/poplayerdebug?zenlarex=%s&log_cache_size=%s",
                    zenlarexPlugins, logCacheSize)));
            mContext.startActivity(intent);

            return true;
        }

        private boolean jsClearCount(InternalEventManager eventManager,
                                     WVCallBackContext callBackContext) {
            // Removes every stored pop count, so configs limited by count can pop again.
            eventManager.clearPopCounts();
            callBackContext.success();
            return true;
        }

        private boolean jsEnableMock(InternalEventManager eventManager,
                                     String params,
                                     WVCallBackContext callBackContext) throws JSONException, IllegalAccessException, IllegalArgumentException {
            PopLayerLog.Logi("PopLayerManager.jsEnableMock.params{%s}",
                    params);

            // Expects an object such as {"enable":true,"config":"{...}"}. The config value is a
            // JSON string, parsed again in startMock. Any enable value other than true stops
            // mocking.
            JSONTokener jsonTokener = new JSONTokener(params);
            JSONObject data = (JSONObject)jsonTokener.nextValue();

            boolean enable = data.optBoolean("enable", false);
            String configString = data.optString("config", "");

            if (enable) {
                return startMock(eventManager, configString, callBackContext);
            }

            return stopMock(eventManager, callBackContext);
        }

        private boolean startMock(InternalEventManager eventManager,
                                  String configString,
                                  WVCallBackContext callBackContext) throws IllegalAccessException, IllegalArgumentException, JSONException {
            // An active mock only has its JSON replaced. Otherwise the real adapter is wrapped, so
            // keys missing from the mock still come from it. Either way, the cache refresh that
            // follows picks up the new values.
            if (eventManager.mPopLayer.mConfigAdapter instanceof FakeIConfigAdapter) {
                FakeIConfigAdapter fakeAdapter = (FakeIConfigAdapter)eventManager.mPopLayer.mConfigAdapter;
                fakeAdapter.mConfig = new JSONObject(configString);
            }
            else {
                hookConfigAdapter(eventManager.mPopLayer,
                        new FakeIConfigAdapter(eventManager.mPopLayer.mConfigAdapter,
                                new JSONObject(configString)));
            }
            eventManager.mPopLayer.updateCacheConfigAsync();
            PopLayerLog.Logi("PopLayerManager.startMock.success");
            callBackContext.success();
            return true;
        }

        private boolean stopMock(InternalEventManager eventManager,
                                 WVCallBackContext callBackContext) throws IllegalAccessException, IllegalArgumentException {
            final boolean result;

            // Restores the real adapter kept inside the fake one. With no mock active, it reports
            // an error and changes nothing.
            if (eventManager.mPopLayer.mConfigAdapter instanceof FakeIConfigAdapter) {
                hookConfigAdapter(eventManager.mPopLayer,
                        ((FakeIConfigAdapter)eventManager.mPopLayer.mConfigAdapter).mAdapter);
                eventManager.mPopLayer.updateCacheConfigAsync();
                PopLayerLog.Logi("PopLayerManager.stopMock.success");
                result = true;
                callBackContext.success();
            }
            else {
                result = false;
                PopLayerLog.Logi("PopLayerManager.stopMock.fail");
                callBackContext.error();
            }

            return result;
        }

        private void hookConfigAdapter(PopLayer popLayer, IConfigAdapter configAdapter) throws IllegalAccessException {
            // Swaps the adapter by reflection: the first declared PopLayer field, in
            // getDeclaredFields order, whose current value is an IConfigAdapter is overwritten
            // with the given adapter.
            final Field[] fileds = PopLayer.class.getDeclaredFields();
            Field fConfigAdapter = null;
            for (final Field f : fileds) {
                // Made accessible before reading so private fields can be inspected too.
                f.setAccessible(true);
                if (f.get(popLayer) instanceof IConfigAdapter) {
                    fConfigAdapter = f;
                    break;
                }
            }

            fConfigAdapter.set(popLayer, configAdapter);
        }
    }

    /**
     * Adapter that answers from a mock JSON object and falls back to the wrapped adapter key by
     * key. Initialization and observer registration do nothing, so only the three getters take
     * part.
     */
    private static class FakeIConfigAdapter implements IConfigAdapter {
        private final IConfigAdapter mAdapter;
        private JSONObject mConfig;
        public FakeIConfigAdapter(IConfigAdapter adapter, JSONObject config) {
            mAdapter = adapter;
            mConfig = config;
        }

        @Override
        public void initializeConfigContainer(Context context, PopLayer popLayer){
            //do nothing;
        }

        @Override
        public void addConfigObserver(Context context, PopLayer popLayer) {
            //do nothing;
        }
        @Override
        public String getConfigSet(Context context) {
            // The fallback argument is evaluated first, so the wrapped adapter is always called
            // even when the mock has the key. Example: a mock {"poplayer_config":"a,b"} returns
            // "a,b".
            return mConfig.optString("poplayer_config", mAdapter.getConfigSet(context));
        }
        @Override
        public String getConfigItemByUuid(Context context, String uuid) {
            // Mock items are keyed directly by uuid in the same JSON object as the config set and
            // black list.
            return mConfig.optString(uuid, mAdapter.getConfigItemByUuid(context, uuid));
        }
        @Override
        public String getConfigBuildBlackList(Context context) {
            return mConfig.optString("poplayer_black_list", mAdapter.getConfigBuildBlackList(context));
        }
    }
}
