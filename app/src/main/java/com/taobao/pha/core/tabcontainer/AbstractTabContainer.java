/*
 * Hosts a tab-based page by wrapping an IPHAContainer: lifecycle calls and most queries are
 * forwarded to it, and a TabFragment tagged "tag_tab_fragment" is placed in
 * R.id.tab_page_container. The fragment's model comes from one of three routes: a manifest model,
 * frame data delivered through the listeners registered in the constructor, or a single-page model
 * built from the page URI in onCreate. onCreate arms a Handler-posted fallback that opens a web
 * page if no route reaches SUCCESS in time. mPageDataStatus and mActivityFinished let late data be
 * dropped once a fallback has run, and commitMonitor reports a single render result per instance.
 */
package com.taobao.pha.core.tabcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPHAAppDataListener;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.phacontainer.PHAWorker;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractTabContainer implements ITabContainer {

    private static final String TAG = AbstractTabContainer.class.getSimpleName();

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    /**
     * Values written as "render_result" by commitMonitor; only SUCCESS also records a non-zero
     * fs_time, and only the first code committed per instance is reported.
     */
    private static final int MONITOR_RESULT_CODE_SUCCESS = 1;
    private static final int MONITOR_RESULT_CODE_TIMEOUT = 2;
    private static final int MONITOR_RESULT_CODE_FINISH = 3;

    /**
     * Read once in the constructor and may be null, in which case the defaults are: no manifest
     * timer, a 5000 ms frame timer, and manifest downgrade enabled.
     */
    private ITabContainerConfig mTabContainerConfig;
    private IPHALoggerHandler mPHALoggerHandler;

    /**
     * Created in onCreate, so it is null before then; code that may run earlier checks it before
     * removing callbacks.
     */
    private Handler mHandler;

    /**
     * The one pending fallback task. onCreate assigns either the manifest variant or the
     * initial-page variant, depending on isPHAManifest. onDestroy removes it, and so does the
     * manifest path when the model is null.
     */
    private Runnable mDowngradeTask;

    /**
     * Set to null in onDestroy, which is why every delegating method checks it and returns a
     * default (null, false or 0) afterwards.
     */
    private IPHAContainer mPHAContainer;

    /**
     * Replaced by each build route, and handed to TabFragment as the serialized "key_pha_model"
     * when a fragment is installed.
     */
    private PHAContainerModel mContainerModel;

    /**
     * Starts as FAIL. SUCCESS is set once a build route completes. TIMEOUT is set only when
     * downgrade(Uri) actually redirects, and from then on frame data and setAppManifest are
     * ignored. manifestDowngrade sets FAIL, so it does not block later data.
     */
    private PageDataStatus mPageDataStatus = PageDataStatus.FAIL;

    /**
     * Set by setShareMessage and cleared in onDestroy; getShareMessage returns it whatever type is
     * asked for.
     */
    private JSONObject mShareMessage;

    /**
     * Construction time, the zero point for the "fs_time" metric in commitMonitor.
     */
    private long mStartTimestamp;

    /**
     * Latch that commitMonitor sets on its first call with a monitor present, so later results are
     * discarded.
     */
    private boolean mCommitMonitor;

    /// for view activityFinished status
    private boolean mActivityFinished = false;

    /**
     * Both listeners are registered through the delegating overloads, so nothing is registered
     * when phaContainer is null. mPHAContainer must be assigned before these calls.
     */
    public AbstractTabContainer(IPHAContainer phaContainer) {
        mPHAContainer = phaContainer;

        // Legacy JSON route: the "app" object is mapped into a model and pushed to an existing
        // fragment. appDataReady is sent to JS even when the build was skipped because of a
        // timeout or a finished activity.
        setAppDataListener(new PHAWorker.IPHAAppDataListener() {
            @Override
            public void onGetData(JSONObject appJSON) {
                buildTabFragmentWithFrameData(appJSON);
                notifySetAppDataReady();
            }
        });

        /// add new data model listener
        setAppDataListener(new IPHAAppDataListener() {
            @Override
            public void onGetDataModel(PHAContainerModel model) {
                // Manifest pages get their layout index computed against the shared offline
                // resources and the current page URI before the fragment is built. Non-manifest
                // models take the frame route, which only updates an already installed fragment.
                if (isPHAManifest()) {
                    if (model != null && model.pages!= null && model.pages.size()>0) {
                        for (PHAContainerModel.Page page: model.pages) {
                            PHAContainerModel.setUpLayoutIndex(model, page, model.offlineResources, getPageUri());
                        }
                    }
                    buildTabFragmentWithManifestData(model);
                } else {
                    buildTabFragmentWithFrameData(model);
                }
                notifySetAppDataReady();
            }
        });

        // Cached here, but downgrade(Uri) reads the config from PHAGlobal again at the time it
        // runs.
        mTabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        mPHALoggerHandler = PHAGlobal.instance().loggerHandler();

        // Taken at construction rather than in onCreate, so fs_time includes the time between the
        // two.
        mStartTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        // Forwarded before this class sets anything up, so the wrapped container sees the saved
        // state first.
        if (mPHAContainer != null) {
            mPHAContainer.onBeforeCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mPHAContainer != null) {
            mPHAContainer.onSaveInstanceState(outState);
        }
    }

    //each page performance
    @Override
    public void setPagePerformanceData(long reportStartTime, long reportEndTime, long appStartTime, String path, boolean reset, long webviewStartTime, long firstPaintTime, long docLoadFinishTime, String fsTimeJSON) {
        if (mPHAContainer != null) {
            mPHAContainer.setPagePerformanceData(reportStartTime, reportEndTime, appStartTime, path, reset, webviewStartTime, firstPaintTime, docLoadFinishTime, fsTimeJSON);
        }
    }

    @Override
    public long performanceReport(long reportStartTime, long reportEndTime) {
        // Returns 0 once the container has been released in onDestroy.
        if (mPHAContainer != null) {
            return mPHAContainer.performanceReport(reportStartTime, reportEndTime);
        }
        return 0L;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When not embedded in another container, the activity gets its own layout. That layout
        // supplies R.id.tab_page_container, which the fragment transactions and getRootView depend
        // on.
        if (!isInContainer()) {
            Activity context = getContext();
            if (context != null) {
                context.setContentView(R.layout.tab_container_main);
            }
        }
        // The no-argument Handler binds to the looper of the thread calling onCreate, so the
        // downgrade tasks run on that thread.
        mHandler = new Handler();

        if (isPHAManifest()) {
            PHAManifest manifest = getPHAManifest();
            if(manifest != null) {

                // The callback may run before or after onStart. Once started, stage timings are
                // reported at once; otherwise they are stored for onStart to report. Either way
                // the model is then built into the fragment.
                manifest.setManifestCallback(new PHAManifest.IManifestDataCallback() {
                    @Override
                    public void onManifestDataCallback(PHAContainerModel model) {
                        if(hasStart) {
                            IPHALoggerHandler logger = PHAGlobal.instance().loggerHandler();
                            if(null != logger) {
                                Uri pageUri = getPageUri();
                                String manifestUrl = null != pageUri ? pageUri.toString() : "";
                                Map<String, Object> map = new HashMap<>();
                                map.put("phaManifestUrl", manifestUrl);
                                logger.reportStage("phaStartTime", map, manifest.manifestStartLoad);
                                logger.reportStage("phaManifestFinishedLoad", map, manifest.manifestFinishedLoad);
                            }
                        } else {
                            manifestStartLoadTime = manifest.manifestStartLoad;
                            manifestFinishLoadTime = manifest.manifestFinishedLoad;
                        }
                        buildTabFragmentWithManifestData(model);
                    }
                });

                // Fires only if the manifest route has not reached SUCCESS. It raises an alarm and
                // opens the page URI as a web page without finishing the activity.
                mDowngradeTask = new Runnable() {
                    @Override
                    public void run() {
                        if (mPageDataStatus != PageDataStatus.SUCCESS) {
                            if (mPHALoggerHandler != null) {
                                mPHALoggerHandler.reportAlarm(4, TAG, "manifest load timeout!");
                            }
                            manifestDowngrade(getPageUri());
                        }
                    }
                };

                // With no config the timeout stays 0, and a value of 0 or less posts nothing, so
                // the manifest route then waits indefinitely. For example, a config value of 3000
                // makes the task run 3 s after onCreate.
                long downgradeTimeout = 0;
                if (mTabContainerConfig != null) {
                    downgradeTimeout = mTabContainerConfig.manifestDowngradeTimeout();
                }

                if (downgradeTimeout > 0) {
                    mHandler.postDelayed(mDowngradeTask, downgradeTimeout);
                }
            } else {
                // No manifest object exists, so the fallback runs immediately instead of waiting
                // for a timer.
                if (mPHALoggerHandler != null) {
                    mPHALoggerHandler.reportAlarm(4, TAG, "can not find pha manifest!");
                }
                manifestDowngrade(getPageUri());
            }

        }

        // Non-manifest pages show a single-page fragment for the URI right away. That build does
        // not set SUCCESS, so the timer below still redirects unless frame data arrives first.
        if (getPageUri() != null && !isPHAManifest()) {
            buildTabFragmentWithInitialPage(getPageUri());

            /**
             * 启动降级计时器
             */
            mDowngradeTask = new Runnable() {
                @Override
                public void run() {
                    if (mPageDataStatus != PageDataStatus.SUCCESS) {
                        downgrade(getPageUri());
                    }
                }
            };

            // 默认5秒降级
            long downgradeTimeout = 5000;
            if (mTabContainerConfig != null) {
                downgradeTimeout = mTabContainerConfig.downgradeTimeout();
            }

            mHandler.postDelayed(mDowngradeTask, downgradeTimeout);
        }

        if (mPHAContainer != null) {
            // Called after the fragment and timers are set up, and even when a manifest downgrade
            // has already been triggered above.
            mPHAContainer.onCreate(savedInstanceState);
        }

    }

    @Override
    public void onResume() {
        if (mPHAContainer != null) {
            mPHAContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mPHAContainer != null) {
            mPHAContainer.onPause();
        }
    }
    /**
     * Manifest timings held until onStart reports them. They stay 0 when the manifest callback has
     * not run yet, and are reset to 0 once reported.
     */
    private long manifestStartLoadTime;
    private long manifestFinishLoadTime;
    /**
     * Set in onStart and never cleared; it decides whether the manifest callback reports timings
     * itself.
     */
    private boolean hasStart = false;

    @Override
    public void onStart() {
        // Set before reporting so that a manifest callback arriving later reports its own timings.
        // If the manifest has not loaded yet, the stages reported here carry 0.
        hasStart = true;
        IPHALoggerHandler logger = PHAGlobal.instance().loggerHandler();
        if(null != logger) {
            Uri pageUri = getPageUri();
            String manifestUrl = null != pageUri ? pageUri.toString() : "";
            Map<String, Object> map = new HashMap<>();
            map.put("phaManifestUrl", manifestUrl);
            logger.reportStage("phaStartTime", map, manifestStartLoadTime);
            logger.reportStage("phaManifestFinishLoad", map, manifestFinishLoadTime);
            // Cleared only when a logger exists; without one the stored values simply stay unused.
            manifestStartLoadTime = 0;
            manifestFinishLoadTime = 0;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onStart();
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        if (mPHAContainer != null) {
            return mPHAContainer.getPHAManifest();
        }
        return null;
    }

    @Override
    public void onStop() {
        if (mPHAContainer != null) {
            mPHAContainer.onStop();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        if (mPHAContainer != null) {
            mPHAContainer.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the tab fragment found by tag, not to the wrapped container; nothing
        // happens when the fragment is not installed.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
        if (mPHAContainer != null) {
            return mPHAContainer.getNavigationBarHandler();
        }
        return null;
    }

    @Override
    public void downgrade(Context context, String url, boolean isHome) {
        if (mPHAContainer != null) {
            mPHAContainer.downgrade(context, url, isHome);
        }
    }

    @Override
    public void downgrade(Context context, String url, boolean isHome,int moreParams) {
        if (mPHAContainer != null) {
            mPHAContainer.downgrade(context, url, isHome,moreParams);
        }
    }

    @Override
    public PHAContainerModel getPHAContainerModel() {
        return mContainerModel;
    }

    @Override
    public void onBackPressed() {
        if (mPHAContainer != null) {
            mPHAContainer.onBackPressed();
        }
    }

    @Override
    public Activity getContext() {
        if (mPHAContainer != null) {
            return mPHAContainer.getContext();
        }
        return null;
    }

    @Override
    public ITabContainerProxy getContainerProxy() {
        if (mPHAContainer != null) {
            return mPHAContainer.getContainerProxy();
        }
        return null;
    }

    @Override
    public Uri getPageUri() {
        if (mPHAContainer != null) {
            return mPHAContainer.getPageUri();
        }
        return null;
    }

    @Override
    public void setPageUri(Uri uri) {
        if (mPHAContainer != null) {
            mPHAContainer.setPageUri(uri);
        }
    }

    @Override
    public String getPageUrlkey() {
        if (mPHAContainer != null) {
            return mPHAContainer.getPageUrlkey();
        }
        return null;
    }

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener appDataListener) {
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(appDataListener);
        }
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener appDataListener) {
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(appDataListener);
        }
    }

    @Override
    public View getRootView() {
        // The lookup goes through the activity, so it finds the container view only when this
        // class set the layout or the host layout defines the same id.
        if (getContext() != null) {
            return getContext().findViewById(R.id.tab_page_container);
        }
        return null;
    }

    @Override
    public void checkAndShowSplashView() {
        if (mPHAContainer != null) {
            mPHAContainer.checkAndShowSplashView();
        }
    }

    @Override
    public void hideSplashView() {
        if (mPHAContainer != null) {
            mPHAContainer.hideSplashView();
        }
    }

    @Override
    public boolean isNavigationBarHidden() {
        if (mPHAContainer != null) {
            return mPHAContainer.isNavigationBarHidden();
        }
        return false;
    }

    @Override
    public IWebView getCurrentWebView() {
        // Resolved through getCurrentPage, so the result is null when no TabFragment is installed
        // or its current page is not an IPageFragment.
        IPageFragment currentPage = getCurrentPage();
        if (currentPage != null) {
            return currentPage.getWebView();
        }
        return null;
    }

    @Override
    public int getCurrentTabIndex() {
        IPageFragment currentPage = getCurrentPage();
        if (currentPage != null) {
            // Falls back to index 0 when there is no current page, which looks the same as the
            // first tab.
            return currentPage.getPageIndex();
        }
        return 0;
    }

    /**
     * 获得嵌套的Fragment管理器
     */
    public FragmentManager getFragmentManager() {
        ITabContainerProxy dxPageTabProxy = getContainerProxy();
        if (dxPageTabProxy != null) {
            return dxPageTabProxy.getTabContainerFragmentManager();
        }
        return null;
    }

    @Override
    public List<IPageFragment> getPageFragments() {

        FragmentManager containerFragmentManager = getFragmentManager();

        if (containerFragmentManager != null) {
            Fragment fragment = containerFragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                return ((TabFragment) fragment).getPages();
            }
        }
        // Returns null, not an empty list, when the tab fragment is absent.
        return null;
    }

    @Override
    public void showTabWithAnimation(int index, Integer animationType, IDataCallback dataCallback) {
        // When the fragment is absent the call is silently skipped and dataCallback is never
        // invoked; the same holds for hideTabWithAnimation.
        FragmentManager containerFragmentManager = getFragmentManager();
        if (null != containerFragmentManager) {
            Fragment fragment = containerFragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).showWithAnimation(index, animationType, dataCallback);
            }
        }
    }

    @Override
    public void hideTabWithAnimation(int index, Integer animationType, IDataCallback dataCallback) {
        FragmentManager containerFragmentManager = getFragmentManager();
        if (null != containerFragmentManager) {
            Fragment fragment = containerFragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).hideWithAnimation(index, animationType, dataCallback);
            }
        }
    }

    @Override
    public JSONObject getShareMessage(String type) {
        return mShareMessage;
    }

    public void setShareMessage(JSONObject shareMessage) {
        this.mShareMessage = shareMessage;
    }

    @Override
    public void setAppManifest(String appManifest) {
        // Once downgrade(Uri) has redirected, a late manifest is discarded rather than forwarded.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if (mPHAContainer != null) {
            mPHAContainer.setAppManifest(appManifest);
        }
    }

    @Override
    public void callJS(Object message) {
        if (mPHAContainer != null) {
            mPHAContainer.callJS(message);
        }
    }

    @Override
    public void evaluateJavaScript(String message) {
        if (mPHAContainer != null) {
            mPHAContainer.evaluateJavaScript(message);
        }
    }

    @Override
    public void onPageRenderFinished() {
        if (mPHAContainer != null) {
            mPHAContainer.onPageRenderFinished();
        }
        // Commits SUCCESS with the elapsed fs_time, unless an earlier timeout or finish result
        // already latched the monitor.
        commitMonitor(MONITOR_RESULT_CODE_SUCCESS);
    }

    @Override
    public boolean isActivityFinished() {
        return mActivityFinished;
    }

    @Override
    public void onDestroy() {
        LogUtils.logi("tab container destroy");

        if (mHandler != null) {
            // Cancels the pending fallback so it cannot run against a destroyed activity.
            // removeCallbacks with a null task has no effect.
            mHandler.removeCallbacks(mDowngradeTask);
        }

        if (mPHAContainer != null) {
            mPHAContainer.onDestroy();
            // Releasing the container makes every later delegating call a no-op.
            mPHAContainer = null;
        }

        mShareMessage = null;
        // Reports FINISH only if no other result was committed earlier, for example when the page
        // closes before rendering.
        commitMonitor(MONITOR_RESULT_CODE_FINISH);
    }

    /**
     * Resolves the TabFragment's current page and returns null unless that page implements
     * IPageFragment.
     */
    private IPageFragment getCurrentPage() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                Fragment page = ((TabFragment) fragment).getCurrentPage();
                if (page instanceof IPageFragment) {
                    return (IPageFragment) page;
                }
            }
        }
        return null;
    }

    /**
     * generate tab page model with manifest data
     *
     * @param model
     */
    private void buildTabFragmentWithManifestData(PHAContainerModel model) {
        /*
        * if the activity has been finished,
        * ignore the manifest callback
        * */
        if (isActivityFinished()) {
            return;
        }

        if (model != null) {
            try{
                // Order matters: the model is stored and forwarded first, the splash check reads
                // it next, and then the fragment is installed. SUCCESS is set only if every step
                // completes; a thrown error leaves the status unchanged, so the manifest timer can
                // still fall back.
                setContainerModelByManifest(model);
                // 检查是否需要启动页，开始加载启动页资源
                checkAndShowSplashView();
                installTabFragmentByManifest();
                mPageDataStatus = PageDataStatus.SUCCESS;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // A null model means download or parsing failed, so the timer is cancelled and the
            // fallback runs now instead of waiting for it.
            if (mPHALoggerHandler != null) {
                mPHALoggerHandler.reportAlarm(4, TAG, "manifest download or parse error!");
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(mDowngradeTask);
            }
            manifestDowngrade(getPageUri());
        }
    }

    private void buildTabFragmentWithFrameData(JSONObject appJSON) {
        // Skipped after a timeout redirect or once the activity is finished, so a late response
        // cannot override the web fallback.
        if (mPageDataStatus == PageDataStatus.TIMEOUT || isActivityFinished()) {
            return;
        }

        // Only updates a fragment that is already installed. If none exists, the model is still
        // replaced and SUCCESS is still set, which stops the timer from redirecting.
        if (appJSON != null && getContext() != null) {
            this.mContainerModel = buildTabPageModel(appJSON);

            updateTabPageData();
            mPageDataStatus = PageDataStatus.SUCCESS;
        }
    }

    private void buildTabFragmentWithFrameData(PHAContainerModel model) {
        if (mPageDataStatus == PageDataStatus.TIMEOUT || isActivityFinished()) {
            return;
        }

        if (model != null && getContext() != null) {
            this.mContainerModel = model;

            // The current page URI overrides the model's pageUrl so the fragment reloads the URL
            // this container was opened with.
            if (getPageUri() != null) {
                this.mContainerModel.pageUrl = getPageUri().toString();
            }

            updateTabPageData();
            mPageDataStatus = PageDataStatus.SUCCESS;
        }
    }

    /**
     * Builds a one-page model whose single frame, at layout index 0, loads the full URI string.
     * Page and frame share the model's offlineResources object. An empty URI string installs
     * nothing.
     */
    private void buildTabFragmentWithInitialPage(Uri pageUri) {
        pageUri.getQueryParameter("pha_code");

        String pagePath = pageUri.toString();

        if (TextUtils.isEmpty(pagePath)) {
            return;
        }

        if (getContext() != null) {
            this.mContainerModel = new PHAContainerModel();

            PHAContainerModel.Page page = new PHAContainerModel.Page();
            page.offlineResources = this.mContainerModel.offlineResources;
            page.pagePath = pagePath;

            PHAContainerModel.Page leftContainer = new PHAContainerModel.Page();
            leftContainer.offlineResources = this.mContainerModel.offlineResources;
            leftContainer.pagePath = pagePath;
            leftContainer.layoutIndex = 0;

            page.frames.add(leftContainer);

            this.mContainerModel.pages.add(page);

            installTabFragment();
        }
    }

    /**
     * Maps the frame "app" JSON into a container model, or returns null if "app" is absent.
     * Numeric tabBar sizes replace the model's values only when positive, because getIntValue
     * yields 0 for missing keys. A tabBar without "items" gets an empty item list.
     */
    private PHAContainerModel buildTabPageModel(JSONObject appJSON) {
        JSONObject app = appJSON.getJSONObject("app");
        if (app != null) {
            String pageUrl = app.getString("pageUrl");
            JSONObject phaWindow = app.getJSONObject("window");
            JSONObject tabBar = app.getJSONObject("tabBar");
            JSONArray pages = app.getJSONArray("pages");

            PHAContainerModel model = new PHAContainerModel();
            model.pageUrl = pageUrl;
            // The URI this container was opened with takes precedence over "pageUrl" from the
            // JSON.
            if (getPageUri() != null) {
                model.pageUrl = getPageUri().toString();
            }

            if (tabBar != null) {
                model.tabBar = new PHAContainerModel.TabBar();
                model.tabBar.backgroundColor = tabBar.getString("backgroundColor");
                // The JSON key "position" sets the selected tab index; getIntValue gives 0 when it
                // is missing, which selects the first tab.
                model.tabBar.selectedIndex = tabBar.getIntValue("position");
                model.tabBar.selectedColor = tabBar.getString("selectedColor");
                model.tabBar.textColor = tabBar.getString("textColor");
                int iconSize = tabBar.getIntValue("iconSize");
                int fontSize = tabBar.getIntValue("fontSize");
                int height = tabBar.getIntValue("height");
                int spacing = tabBar.getIntValue("spacing");
                int lineHeight = tabBar.getIntValue("lineHeight");
                if (iconSize > 0) {
                    model.tabBar.iconSize = iconSize;
                }
                if (fontSize > 0) {
                    model.tabBar.fontSize = fontSize;
                }
                if (height > 0) {
                    model.tabBar.height = height;
                }
                if (spacing > 0) {
                    model.tabBar.spacing = spacing;
                }
                if (lineHeight > 0) {
                    model.tabBar.lineHeight = lineHeight;
                }

                // Each item is read as a JSON object in order, so item order becomes tab order.
                JSONArray items = tabBar.getJSONArray("items");
                model.tabBar.items = new ArrayList<>();
                for (int i = 0; items != null && i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    PHAContainerModel.TabBarItem tabBarItem = new PHAContainerModel.TabBarItem();
                    tabBarItem.pagePath = item.getString("pagePath");
                    tabBarItem.icon = item.getString("icon");
                    tabBarItem.activeIcon = item.getString("activeIcon");
                    tabBarItem.name = item.getString("name");
                    model.tabBar.items.add(tabBarItem);
                }
            }


            if (phaWindow != null) {
                model.backgroundColor = phaWindow.getString("backgroundColor");
                model.title = phaWindow.getString("defaultTitle");
                model.titleBarColor = phaWindow.getString("titleBarColor");
                model.titleImage = phaWindow.getString("titleImage");
            }

            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    JSONObject pageJSON = pages.getJSONObject(i);
                    PHAContainerModel.Page page = new PHAContainerModel.Page();
                    page.offlineResources = model.offlineResources;
                    page.pagePath = pageJSON.getString("pagePath");
                    page.priority = pageJSON.getString("priority");
                    // A page without its own backgroundColor inherits the window's. For example,
                    // {"pagePath":"a"} under a window backgroundColor "#fff" gets "#fff".
                    page.backgroundColor = !TextUtils.isEmpty(pageJSON.getString("backgroundColor")) ? pageJSON.getString("backgroundColor") : model.backgroundColor;
                    page.titleImage = pageJSON.getString("titleImage");
                    page.titleBarColor = pageJSON.getString("titleBarColor");
                    page.title = pageJSON.getString("defaultTitle");
                    page.titleBarBtnColor = pageJSON.getString("titleBarBtnColor");
                    page.titleImageClickUrl = pageJSON.getString("titleImageClickUrl");
                    page.titleTextColor = pageJSON.getString("titleTextColor");
                    JSONArray frames = pageJSON.getJSONArray("frames");

                    // Pages with frames get one frame per entry, carrying only its pagePath. A
                    // page with no or empty "frames" gets a single frame that reuses its own path
                    // and background, so every page ends up with at least one frame.
                    if (frames != null && frames.size() > 0) {
                        for (int n = 0; n < frames.size(); n++) {
                            JSONObject frameJSON = frames.getJSONObject(n);
                            PHAContainerModel.Page frame = new PHAContainerModel.Page();
                            frame.offlineResources = model.offlineResources;
                            frame.pagePath = frameJSON.getString("pagePath");
                            page.frames.add(frame);
                        }
                    } else {
                        PHAContainerModel.Page frame = new PHAContainerModel.Page();
                        frame.offlineResources = model.offlineResources;
                        frame.pagePath = page.pagePath;
                        frame.backgroundColor = page.backgroundColor;
                        page.frames.add(frame);
                    }

                    model.pages.add(page);
                }
            }

            return model;
        }
        return null;
    }

    /**
     * 按清单安装Tab Fragment
     */
    private void installTabFragmentByManifest() {
        PHAContainerModel model = mContainerModel;
        if (model != null) {
            Bundle bundle = new Bundle();
            Uri uri = getPageUri();
            FragmentManager manager = getFragmentManager();
            // Without a fragment manager nothing is installed, yet the caller still marks the
            // status SUCCESS.
            if (manager == null) {
                return;
            }

            // pageUrl is overwritten with the opening URI only when the manifest defines pages.
            if (model.pages != null && model.pages.size() > 0 && uri != null) {
                this.mContainerModel.pageUrl = uri.toString();
            }

            bundle.putSerializable("key_pha_model", model);
            bundle.putBoolean("key_build_page_manifest", true);


            PHAManifest manifest = getPHAManifest();
            boolean becontainer = manifest != null ? manifest.isDisableNativeStatistic() : false;
            bundle.putBoolean("key_build_page_disable_native_statistic", becontainer);

            Fragment fragment = Fragment.instantiate(getContext(), TabFragment.class.getName(), bundle);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.tab_page_container, fragment, "tag_tab_fragment");
            // commitAllowingStateLoss lets the install happen even after the activity has saved
            // its state, at the cost of the transaction possibly not being restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 安装Tab Fragment
     */
    private void installTabFragment() {
        PHAContainerModel model = mContainerModel;
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_pha_model", model);
            bundle.putBoolean("key_build_page_initial", true);
            Fragment fragment = Fragment.instantiate(getContext(), TabFragment.class.getName(), bundle);
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.tab_fragment_fade_in,
                        R.anim.tab_fragment_fade_out,
                        R.anim.tab_fragment_push_right_in,
                        R.anim.tab_fragment_push_right_out);
                transaction.replace(R.id.tab_page_container, fragment, "tag_tab_fragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 更新数据
     */
    private void updateTabPageData() {
        // Pushes the current model into an installed TabFragment; nothing happens when there is no
        // fragment or no model.
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            Fragment fragment = manager.findFragmentByTag("tag_tab_fragment");
            if (mContainerModel != null && fragment != null && fragment instanceof TabFragment) {
                ((TabFragment) fragment).updateTabPageData(mContainerModel);
            }
        }
    }

    /**
     * web降级
     */
    private void downgrade(Uri uri) {
        LogUtils.loge("tab container downgrade");

        //download timeout
        commitMonitor(MONITOR_RESULT_CODE_TIMEOUT);

        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (getContext() != null && tabContainerConfig != null && tabContainerConfig.shouldDowngrade()) {
            mPageDataStatus = PageDataStatus.TIMEOUT;

            //打开h5并关闭
            if (uri != null) {
                /**
                 * http协议转换为https
                 * 移除wh_hckj参数
                 */
                Set<String> queryNames = uri.getQueryParameterNames();
                Uri.Builder uriBuilder = uri.buildUpon().scheme("https").clearQuery();
                for (String name : queryNames) {
                    if (!"wh_hckj".equals(name)) {
                        uriBuilder.appendQueryParameter(name, uri.getQueryParameter(name));
                    }
                }

                downgrade(getContext(), uriBuilder.toString(), false);
            }
            // Marked finished before finish() so that data arriving later is dropped.
            // overridePendingTransition(0, 0) then closes the activity without an animation.
            mActivityFinished = true;
            getContext().finish();

            //关闭动画
            getContext().overridePendingTransition(0, 0);
        }
    }

    /**
     * 清单降级
     */
    private void manifestDowngrade(Uri uri) {
        LogUtils.loge("tab container downgrade for manifest!");

        boolean shouldDowngrade = true;
        if (mTabContainerConfig != null) {
            shouldDowngrade = mTabContainerConfig.shouldManifestDowngrade();
        }

        if (getContext() != null && shouldDowngrade) {
            mPageDataStatus = PageDataStatus.FAIL;

            //打开h5
            if (uri != null) {
                downgrade(getContext(), uri.toString(), false,1);
            }
        }
    }

    /**
     * Commits at most one result. The latch is set whenever a monitor exists, even if the URL key
     * is empty and nothing gets written. fs_time is the elapsed time for SUCCESS, for example 1200
     * ms after construction, and 0 for TIMEOUT or FINISH.
     */
    private void commitMonitor(int code) {
        IPHAMonitorHandler tabContainerMonitor = PHAGlobal.instance().tabContainerMonitor();

        if (tabContainerMonitor != null && !mCommitMonitor) {
            mCommitMonitor = true;
            if (!TextUtils.isEmpty(getPageUrlkey())) {
                //monitor fs time in milliseconds, only on success
                tabContainerMonitor.setData(getPageUrlkey(), "fs_time", code == MONITOR_RESULT_CODE_SUCCESS ? (System.currentTimeMillis() - mStartTimestamp) : 0);
                tabContainerMonitor.setData(getPageUrlkey(), "render_result", code);
                tabContainerMonitor.commitData(getPageUrlkey());
            }
        }
    }

    /**
     * 通知页面app data已经准备就绪
     */

    private void notifySetAppDataReady() {
        JSONObject object = new JSONObject();
        object.put("msgType", "call");
        object.put("func", "appDataReady");
        callJS(object.toJSONString());//appDataReady
    }

    @Override
    public boolean isImmersiveStatus() {
        if (mPHAContainer != null) {
            return mPHAContainer.isImmersiveStatus();
        }
        return false;
    }

    /**
     * The model is kept locally before forwarding, so getPHAContainerModel returns it even when
     * the container has been released.
     */
    @Override
    public void setContainerModelByManifest(PHAContainerModel model) {
        mContainerModel = model;
        if (mPHAContainer != null) {
            mPHAContainer.setContainerModelByManifest(model);
        }
    }

    @Override
    public boolean isPHAManifest() {
        if (mPHAContainer != null) {
            return mPHAContainer.isPHAManifest();
        }
        return false;
    }

    @Override
    public boolean isInContainer() {
        if (mPHAContainer != null) {
            return mPHAContainer.isInContainer();
        }
        return false;
    }

    /**
     * States of data loading; see mPageDataStatus for which code paths set each value and what
     * each one blocks.
     */
    private enum PageDataStatus {
        TIMEOUT,
        FAIL,
        SUCCESS
    }

}
