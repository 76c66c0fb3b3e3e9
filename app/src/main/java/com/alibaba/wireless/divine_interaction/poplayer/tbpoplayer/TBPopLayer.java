/*
 * Customizes the PopLayer SDK for this app. The constructor supplies a face adapter, three config
 * adapters and the layer manager. setup() registers the WebView bridge plugins, log,
 * multi-process, tracking and monitoring adapters before calling the base setup. It then restores
 * any persistent mock, installs a blacklist view adapter, and installs a trigger adapter that
 * reads the page URL from the intent. The callbacks onPopped, onDisplayed and onDismissed pass
 * each popup's uuid into first-pop timing, display-duration monitoring and event logging.
 * popLayerViewRef connects onDisplayed to onDismissed so that a view's display metrics, already
 * committed on display, are not committed again when it is dismissed.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.adapterapi.AdapterApiManager;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.norm.IPopLayerViewAdapter;
import com.alibaba.poplayer.norm.ITriggerAdapter;
import com.alibaba.poplayer.track.AppMonitorManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.utils.FirstTimeConfigReadyDispatcher;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayerAppMonitor;
import com.alibaba.wireless.divine_interaction.poplayer.PoplayerCyberManager;
import com.alibaba.wireless.divine_interaction.poplayer.appmonitor.PopLayerDisplayAppMonitor;
import com.alibaba.wireless.divine_interaction.poplayer.bridge.AliPoplayerHandler;
import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.AppMonitorAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopBindInfoManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerGlobalWVPlugin;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TBPopLayer extends PopLayer {

    private static AtomicBoolean mIsTBPopLayerSetup = new AtomicBoolean(false);
    /**
     * Set to true as the last main step of setup, so isInited() reports false if any earlier step
     * outside the inner try blocks threw.
     */
    private volatile boolean isInited = false;
    /**
     * Ensures that at most one delayed first-pop commit is scheduled per instance, even when many
     * popups appear.
     */
    private boolean isPopFirst = false;
    /**
     * The view last seen by onDisplayed. It is held weakly so it does not keep a closed view
     * alive, and onDismissed clears it on every dismissal.
     */
    private WeakReference<PopLayerBaseView> popLayerViewRef;

    public TBPopLayer() {
        // Each config adapter gets its own int id and config name, and they are passed in the
        // order the base constructor expects.
        super(new TBFaceAdapter(), new TBConfigAdapter(2, "config_poplayer"),
                new TBConfigAdapter(1, "android_poplayer_app"),
                new TBConfigAdapter(3, "android_poplayer_view"),
                LayerMgrAdapter.instance());

        switchTrackLogMode(true);
    }

    @Override
    public void setup(final Application application) {
        try {
            // Starts the first-display timing that onPoplayerFirstEnd closes later, in onDisplayed
            // or onDismissed.
            AliPopLayerAppMonitor.getInstance().onPoplayerFirstBegin();
            //注册WV协议，用于唤起poplayer
            WVPluginManager.registerPlugin("AliPopLayer", new AliPoplayerHandler());
            PoplayerCyberManager.init();
            // These adapters are registered before super.setup so that they are in place when the
            // base setup runs.
            registerLogAdapter(new TBLogAdapter());
            AdapterApiManager.instance().setMultiProcessAdapter(TBPopMultiProcessAdapter.instance());
            UserTrackManager.instance().registerUserTrackAdapter(new TrackAdapter());
            AppMonitorManager.instance().registerAppMonitorAdapter(new AppMonitorAdapter());
            super.setup(application);
            try {
                // This registration has its own try block, so a failure is only logged and the
                // remaining setup steps still run.
                WVPluginManager.registerPlugin("PopLayerZenlarexModule", PopLayerGlobalWVPlugin.class, true);
            } catch (Throwable t) {
                PopLayerLog.dealException("TBPopLayer.setup.fail", t);
            }
            // Cached data can be sent from three places: here, when an activity is already
            // current; below, when the first config is already ready; and from
            // onFirstTimeObserverConfigReady once setup has happened.
            if (getReference().internalGetCurrentActivity() != null) {
                AccsPopLayerService.sendAccsCacheData(application);
            }

            //持久化mock
            try {
                // The mock restore runs in its own try block, so a bad persisted mock cannot stop
                // setup. The time-travel seconds are synced first so that setMock receives the
                // current value.
                PopLayerMockManager.instance().syncTimeTravelSec();
                if (PopLayerMockManager.instance().isPersistentMocking()) {
                    PopLayerMockManager.instance().setMock(true, PopLayerMockManager.instance().getPersistentMockData(), true, PopLayerMockManager.instance().isConstraintMocking(), PopLayerMockManager.instance().getTimeTravelSec(), PopLayerMockManager.instance().getMockParamData());
                    // In debug builds only, a long toast is posted on the main looper 3000 ms
                    // after setup. It warns that a persistent mock is active and that online
                    // config is ignored.
                    if (PopLayerLog.DEBUG) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //给用户的toast,让用户知道有mock,线上配置不生效
                                Toast.makeText(application, "当前处于PopLayer持久化mock状态，线上配置不会生效。"
                                        + "如果希望正常使用，请扫mock码关闭mock。有问题请进【PopLayer答疑群】", Toast.LENGTH_LONG).show();
                            }
                        }, 3000);

                    }
                }
            } catch (Throwable t) {
                PopLayerLog.dealException("TBPopLayer.setup.PopLayerMockManager.startMock.error. error=", t);
            }

            handlerApiAuthCheck();
            registerViewTypeAdapter();
            if (FirstTimeConfigReadyDispatcher.instance().isReady()) {
                AccsPopLayerService.sendAccsCacheData(PopLayer.getReference().getApp());
            }
            TrackConfigManager.instance().refreshUTDID(getApp());
            PopLayerLog.LogiTrack("sdkLifeCycle", "", "PopLayer.version{%s}.setup.success.debug{%s}", getVersion(), PopLayerLog.DEBUG);
            Map<String, String> args = new HashMap<>();
            args.put("initStep", "success");
            UserTrackManager.instance().trackAction("sdkLifeCycle", "", null, args);
            isInited = true;
            AliPopLayerUTLog.customEvent("alipoplayer_poplayerInit", "time", String.valueOf(System.currentTimeMillis()));

            setTriggerAdapter(new ITriggerAdapter() {
                @Override
                public String generateUri(Activity activity, String str) {
                    return null;
                }

                // Prefers the intent's nav_url extra and falls back to the URL extra when nav_url
                // is null or empty. The result is null when neither extra is present.
                @Override
                public String generateActivityInfo(Activity activity) {
                    //h5
                    String url = activity.getIntent().getStringExtra("nav_url");
                    if (TextUtils.isEmpty(url)) {
                        return activity.getIntent().getStringExtra("URL");
                    }
                    return url;
                }
            });
            Log.d("PoplayerTimeCost", "init: " + System.currentTimeMillis());
        } catch (Throwable t) {
            PopLayerLog.dealException("TBPopLayer.setup()", t);
        }

    }


    @Override
    public void onFirstTimeObserverConfigReady() {
        super.onFirstTimeObserverConfigReady();
        // The isSetup check prevents sending cached data when the config becomes ready before
        // setup has run.
        if (PopLayer.isSetup()) {
            AccsPopLayerService.sendAccsCacheData(PopLayer.getReference().getApp());
        }
    }

    /**
     * 自己实现的判断配置是否有效的规则
     */
    @Override
    public boolean isValidConfig(BaseConfigItem configItem) {
        if (configItem == null) {
            return false;
        }
        return true;
    }

    /**
     * Rejects an activity whose runtime class name exactly matches an entry in the
     * invalid-activity list, and also rejects any ActivityGroup. For example, a list entry
     * com.x.Main rejects com.x.Main but not a subclass with a different name. A null activity
     * skips the list and is accepted, because null is not an ActivityGroup.
     */
    @Override
    public boolean isValidActivity(Activity activity) {
        //不弹窗的页面
        if (activity != null) {
            String key = activity.getClass().getName();
            List<String> invalidClzs = OrangeConfigManager.instance().getInValidActivities();
            for (String str : invalidClzs) {
                if (str.equals(key)) {
                    return false;
                }
            }
        }
        return !(activity instanceof ActivityGroup);
    }

    @Override
    public void onPageClean(Activity activity) {
        super.onPageClean(activity);
        //退出清理
        PopBindInfoManager.instance().cleanInfo(InternalTriggerController.getActivityKeyCode(activity));
        AliPopLayerUTLog.pageClean(activity.toString());
    }


    @Override
    public void onPopped(int type, Context context, View contentView) {
        super.onPopped(type, context, contentView);
        // Closes the pop-first timing on every pop, whether or not the view has a uuid.
        AliPopLayerAppMonitor.getInstance().onPopFirstEnd();
        if (contentView instanceof PopLayerBaseView) {
            PopLayerBaseView view = (PopLayerBaseView) contentView;
            final String uuid = view.getUUID();
            // Everything below needs a non-empty uuid; a view without one gets only the base
            // handling and the timing end.
            if (!TextUtils.isEmpty(uuid)) {
                // Schedules the first-pop commit only once, and only if the monitor has not
                // already committed it. The commit runs 60000 ms, one minute, after the first pop
                // and uses that pop's uuid.
                if (!isPopFirst && !AliPopLayerAppMonitor.getInstance().isPopfirstCommit()) {
                    isPopFirst = true;
                    Handler_.getInstance(false).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AliPopLayerAppMonitor.getInstance().commitFirstPopTime(uuid);
                        }
                    }, 60000);
                }
                // Only the webview and cyberT container types are logged; any other type is
                // skipped. getContainerType() must be non-null, because equals is called on it.
                if (view instanceof PopLayerWebView) {
                    PopLayerWebView webView = (PopLayerWebView) view;
                    if (webView.getContainerType().equals("webview")) {
                        AliPopLayerUTLog.onPop(webView.getmUrl(), uuid, "webview", "alipoplayer_pagechanged");
                    } else if (webView.getContainerType().equals("cyberT")) {
                        AliPopLayerUTLog.onPop(webView.getmUrl(), uuid, "cyberT", "alipoplayer_pagechanged");
                    }
                }
                // Opens the display-duration span for this uuid, which onDisplayed, or onDismissed
                // for an unrecorded view, closes and commits.
                PopLayerDisplayAppMonitor.getInstance().onDisplayBegin(uuid);
                AppMonitor.Counter.commit("PopLayer", "onPopped", 1.0);
                AliPopLayerUTLog.customEvent("AliPopLayer_onPopped", "uuid", uuid);

            }
        }
    }

    @Override
    protected void onDisplayed(Context context, PopLayerBaseView popView) {
        super.onDisplayed(context, popView);
        Log.d("PoplayerTimeCost", "display: " + System.currentTimeMillis());
        // Records this view so onDismissed can recognize that its metrics were already committed
        // here.
        popLayerViewRef = new WeakReference<PopLayerBaseView>(popView);
        AliPopLayerAppMonitor.getInstance().onPoplayerFirstEnd();
        // Ends and commits the first-display time. onDismissed repeats this for views that did not
        // pass through here.
        AliPopLayerAppMonitor.getInstance().commitPoplayerFirstDisplayTime();
        String uuid = popView.getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            AliPopLayerUTLog.customEvent("AliPopLayer_onDisplayed", "uuid", uuid);
            // Closes the duration span opened in onPopped and commits it under this uuid.
            PopLayerDisplayAppMonitor.getInstance().onDisplayEnd();
            PopLayerDisplayAppMonitor.getInstance().commit(uuid);
            AppMonitor.Counter.commit("PopLayer", "onDisplayed", 1.0);
            if (popView instanceof PopLayerWebView) {
                PopLayerWebView webView = (PopLayerWebView) popView;
                if (webView.getContainerType().equals("webview")) {
                    AliPopLayerUTLog.display(webView.getmUrl(), uuid, "webview", "alipoplayer_webview_poplayerDisplay");
                } else if (webView.getContainerType().equals("cyberT")) {
                    AliPopLayerUTLog.display(webView.getmUrl(), uuid, "cyberT", "alipoplayer_webview_poplayerDisplay");
                }
            }
        }

    }

    @Override
    protected void onDismissed(Context context, PopLayerBaseView popView) {
        super.onDismissed(context, popView);
        Log.d("PoplayerTimeCost", "close: " + System.currentTimeMillis());
        final String uuid = popView.getUUID();
        Log.d("PoplayerTimeCost", "close: " + System.currentTimeMillis());
        // Close events are logged for every dismissal, before the early return below.
        if (popView instanceof PopLayerWebView) {
            PopLayerWebView pView = (PopLayerWebView) popView;
            if (pView.getContainerType().equals("webview")) {
                AliPopLayerUTLog.close(pView.getmUrl(), uuid, "webview", "alipoplayer_webview_poplayerClose");
            } else if (pView.getContainerType().equals("cyberT")) {
                AliPopLayerUTLog.close(pView.getmUrl(), uuid, "cyberT", "alipoplayer_webview_poplayerClose");
            }
        }
        // The reference is cleared on every dismissal. If the dismissed view is the one last
        // displayed, its metrics were committed in onDisplayed and the method returns. Otherwise,
        // for example when a view is dismissed without passing through onDisplayed, or after
        // another view was displayed, the first-display and duration metrics are committed here.
        if (popLayerViewRef != null) {
            PopLayerBaseView curBaseView = popLayerViewRef.get();
            popLayerViewRef = null;
            if (curBaseView == popView) {
                return;
            }
        }
        AliPopLayerAppMonitor.getInstance().onPoplayerFirstEnd();
        AliPopLayerAppMonitor.getInstance().commitPoplayerFirstDisplayTime();
        if (!TextUtils.isEmpty(uuid)) {
            AliPopLayerUTLog.customEvent("AliPopLayer_onDismissed", "uuid", uuid);
            PopLayerDisplayAppMonitor.getInstance().onDisplayEnd();
            PopLayerDisplayAppMonitor.getInstance().commit(uuid);
            AppMonitor.Counter.commit("PopLayer", "onDismissed", 1.0);
        }
    }

    @Override
    protected String onGenarateAdapterVersion() {
        return "";
    }


    /**
     * Reads the volatile flag, which becomes true only after setup's main steps have all
     * completed.
     */
    public synchronized boolean isInited() {
        return isInited;
    }


    private void registerViewTypeAdapter() {
        // isHitBlackList checks blacklist URLs in order and returns true at the first entry that
        // matches. Null inputs, entries skipped for mismatch, and outer errors all lead to false.
        registerPopLayerViewAdapter(new IPopLayerViewAdapter() {
            @Override
            public boolean isHitBlackList(Uri uri, BaseConfigItem configItem, List<String> blacks) {
                try {
                    if (configItem == null || blacks == null || uri == null) {
                        return false;
                    }
                    for (String url : blacks) {
                        if(TextUtils.isEmpty(url)) {
                            continue;
                        }
                        Uri baseUri = Uri.parse(url);
                        // An entry is skipped only when both hosts are non-empty and differ, so an
                        // empty host on either side matches any host.
                        if (!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(baseUri.getHost()) && !uri.getHost().equals(baseUri.getHost())) {
                            continue;
                        }
                        String uuid = baseUri.getQueryParameter("uuid");
                        // A uuid query parameter limits the entry to the config with that uuid;
                        // without one, the entry applies to every config.
                        if (!TextUtils.isEmpty(uuid) && !uuid.equals(configItem.uuid)) {
                            continue;
                        }
                        String params = baseUri.getQueryParameter("params");
                        // An entry whose host and uuid match and that has no params blocks the
                        // config outright.
                        if (TextUtils.isEmpty(params)) {
                            return true;
                        }
                        // parse errors of a single black-list entry only skip that entry
                        try {
                            JSONObject paramsObj = JSON.parseObject(params);
                            // The params key compared is url for webview configs and webview for
                            // every other type.
                            String type = configItem.type;
                            String key = "webview";
                            switch (type) {
                                case "webview":
                                    key = "url";
                                    break;
                                default:
                                    break;
                            }
                            // An entry whose params lack that key, or give it an empty value,
                            // matches every config that reached this point.
                            if (!paramsObj.containsKey(key) || TextUtils.isEmpty(paramsObj.getString(key))) {
                                return true;
                            }
                            // A config with no parseable params cannot be compared, so this entry
                            // is skipped.
                            JSONObject curParamsObj = JSON.parseObject(configItem.params);
                            if (curParamsObj == null) {
                                continue;
                            }
                            String curParamVal = paramsObj.getString(key);
                            String configUrl = curParamsObj.getString(key);

                            if (TextUtils.isEmpty(configUrl)) {
                                continue;
                            }
                            // Matching is by substring. For example, an entry value a/b hits a
                            // config whose url is x/a/b?c=1 because that url contains a/b.
                            if (configUrl.contains(curParamVal)) {
                                return true;
                            }
                        } catch (Throwable t) {
                            PopLayerLog.dealException("IPopLayerViewAdapter.isHitBlackList.parseBlackParams.error.", t);
                        }
                    }
                } catch (Throwable t) {
                    PopLayerLog.dealException("IPopLayerViewAdapter.isHitBlackList.error.", t);
                }
                return false;
            }
        });
    }

    private void handlerApiAuthCheck() {
    }

}
