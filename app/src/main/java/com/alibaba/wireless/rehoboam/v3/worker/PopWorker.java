/*
 * Shows a popup cell for one task when a trigger fires. run drops repeated triggers, scene
 * mismatches, failed conditions and bad action data. It then builds a pop URL and posts UI work
 * that either navigates to a fragment or builds a TelmeLia cell attached to a fragment view. A
 * built cell gets a lifecycle callback, optional preloaded data and listener triggers, and is then
 * started or handed to SplashHelper. The fields telmeLia and popContainerLoad are the shared state
 * that blocks a second show. onDismissed, a failed data callback and a page-leave event all clear
 * telmeLia. checkSceneMismatch is applied in run, again before building, and again when the cell
 * shows.
 */
package com.alibaba.wireless.rehoboam.v3.worker;

import android.app.Activity;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.dialog.custom.PageYachtFactory;
import com.alibaba.wireless.telmelia.comp.TelmeLiaComponent;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.IFloatLifeCallBack;
import com.alibaba.wireless.popcontainer.PopUrlHelper;
import com.alibaba.wireless.popcontainer.YachtViewManager;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.rehoboam.runtime.PopupStatusManager;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.decision.RHBDecisionEngine;
import com.alibaba.wireless.rehoboam.runtime.worker.NativeWorker;
import com.alibaba.wireless.rehoboam.v3.TriggerManager;
import com.alibaba.wireless.rehoboam.v3.common.Constants;
import com.alibaba.wireless.rehoboam.v3.common.SplashHelper;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.alibaba.wireless.rehoboam.v3.monitor.TrackMonitor;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

import cyberevent.EventDispatcher;
import globalpop.BoundItemClickListener;

/**
 * Worker for a single TaskBean; while telmeLia is set, run refuses to build another cell for the
 * same task.
 */
public class PopWorker extends BaseWorker {

    private String                                TAG         = "RHB.PopWorker";

    /**
     * The live cell, set only by produceTelmeLia; it is reset to null by onDismissed, by a failed
     * data callback and by a page-leave event.
     */
    private TelmeLia telmeLia;
    /**
     * Written inside the posted runnable and read at the top of run, which can be on another
     * thread; volatile makes the write visible to that read.
     */
    private volatile boolean popContainerLoad = false;
    /**
     * Reset to true on every run and set to false by the data callback in tryProcessCyberPop;
     * onShowed reports success only while it is still true.
     */
    private boolean popContainerDataSuccess = true;

    /**
     * True when the pop URL contains "global"; only such cells are dismissed by onEvent on page
     * leave.
     */
    private boolean isGlobalPop = false;
    /**
     * Keeps EventBus registration to one per worker, since run can be called many times on the
     * same instance.
     */
    private boolean hasInitEventBus = false;

    public PopWorker(@NonNull TaskBean bean, @NonNull Fragment rootFragment) {
        super(bean, rootFragment);
    }

