/*
 * Warms up the home page during app start so its first display has less to build.
 * addHomeViewToCache is the entry point: it initializes the launch-tracking service, runs
 * viewCachePlanV10 to choose a warm-up plan from B-page, C-home and container flags, then calls
 * ViewCache2.preloadAll. A plan either delegates to an IPreWarmService or submits pre-render work
 * to TaskExecutor2. That work blacklists fragment classes in PageList via addPageList, then marks
 * HomeViewCacheManager2's cache ready or pre-renders a tab fragment under a Falco span. Tab views
 * built by preCreateHomeTabView are kept by title in homeTabViewMap for getHomeTabView.
 */
package com.alibaba.wireless.home.v9.viewcache;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v10.model.HomeSceneBean2C;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.home.v10.tab.V10HomeTabView;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.base.data.IPreWarmService;
import com.alibaba.wireless.homebase.service.LaunchServiceCenter;
import com.alibaba.wireless.homebase.service.framework.tracker.launch.ILaunchPerformTrackService;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.monitor.impl.processor.launcher.PageList;

import java.util.HashMap;
import java.util.Map;

import app.ui.action.UiActionRunnable;
import logging.TaskExecutor2;
import logging.AppLogger;
import scene.HomeSceneIndexProvider;
import home.viewcache.HomeViewCacheManager2;
import home.viewcache.ViewCache2;

public class HomeViewCacheManager {
    /**
     * Instrumentation hook. In the methods that check it, a supported key hands the call to
     * surgeon$dispatch and skips the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Filled only by preCreateHomeTabView, with three entries. Each call replaces them with
     * freshly built views under the same title keys.
     */
    private Map<String, V10HomeTabView> homeTabViewMap = new HashMap(4);
    public static final String TAG = "HomeViewCacheManager";
    /**
     * Whether the second floor found its view pre-inflated in the view cache.
     */
    private boolean secondFloorCacheSuccess;

    static {
        // Runs once when this class is initialized, which happens before getInstance() can return
        // the holder's instance.
        HomeManager.init();
    }

    /**
     * V10HomeFragment is added for every index, including those outside 0..3, which add nothing
     * else. Each case then lists other fragment classes and omits a group. Index 2 omits
     * V10MroTabFragment and V11MroTabFragment but lists the source, factory and 2C fragments.
     * Index 3 omits the two 2C source fragments and CyberV2ToCRecFragment.
     */
    private void addPageList(int homeIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(homeIndex)});
            return;
        }
        PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.V10HomeFragment");
        switch (homeIndex) {
            case 0:
                PageList.addCalculateBlackList("com.alibaba.wireless.home.findfactory.FindFactoryFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.CyberV2ToCRecFragment");
                return;
            case 1:
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.CyberV2ToCRecFragment");
                return;
            case 2:
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.findfactory.FindFactoryFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V11SourceFragment2C");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.CyberV2ToCRecFragment");
                return;
            case 3:
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.tabFragment.V10MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11MroTabFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.findfactory.FindFactoryFragment");
                PageList.addCalculateBlackList("com.alibaba.wireless.home.v10.newtab.V11SourceFragment");
                return;
            default:
                return;
        }
    }

    /**
     * Blacklists for the index, marks HomeViewCacheManager2's cache ready, then builds the tab
     * views. Called from the task viewCachePlanV10 submits for index 0 of the B-page plan.
     */
    private void preRenderForHaoHuo(final int homeIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(homeIndex)});
            return;
        }
        addPageList(homeIndex);
        HomeViewCacheManager2.getInstance().markCacheReady();
        preCreateHomeTabView();
    }

    /**
     * Same as preRenderForHaoHuo but builds no tab views. Callers that need them, such as
     * preRenderForNewCyberWithTabView, call preCreateHomeTabView themselves.
     */
    private void preRenderForNewCyber(final int homeIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(homeIndex)});
            return;
        }
        addPageList(homeIndex);
        HomeViewCacheManager2.getInstance().markCacheReady();
    }

    /**
     * Opens a Falco span and ends it with an error tag on each early exit. On success the span is
     * passed to preRenderHomeFragmentV10 instead of being ended here.
     */
    private void startPreRenderForV10() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan tracePreRenderForV10Start = falcoTraceHelper.tracePreRenderForV10Start();
        // The blacklist is applied even when the index later proves out of range.
        int index = HomeSceneIndexProvider.getInstance().getHomeIndex();
        addPageList(index);
        // Example: with three scene beans, index 3 gives 3 >= 3, so the span ends with the
        // TabResponse error and nothing is pre-rendered.
        if (index >= V10HomeRepository.getInstance().getHomeSceneBeans().size()) {
            falcoTraceHelper.traceSpanEnd(tracePreRenderForV10Start, "falco_error_TabResponse_err", TAG);
            return;
        }
        HomeSceneBean homeSceneBean = V10HomeRepository.getInstance().getHomeSceneBeans().get(index);
        // The tab response is read only after getDataFromCache has run for the chosen bean.
        V10HomeRepository.getInstance().getDataFromCache(homeSceneBean);
        V10TabComponentResponse tabResponse = V10HomeRepository.getInstance().getTabResponse();
        // The list size is checked before reading at index, so an index past the end of items takes
        // the error-trace branch.
        if (!(tabResponse == null || tabResponse.categoryConfig == null || tabResponse.categoryConfig.items == null || index >= tabResponse.categoryConfig.items.size() || tabResponse.categoryConfig.items.get(index) == null)) {
            String url = tabResponse.categoryConfig.items.get(index).getUrl();
            AppLogger.d("HomePreProcessManager", "position " + index + "url " + url);
            HomeViewCacheManager2.getInstance().preRenderHomeFragmentV10(url, V10HomeRepository.getInstance().getFirstTabLayoutProtocol(), homeSceneBean, index, tracePreRenderForV10Start);
            return;
        }
        // Reached when the tab config is missing or has no item at index; ending the span here keeps the trace from
        // being left open.
        falcoTraceHelper.traceSpanEnd(tracePreRenderForV10Start, "falco_error_TabResponse_err", TAG);
    }

    /**
     * C-home variant of startPreRenderForV10. It always blacklists as index 3 and always
     * pre-renders the item at position 1 of the 2C tab response.
     */
    private void startPreRenderForV102C() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan tracePreRenderForV10Start = falcoTraceHelper.tracePreRenderForV10Start();
        HomeSceneBean2C cHomeSceneBeans = V10HomeRepository.getInstance().getCHomeSceneBeans();
        V10HomeRepository.getInstance().getDataFromCache2C();
        addPageList(3);
        // Position 1 is read, so at least two items are needed. A response with one item gives
        // size 1 <= 1 and ends the span with the TabResponse2C error.
        if (V10HomeRepository.getInstance().getTabResponse2C() == null || V10HomeRepository.getInstance().getTabResponse2C().getItems() == null || V10HomeRepository.getInstance().getTabResponse2C().getItems().size() <= 1 || V10HomeRepository.getInstance().getTabResponse2C().getItems().get(1) == null) {
            falcoTraceHelper.traceSpanEnd(tracePreRenderForV10Start, "falco_error_TabResponse2C_err", TAG);
            return;
        }
        String tabUrl = V10HomeRepository.getInstance().getTabResponse2C().getItems().get(1).getTabUrl();
        AppLogger.d("HomePreProcessManager", "position 1url " + tabUrl);
        HomeViewCacheManager2.getInstance().preRenderHomeFragmentV102C(tabUrl, V10HomeRepository.getInstance().getFirstTabLayoutProtocol2C(), cHomeSceneBeans, tracePreRenderForV10Start);
    }

    /**
     * Initializes the launch performance tracking service only when one is registered; a missing
     * service is skipped without error.
     */
    private void initLaunchService(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, application});
            return;
        }
        ILaunchPerformTrackService iLaunchPerformTrackService = LaunchServiceCenter.getInstance().findSubService(ILaunchPerformTrackService.class);
        if (iLaunchPerformTrackService != null) {
            iLaunchPerformTrackService.init(application);
        }
    }

    /**
     * The font lookup result is not kept; the call is made only for its loading effect, before the
     * three views are built.
     */
    private void preCreateHomeTabView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        Application application = AppUtil.getApplication();
        androidx.core.content.res.ResourcesCompat.getFont(application, R.font.alibaba_puhui_1688_bold);
        // Keys are the tab title strings, the same ones getTabTag maps to tags.
        this.homeTabViewMap.put("\u63a8\u8350", new V10HomeTabView(AppUtil.getApplication(), "\u63a8\u8350"));
        this.homeTabViewMap.put("\u627e\u5de5\u5382", new V10HomeTabView(AppUtil.getApplication(), "\u627e\u5de5\u5382"));
        this.homeTabViewMap.put("\u5de5\u4e1a\u54c1", new V10HomeTabView(AppUtil.getApplication(), "\u5de5\u4e1a\u54c1"));
    }

    /**
     * Delegates B-page warm-up to IPreWarmService when one is registered; otherwise nothing is
     * warmed.
     */
    private void cacheNewBPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        IPreWarmService iPreWarmService = LaunchServiceCenter.getInstance().findSubService(IPreWarmService.class);
        if (iPreWarmService != null) {
            iPreWarmService.warmUpBPage();
        }
    }

    /**
     * C-page counterpart of cacheNewBPage, with the same behavior when no service is registered.
     */
    private void cacheNewCPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        IPreWarmService iPreWarmService = LaunchServiceCenter.getInstance().findSubService(IPreWarmService.class);
        if (iPreWarmService != null) {
            iPreWarmService.warmUpCPage();
        }
    }

    /**
     * Both Cyber flags lead to the same pre-render, with fixed index 3 and no tab views. Only when
     * neither flag is set does the V10-2C tab pre-render run. There is no hook check here, so the
     * body always runs.
     */
    private void renderCyberOrV102C() {
        HomePreProcessManager2C homePreProcessManager2C = HomePreProcessManager2C.INSTANCE;
        if (homePreProcessManager2C.useNewCyberPage()) {
            preRenderForNewCyber(3);
        } else if (homePreProcessManager2C.useCHomeCyber2()) {
            preRenderForNewCyber(3);
        } else {
            startPreRenderForV102C();
        }
    }

    /**
     * Flags are Boolean objects compared with Boolean.TRUE.equals, so null counts as false. Under
     * the new container, the B page takes priority over C home, and each returns after one warm-up
     * call. With neither flag set, control falls through to the older plans below.
     */
    private void viewCachePlanV10() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
        NewBConfigManager newBConfigManager = NewBConfigManager.INSTANCE;
        Boolean useNewBPage = newBConfigManager.useNewBPage();
        if (newBConfigManager.useNewContainer()) {
            if (Boolean.TRUE.equals(useNewBPage)) {
                cacheNewBPage();
                return;
            }
            if (Boolean.TRUE.equals(isCHome)) {
                cacheNewCPage();
                return;
            }
        }
        // Example: with the container off, useNewBPage true and index 2, this submits the
        // UiActionRunnable and then builds tab views on the calling thread. Index 0 instead does
        // the pre-render and the tab views inside one task.
        if (Boolean.TRUE.equals(useNewBPage)) {
            // The index is read once here and captured, so the task uses the value from submit
            // time.
            final int index = HomeSceneIndexProvider.getInstance().getHomeIndex();
            if (index == 0) {
                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        HomeViewCacheManager.this.preRenderForHaoHuo(index);
                    }
                });
                return;
            }
            TaskExecutor2.getInstance().execute(new UiActionRunnable(4, this));
            preCreateHomeTabView();
        } else if (Boolean.TRUE.equals(isCHome)) {
            // C home without the new container: the Cyber or V10-2C choice runs in a task, and
            // this branch builds no tab views.
            TaskExecutor2.getInstance().execute(() -> preRenderForCyberOrV102C(this));
        } else {
            // Default plan: index 0 pre-renders with tab views in one task. Any other index
            // submits the V10 pre-render task and builds tab views here on the calling thread.
            final int index2 = HomeSceneIndexProvider.getInstance().getHomeIndex();
            if (index2 == 0) {
                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        HomeViewCacheManager.this.preRenderForNewCyberWithTabView(index2);
                    }
                });
                return;
            }
            TaskExecutor2.getInstance().execute(() -> startPreRenderV10Task(this));
            preCreateHomeTabView();
        }
    }

    /**
     * Returns the holder's single instance unless the hook supplies one.
     */
    public static HomeViewCacheManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomeViewCacheManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return HomeViewCacheManagerHolder.sInstance;
    }

    /**
     * Holder idiom: the instance is created on first access to sInstance, after the outer class's
     * static block has run.
     */
    public static class HomeViewCacheManagerHolder {
        protected static HomeViewCacheManager sInstance = new HomeViewCacheManager();

        private HomeViewCacheManagerHolder() {
        }
    }

    /**
     * Launch tracking is initialized before the plan runs. preloadAll is called once
     * viewCachePlanV10 returns, and work that plan handed to TaskExecutor2 may still be pending
     * then.
     */
    public void addHomeViewToCache(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, application, hashMap});
            return;
        }
        initLaunchService(application);
        viewCachePlanV10();
        ViewCache2.getInstance().preloadAll();
    }

    public void setSecondFloorCacheSuccess(boolean success) {
        this.secondFloorCacheSuccess = success;
    }

    /**
     * Returns null for a title preCreateHomeTabView did not create, or for any title before that
     * method has run.
     */
    public V10HomeTabView getHomeTabView(String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (V10HomeTabView) surgeon.surgeon$dispatch("3", new Object[]{this, tabName});
        }
        return this.homeTabViewMap.get(tabName);
    }

    /**
     * tabName must be non-null, since a Java switch on a null String throws NullPointerException.
     * An unknown title leaves c at -1 and returns the empty string. Codes 1 and 5 both give
     * thhTab.
     */
    public String getTabTag(String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        int c = -1;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this, tabName});
        }
        switch (tabName) {
            case "\u627e\u5de5\u5382":
                c = 3;
                break;
            case "\u627e\u5e73\u66ff":
                c = 4;
                break;
            case "\u63a8\u8350":
                c = 0;
                break;
            case "\u6311\u597d\u8d27":
                c = 5;
                break;
            case "\u5de5\u4e1a\u54c1":
                c = 2;
                break;
            case "\u9996\u9875":
                c = 1;
                break;
        }
        switch (c) {
            case 0:
                return "zhyTab";
            case 1:
            case 5:
                return "thhTab";
            case 2:
                return "zgypTab";
            case 3:
                return "zgcTab";
            case 4:
                return "zptTab";
            default:
                return "";
        }
    }

    /**
     * Static bridge used by the default-plan lambda in viewCachePlanV10 to run the V10 pre-render.
     */
    public static void startPreRenderV10Task(HomeViewCacheManager homeViewCacheManager) {
        homeViewCacheManager.runPreRenderV10Task();
    }

    /**
     * Static bridge used by the C-home lambda in viewCachePlanV10.
     */
    public static void preRenderForCyberOrV102C(HomeViewCacheManager homeViewCacheManager) {
        homeViewCacheManager.renderCyberOrV102C();
    }

    /**
     * Ends in the same startPreRenderForV10 call as startPreRenderV10Task.
     */
    public static void startPreRenderV10Job(HomeViewCacheManager homeViewCacheManager) {
        homeViewCacheManager.runPreRenderV10Job();
    }

    private void runPreRenderV10Task() {
        startPreRenderForV10();
    }

    private void runPreRenderV10Job() {
        startPreRenderForV10();
    }

    /**
     * Pre-renders first and builds tab views second, both on the thread of the task that calls it.
     */
    private void preRenderForNewCyberWithTabView(int pageIndex) {
        preRenderForNewCyber(pageIndex);
        preCreateHomeTabView();
    }
}