    @Override
    public void run(@NonNull final String sceneName,
                    @NonNull final String triggerName, @Nullable Map<String, Object> triggerData) {

        // Checks below run in a fixed order and each returns early with its own tracking reason,
        // so a trigger that fails an earlier check never reaches a later one.
        TLog.logi(TAG, "[run] id:" + bean.getId() + "; sceneName: " + sceneName + " ; triggerName:" + triggerName);
        TrackMonitor.trackTaskTrigger(bean, triggerName, triggerData);
        // telmeLia being set or popContainerLoad being true means an earlier trigger is still
        // loading or showing, so a second trigger for the same task is dropped here rather than
        // building a second cell.
        if(telmeLia != null || popContainerLoad){
            TLog.loge(TAG, "[run] actionParam url null or repeated trigger");
            TrackMonitor.trackRepeatTrigger(bean, "");
            return;
        }
        if (checkSceneMismatch(sceneName, triggerName)){
            TLog.loge(TAG, "[run] scene mismatch true");
            TrackMonitor.trackUnShow(bean, "scene_mismatch", "before check condition");
            return;
        }
        if (!checkCondition(triggerData)){
            TLog.loge(TAG, "[run] checkCondition false, id:" + bean.getId());
            return;
        }
        // Only the action types "PopContainer" and "rhb_pop" are shown; for example "rhb_pop"
        // passes, while any other value is tracked as invalid_data.
        if (!bean.getActionType().equals("PopContainer") && !bean.getActionType().equals("rhb_pop")) {
            TLog.loge(TAG, "[run] actionType not pop");
            TrackMonitor.trackUnShow(bean, "invalid_data", "");
            return;
        }
        final JSONObject actionParam = bean.getActionParam();
        if (actionParam == null) {
            TLog.loge(TAG, "[run] actionParam null");
            TrackMonitor.trackUnShow(bean, "invalid_data", "");
            return;
        }
        if (actionParam.getString("url") == null) {
            TLog.loge(TAG, "[run] pop url is null");
            TrackMonitor.trackUnShow(bean, "invalid_data", "");
            return;
        }
        TrackMonitor.trackDoAction(bean);
        // Set before the posted runnable so that any trigger arriving while the UI work is still
        // queued hits the repeat guard above; it is cleared when that runnable ends or returns
        // early.
        popContainerLoad = true;
        popContainerDataSuccess = true;
        // The final URL combines the raw url, the bizParam object, the task id and the sub action
        // type.
        String url = actionParam.getString("url");
        String id = bean.getId() + "";
        String actionType = bean.getSubActionType();
        final String popUrl = PopUrlHelper.buildPopUrl(url, actionParam.getJSONObject("bizParam"), id, actionType);
        TLog.loge(TAG, "[run] url:" + popUrl);
        // Recorded here so the page-leave handler can tell global cells apart without access to
        // the URL.
        isGlobalPop = popUrl.contains("global");

        if(!hasInitEventBus) {
            EventBus.getDefault().register(this);
            hasInitEventBus = true;
        }

        // Everything inside runs later on the handler, so the current scene may have changed since
        // the first check; that is why the mismatch test is repeated below.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // The activity is held only weakly, and the same reference is passed to
                // produceTelmeLia and YachtViewManager.
                WeakReference<Activity> activity = new WeakReference<Activity>(rootFragment.get().getActivity());
                // The PopUpView sub type only navigates and builds no cell, so telmeLia stays null
                // and the null check below ends this run.
                if ("PopUpView".equals(bean.getSubActionType())) {
                    PopUrlHelper.navigateFragment(rootFragment.get(), popUrl);
                } else {
                    ViewGroup parent = produceAttachView(popUrl);
                    if (checkSceneMismatch(sceneName, triggerName)){
                        TrackMonitor.trackUnShow(bean, "scene_mismatch", "scene mismatch before producing telmelia");
                        TLog.loge(TAG, "scene mismatch before producing float cell");
                        popContainerLoad = false;
                        return;
                    }
                    // Without an activity no cell can be built, so the case is only reported to
                    // the compute monitor.
                    if (activity.get() != null) {
                        produceTelmeLia(popUrl, parent, activity);
                    } else {
                        ComputeMonitor.trackSceneMismatch(bean.getId() + "", popUrl,
                                "fragment getActivity null");
                    }
                }

                // telmeLia stays null for the PopUpView path, for a scene mismatch and for a null
                // activity, so the steps below only run for a cell built here.
                if(telmeLia == null){
                    TLog.loge(TAG, "[run] telmeLia null");
                    popContainerLoad = false;
                    return;
                }

                // These three steps run before start() or the splash hand-off, so the callback,
                // data listener and event triggers are in place before the cell starts.
                addContainerLifeCallBack(popUrl, actionParam, sceneName, triggerName);
                tryProcessCyberPop(popUrl);

                registerListenerTrigger(telmeLia, actionParam);

                // A global cell that arrives before the splash has ended is queued in SplashHelper
                // instead of being started now; every other cell starts at once.
                if(!SplashHelper.getInstance().isSplashEnd() && popUrl.contains("global")){
                    TLog.logi(TAG, "[run] splash not end");
                    SplashHelper.getInstance().addTelmeLia(telmeLia);
                } else {
                    telmeLia.start();
                }

                TrackMonitor.trackPopContainerLoadUrl(bean, popUrl);

                TLog.loge(TAG,  "[run] telmeLia start, id = " + bean.getId());

                // Only non-global cells are put in YachtViewManager, which matches onDismissed
                // removing them from there; global cells are tracked by BoundItemClickListener
                // from onShowed instead.
                if (!popUrl.contains("global")) {
                    YachtViewManager.getInstance().putCellActivity(telmeLia, activity);
                }
                // popContainerLoad is also cleared on each early return above, so later triggers
                // for this task are not treated as repeats.
                popContainerLoad = false;
            }
        });
    }

    /**
     * The values are captured for the callbacks, which fire later and may find telmeLia already
     * cleared by another path.
     */
    private void addContainerLifeCallBack(@NonNull final String url, @NonNull final JSONObject actionParam, @NonNull final String sceneName, @NonNull final String triggerName) {
        TLog.loge(TAG,  "[addContainerLifeCallBack]");
        // getDoubleValue on a missing key gives zero in fastjson, and zero leaves the auto-dismiss
        // timer off.
        final double duration = actionParam.getDoubleValue("duration");
        telmeLia.getContainer().addContainerLifeCallBack(new IFloatLifeCallBack() {
            @Override
            public void onAttached(ViewGroup viewGroup) {
                TLog.loge(TAG, "[onAttached]");
                TrackMonitor.trackPopOnAttach(bean, url);
            }

            @Override
            public void onShowed(ViewGroup viewGroup) {
                TLog.loge(TAG, "[onShowed]:");
                // A third scene check at show time dismisses a cell that finished loading after
                // the user moved to another scene.
                if (checkSceneMismatch(sceneName, triggerName)&&telmeLia!=null){
                    TLog.loge(TAG, "[onShowed] scene mismatch");
                    telmeLia.dismissOrGuide();
                    TrackMonitor.trackUnShow(bean, "scene_mismatch", "scene mismatch on show");
                    return;
                }
                // A global cell is kept only when the root fragment is visible and resumed;
                // otherwise it is dismissed before any popup status is set.
                if(url.contains("global")) {
                    if(rootFragment.get().isVisible() && rootFragment.get().isResumed()) {
                        BoundItemClickListener.getInstance().registerCell(bean.getId() + "", telmeLia);
                    } else {
                        TLog.loge(TAG, "[onShowed] fragment not visible or not resumed");
                        if(telmeLia != null){
                            TLog.logi(TAG, "[onShowed] float cell dismiss");
                            telmeLia.dismissOrGuide();
                        }
                        return;
                    }
                }
                // Marks the scene as having a popup until onDismissed sets the flag back to false.
                PopupStatusManager.setScenePopupStatus(sceneName, true);
                if (popContainerDataSuccess) {
                    TrackMonitor.trackPopContainerSucceed(bean, url);
                }
                // Only durations strictly between 0 and 99999 seconds arm the timer; for example
                // 3.5 posts a dismissal after 3500 ms, while 0 or 99999 leave the cell open.
                if(duration > 0 && duration < 99999) {
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check covers a cell that was already dismissed, which sets
                            // telmeLia to null, before the delay ran out.
                            if (telmeLia != null) {
                                telmeLia.dismissOrGuide();
                            }
                        }
                    }, (int) (duration * 1000));
                }
            }

            @Override
            public void onDetached(ViewGroup viewGroup) {
                TLog.loge(TAG,  "[onDetached]");
            }

            @Override
            public void onDismissed() {
                TLog.loge(TAG,  "[onDismissed]");
                if (url.contains("global")) {
                    BoundItemClickListener.getInstance().unregister(String.valueOf(bean.getId()));
                } else {
                    YachtViewManager.getInstance().removeCell(telmeLia);
                }
                PopupStatusManager.setScenePopupStatus(sceneName, false);
                telmeLia = null;
                unRegisterListenerTrigger(actionParam);
            }
        });
    }

    /**
     * The URL text "bizParentView=false" or "fullWindow=true" selects the parent fragment's view
     * when a parent fragment exists; otherwise the root fragment's own view is used. For example,
     * "fullWindow=true" with no parent fragment still returns the root view.
     */
    private ViewGroup produceAttachView(@NonNull String url) {
        boolean bizParentView = url.contains("bizParentView=false");
        boolean fullWindow = url.contains("fullWindow=true");

        Fragment fragment = this.rootFragment.get();
        ViewGroup viewGroup = (ViewGroup) fragment.getView();
        Fragment parentFragment = fragment.getParentFragment();
        return (bizParentView || fullWindow) && parentFragment != null ? (ViewGroup) parentFragment.getView() : viewGroup;
    }

    /**
     * Stores the result in telmeLia; run calls this only after checking that activity.get() is not
     * null.
     */
    private void produceTelmeLia(@NonNull final String url,
                                  @NonNull final ViewGroup attachView,
                                        @NonNull WeakReference<Activity> activity) {
        TLog.logi(TAG,  "[produceTelmeLia]");
        // Push-type URLs go through TelmeLiaComponent; the override only adds the attach view to the
        // builder it creates.
        if (url.contains("actionType=push")) {
            telmeLia = new TelmeLiaComponent(activity.get(), url) {
                @Override
                public TelmeLia.Builder newBuilder() {
                    TelmeLia.Builder builder = super.newBuilder();
                    builder.setParentView(attachView);
                    return builder;
                }
            }.newInstance();
        } else {
            telmeLia = new TelmeLia.Builder(activity.get(), url)
                    .setParentView(attachView)
                    .build();
        }

    }

    /**
     * Used by checkSceneMismatch to switch the activity test from an exact canonical-name match to
     * a contains test on the local class name.
     */
    private boolean isHomePage(String sceneName) {
        return "Page_Home".equals(sceneName);
    }

    /**
     * Returns true when the current interactive scene differs from the package recorded for
     * sceneName. For a fragment scene the record has the form "Activity@FragA||FragB". For
     * example, with the record "x.MainActivity@HomeFragment||MineFragment", a MineFragment in an
     * activity whose canonical name is x.MainActivity gives no mismatch.
     */
    public boolean checkSceneMismatch(String sceneName, String triggerName) {
        if (!openSceneMissMatch(sceneName, triggerName)) {
            return false;
        }

        String scene = RunTimeManager.getInstance().getScenePackageName(sceneName);
        InteractiveScene interactiveScene = InteractiveManager.getInstance().getCurrentScene();
        // When no scene is currently known, the result counts as a mismatch, so the popup is
        // withheld.
        if (interactiveScene == null || interactiveScene.getScene() == null) {
            return true;
        }

        boolean mismatch = false;
        // An empty package record matches neither branch, and the method returns false.
        if (interactiveScene.getScene() instanceof Fragment && !TextUtils.isEmpty(scene)) {
            Fragment fragment = (Fragment)interactiveScene.getScene();
            String[] scenes = scene.split("@");
            if (!(fragment.getActivity() != null)) {
                return true;
            }
            // A record that does not split into exactly two parts around "@", such as one with no
            // "@" at all, is treated as no mismatch.
            if (scenes.length != 2) {
                return false;
            }
            boolean activityMatch = isHomePage(sceneName) ? scenes[0].contains(fragment.getActivity().getLocalClassName()) : scenes[0].equals(fragment.getActivity().getClass().getCanonicalName());
            String fragmentName = fragment.getClass().getSimpleName();
            String[] fragmentNames = scenes[1].split("\\|\\|");
            boolean fragmentMatch;
            if (fragmentNames.length == 1) {
                fragmentMatch = fragmentNames[0].equals(fragmentName);
            } else if (fragmentNames.length > 1) {
                fragmentMatch = Arrays.asList(fragmentNames).contains(fragmentName);
            } else {
                fragmentMatch = true;
            }
            mismatch = !activityMatch || !fragmentMatch;
        } else if (interactiveScene.getScene() instanceof Activity && !TextUtils.isEmpty(scene)) {
            Activity fragment = (Activity)interactiveScene.getScene();
            String fragmentName = fragment.getClass().getCanonicalName();
            String[] fragmentNames = scene.split("\\|\\|");
            boolean fragmentMatch;
            if (fragmentNames.length == 1) {
                fragmentMatch = fragmentNames[0].equals(fragmentName);
            } else {
                if (fragmentNames.length <= 1) {
                    return false;
                }
                fragmentMatch = Arrays.asList(fragmentNames).contains(fragmentName);
            }
            mismatch = !fragmentMatch;
        }

        return mismatch;
    }

    /**
     * 是否开启倒流检测过滤，行为里扩展字段值为正时开启溯源检测过滤
     */
    public boolean openSceneMissMatch(String sceneName, String triggerName) {

        // The "scan_debug" scene always skips the scene check.
        if("scan_debug".equals(sceneName)){
            return false;
        }

        // The first event whose scene and trigger both match and whose flag is non-empty decides.
        // parseBoolean accepts only "true" in any case, so a value such as "1" turns the check
        // off. With no such event, the check stays on.
        for(BehaviorItem item:bean.getEvents()) {
            if (sceneName.equals(item.getSceneName())
                    && triggerName.equals(item.getTriggerName())
                    && !TextUtils.isEmpty(item.getOpenCheckSceneName())) {
                return Boolean.parseBoolean(item.getOpenCheckSceneName());
            }
        }
        return true;
    }

    /**
     * Returns false for a null bizParam. A missing preloadData counts as "true", so only an
     * explicit non-"true" value or a missing bizComponentData turns preloading off.
     */
    private Boolean checkPreloadData(JSONObject bizParam){
        if(bizParam==null)return false;

        String preloadData="true";
        if(bizParam.getString("preloadData")!=null){
            preloadData=bizParam.getString("preloadData");
        }

        if(Boolean.parseBoolean(preloadData)
                && bean.getActionParam().getJSONObject("bizComponentData")!=null){
            return true;
        }

        return false;
    }

    /**
     * On a failed data response the cell is dismissed and telmeLia cleared. The response counts as
     * failed only when success is not "true" and code is not "businessSuccess". For example,
     * success "false" with code "businessSuccess" keeps the cell.
     */
    private void tryProcessCyberPop(@NonNull final String url) {
        //只有赛博弹框才会处理
        if(telmeLia.getContainer().getRenderHand() instanceof CTSDKInstance){
            TLog.loge(TAG,  "[tryProcessCyberPop]");
            ((CTSDKInstance) telmeLia.getContainer().getRenderHand()).setListComponentDataListener(new CTSDKInstance.ListComponentDataCallback() {
                @Override
                public void onData(Object data) {
                    if(data instanceof JSONObject){
                        JSONObject result = (JSONObject)data;
                        if(!"true".equals(result.getString("success")) && !"businessSuccess".equals(result.getString("code"))){

                            TrackMonitor.trackPopContainerFailed(bean, url);

                            // Cleared here so onShowed, if it still fires, does not report the pop
                            // as succeeded.
                            popContainerDataSuccess = false;
                            if (telmeLia != null) {
                                telmeLia.dismissOrGuide();
                            }
                            telmeLia = null;
                        }
                    }
                }
            });
            JSONObject actionParam=bean.getActionParam();
            if(checkPreloadData(actionParam.getJSONObject("bizParam"))){
                // bizComponentData becomes the single element of model inside a payload marked as
                // success, and this payload is handed to PageYachtFactory.
                JSONObject data=JSON.parseObject("{data:{success:true, model:[" + actionParam.getJSONObject("bizComponentData").toString() + "]}}");

                //处理预加载的数据
                ((CTSDKInstance) telmeLia.getContainer().getRenderHand()).setPageComponentFactory(new PageYachtFactory(data));

                //消费掉本地行为里的决策结果数据
                RHBDecisionEngine.getInstance().clearDecisionResultJson(bean.getId() + "");
            }
        }
    }

    /**
     * Each item of bizParam.eventListener is registered with TriggerManager with a 0L argument.
     * The H5 branch needs sceneName and behaviorType, while the cyber branch also needs
     * behaviorName. Any other render type registers nothing.
     */
    private void registerListenerTrigger(@Nullable TelmeLia telmeLia,
                                         @NonNull JSONObject actionParam) {
        JSONObject bizParam = actionParam.getJSONObject("bizParam");
        JSONArray eventListener = bizParam != null ? bizParam.getJSONArray("eventListener") : null;
        if (telmeLia != null && eventListener != null) {
            Object instance = telmeLia.getContainer().getRenderHand();
            if (instance instanceof AliWebView){//h5弹窗的监听
                // The web view is held weakly by the callback that TriggerManager keeps, so the
                // callback skips a view that is gone or destroyed.
                final WeakReference<AliWebView> mWebRef=new WeakReference<>((AliWebView) instance);
                for (int i = 0; i < eventListener.size(); i++) {
                    JSONObject item = eventListener.getJSONObject(i);
                    String sceneName = item.getString("sceneName");
                    String behaviorType = item.getString("behaviorType");
                    String behaviorName = item.getString("behaviorName");
                    if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(behaviorType)) {
                        TriggerCallback zenlaRexCallback = new TriggerCallback() {
                            @Override
                            public void trigger(String sceneName, String triggerName, Map<String, Object> data) {
                                TLog.logi(TAG, "[eventListener] sceneName:" + sceneName + "; triggerName: " + triggerName);
                                // The data map is changed in place: sceneName and behaviorName are
                                // copied from the HOST and ARG1_NAME entries, and behaviorType
                                // takes the trigger name. The event is fired only when the host
                                // value is non-empty.
                                Object hostValue = data.get(Constants.HOST);
                                String host = hostValue != null ? hostValue.toString() : null;
                                data.put("sceneName", data.get(Constants.HOST));
                                data.put("behaviorName", data.get(Constants.ARG1_NAME));
                                data.put("behaviorType", triggerName);
                                AliWebView webView = mWebRef.get();
                                if (webView == null || webView.isDestroied()) {
                                    return;
                                }
                                if (host != null && !TextUtils.isEmpty(host)) {
                                    webView.fireEvent(h.a("WV.Event.APP.", triggerName), JSON.toJSONString(data));
                                }
                            }
                        };
                        TriggerManager.getInstance().registerWorkers(sceneName, behaviorType, behaviorName, 0L, zenlaRexCallback);
                    }
                }
            } else if (instance instanceof CTSDKInstance) {//赛博弹窗的监听
                for (int i = 0; i < eventListener.size(); i++) {
                    final JSONObject item = eventListener.getJSONObject(i);
                    final String sceneName = item.getString("sceneName");
                    String behaviorType = item.getString("behaviorType");
                    String behaviorName = item.getString("behaviorName");
                    if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(behaviorType) && !TextUtils.isEmpty(behaviorName)) {
                        TriggerCallback zenlaRexCallback = new TriggerCallback() {
                            @Override
                            public void trigger(String sceneName, String triggerName, Map<String, Object> data) {
                                TLog.logi(TAG, "[eventListener] sceneName:" + sceneName + "; triggerName: " + triggerName);
                                // The ARG1_NAME entry becomes the dispatched event name, and the
                                // whole trigger data map is sent as a JSONObject.
                                EventDispatcher.dispatch(data.get(Constants.ARG1_NAME).toString(), new JSONObject(data));
                            }
                        };
                        TriggerManager.getInstance().registerWorkers(sceneName, behaviorType, behaviorName, 0L, zenlaRexCallback);
                    }
                }
            }
        }

    }

    /**
     * Called from onDismissed. It unregisters every listed triple without the emptiness checks
     * used at registration, so items that were skipped there are still passed here.
     */
    private void unRegisterListenerTrigger(@NonNull JSONObject actionParam) {
        JSONObject bizParam = actionParam.getJSONObject("bizParam");
        JSONArray eventListener = bizParam != null ? bizParam.getJSONArray("eventListener") : null;
        if (eventListener != null) {
            for (int i = 0; i < eventListener.size();i ++) {
                JSONObject item = eventListener.getJSONObject(i);
                String sceneName = item.getString("sceneName");
                String behaviorType = item.getString("behaviorType");
                String behaviorName = item.getString("behaviorName");
                TriggerManager.getInstance().unregisterWorkers(sceneName, behaviorType, behaviorName);
            }
        }

    }

    /**
     * EventBus delivers this on the main thread. Only a live global cell of a pop action type is
     * dismissed and cleared; non-global cells are left to their own lifecycle.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NativeWorker.PageLeaveEvent leaveEvent) {
        TLog.logi("divine_ai", TAG, "page leave:" + leaveEvent.getPageName());
        if(telmeLia != null && bean != null && (TextUtils.equals("PopContainer", bean.getActionType())
                || TextUtils.equals("rhb_pop", bean.getActionType()))
                && isGlobalPop) {
            TLog.logi("divine_ai", TAG, "dismiss float cell when page leave, page= " + leaveEvent.getPageName());
            telmeLia.dismissOrGuide();
            telmeLia =null;
        }
    }

}
