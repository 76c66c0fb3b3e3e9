/*
 * Runs the search result page: onCreate either reuses a prepared content view or inflates the
 * layout, registers with EventBus, resets the shared filter and swaps in the result fragment
 * picked from the intent's scene extras. After that it reacts to bus events: SearchEvent and
 * FilterEvent are handled only when they carry this activity's hashCode, and theme and status-bar
 * events recolor the background and status bar from the current scene. Two one-time guide images
 * sit in ViewStubs. The shop guide shows on one tab and hides after 8 s, and the subscribe guide
 * shows after the first page loads, only if the shop guide is absent or already hidden, and hides
 * after 5 s. onDestroy unregisters from the bus, releases the scene manager and caches, and
 * cancels any pending hide callbacks.
 */
package com.alibaba.wireless.search.aksearch.resultpage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cbukmmcommon.search.theme.LightTheme;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.roc.component.listener.LinkageEventListener;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.event.FinishActivityEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnChangeThemeEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnStatusBarChangeEvent;
import com.alibaba.wireless.search.aksearch.uikit.SearchNavBar;
import com.alibaba.wireless.divine_imagesearch.result.filter.sn.SNSceneManager;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.util.PageLifecycleManager;
import com.alibaba.wireless.search.aksearch.util.SearchShopObbeVioShow;
import com.alibaba.wireless.search.dynamic.event.HideFakeNavBar;
import com.alibaba.wireless.search.refactor.event.FilterEvent;
import com.alibaba.wireless.search.refactor.event.SearchEvent;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchResultScene;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.util.StatusBarUtils;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.alibaba.wireless.uikit.activity.ZTabActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.extra.api.IgnoreZenlarexFragementPageDataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchResultActivity extends ZTabActivity implements LinkageEventListener, IgnoreZenlarexFragementPageDataTrack {
    static {
        SearchConfig.init();
    }

    /**
     * When this is non-null by the time onCreate runs, it is used as the content view instead of
     * inflating the layout, and onDestroy hands it back to ViewCacheManager.
     */
    protected View mContentView;
    private Fragment mFragment;
    private RelativeLayout rlSearchResultBg;
    private ViewStub shopObbeVioStub;
    private ImageView shopObbeVioIv;
    private SearchNavBar fakeSearchNavBar;
    /**
     * Posted with an 8000 ms delay when the shop guide appears; onDestroy removes it so it cannot
     * touch the view after the page is gone.
     */
    private final Runnable hideShopScanCallback = new Runnable() {
        @Override
        public void run() {
            if (shopObbeVioIv != null) {
                shopObbeVioIv.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Becomes true once the shop guide is inflated; FIRST_PAGE_LOAD_SUCCESS then skips the
     * subscribe guide, so the two guides never stack.
     */
    private boolean hasShowShopGuide = false;

    private ViewStub subscribeGuideStub;
    private ImageView subscribeGuideIv;
    private boolean hasShowSubscribeGuide = false;
    /**
     * Posted with a 5000 ms delay when the subscribe guide appears and removed again in onDestroy.
     */
    private final Runnable hideSubscribeGuideCallback = new Runnable() {
        @Override
        public void run() {
            if (subscribeGuideIv != null) {
                subscribeGuideIv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is cleared because the content view paints its own background,
        // either the theme color set below or the layout's.
        this.getWindow().setBackgroundDrawable(null);
        SearchConfig.getInstance().getSearchMonitorImp().routeStart(getIntent());
        if (mContentView != null) {
            mContentView.setBackgroundColor(LightTheme.INSTANCE.getBackgroundColor());
            this.setContentView(mContentView);
            // Forces the fake nav bar visible on a reused view, because a HideFakeNavBar event may
            // have set it to GONE earlier.
            mContentView.findViewById(R.id.fake_nav_bar).setVisibility(View.VISIBLE);
        } else {
            setContentView(R.layout.ak_search_result_activity);
        }
        // Registration happens before init() creates the fragment, so events the fragment posts
        // while starting up already reach this activity.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        // Turns off the enter animation; finish() does the same for the exit.
        overridePendingTransition(0, 0);
        String fromWhere = getIntent().getStringExtra("fromWhere");
        //重置筛选条件
        FilterManager.getInstance().resetFilter();
        FilterManager.getInstance().initOrgFilterModel(this);
        initView();
        initFragment();
        if (getIntent() == null) {
            return;
        }
        //埋点在属性layout之后
        if (!TextUtils.isEmpty(fromWhere)) {
            DataTrack.getInstance().updatePageProperty(this, "from_where", fromWhere);
        }
        String requestId = getIntent().getStringExtra("requestId");
        if (!TextUtils.isEmpty(requestId)) {
            DataTrack.getInstance().updatePageProperty(SearchResultActivity.this, "suggest_requestId", requestId);
        }
    }

    protected void initView() {
        rlSearchResultBg = (RelativeLayout) findViewById(R.id.rl_search_result_bg);

        fakeSearchNavBar = (SearchNavBar) findViewById(R.id.fake_nav_bar);
        // Caches the bar under this activity's hashCode; onDestroy removes the entry using
        // String.valueOf(hashCode()).
        ViewCacheManager.getInstance().cacheSearchNavBar(hashCode(), fakeSearchNavBar);
        if (fakeSearchNavBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // 预留状态栏高度
            ((RelativeLayout.LayoutParams) fakeSearchNavBar.getLayoutParams()).topMargin = DisplayUtil.getStatusBarHeight();
        }
        fakeSearchNavBar.initTitle();

        shopObbeVioStub = (ViewStub) findViewById(R.id.stub_search_shop_scan_guide);
        // The listener runs inside inflate(), before showShopObbeVio assigns the result. It places
        // the image below the status bar: for a 24 dp status bar at density 3, topMargin = 72 + 99
        // = 171 px.
        shopObbeVioStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                shopObbeVioIv = (ImageView) inflated.findViewById(R.id.iv_search_shop_scan_guide);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopObbeVioIv.getLayoutParams();
                params.topMargin = DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(33);
                shopObbeVioIv.setLayoutParams(params);
            }
        });

        subscribeGuideStub = (ViewStub) findViewById(R.id.stub_search_subscribe_guide);
        subscribeGuideStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                subscribeGuideIv = (ImageView) inflated.findViewById(R.id.iv_search_subscribe_guide);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subscribeGuideIv.getLayoutParams();
                // Same offset rule as the shop guide but with 39 dp, e.g. 72 + 117 = 189 px at
                // density 3.
                params.topMargin = DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(39);
                subscribeGuideIv.setLayoutParams(params);
            }
        });

        StatusBarUtils.initStatusBarToLight(this);
    }

    @Subscribe
    public void onEvent(SearchEvent event) {
        if (event == null) {
            return;
        }

        // Several result pages can be alive at once; each event names the activity it belongs to,
        // so only that instance acts on it.
        if (hashCode() != event.getActivityHashcode()) {
            return;
        }

        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(this).getCurrentScene();

        // 店铺tab下判断店铺扫描引导
        if (scene != null && ("findMellerelTab").equals(scene.getTabCode())) {
            showShopObbeVio();
        }

        switch (event.getEventType()) {
            case "CHANGE_THEME": {
                changeTheme(event.getParams());
                break;
            }
            case "ADD_EXTENSION_WORD": {
                String word = event.getString("wordName");
                String h5Params = event.getString("H5Params");
                // Copies the current intent so every original search extra is carried to the new
                // page, with the extension word and second-step fields added on top.
                Intent intent = new Intent(getIntent());
                intent.putExtra("extendKeywords", word);
                intent.putExtra("h5Params", h5Params);
                intent.putExtra("secondStepType", "dormerSecond");
                if (scene != null && scene.getCommonUTArgs().containsKey("traceId")) {
                    intent.putExtra("traceId", scene.getCommonUTArgs().get("traceId"));
                }
                // The tab and vertical-product extras are sent only when the scene is the Android
                // scene type.
                if (scene instanceof AndroidSearchResultScene) {
                    intent.putExtra("tabCode", scene.getTabCode());
                    intent.putExtra("verticalProductFlag", scene.getVerticalProductFlag());
                }
                Navn.from(this).to(Uri.parse("https://search.m.market.example/index.htm"), intent);
                break;
            }
            case "FIRST_PAGE_LOAD_SUCCESS": {
                // Only checks the flag; if the shop guide is still pending, showSubscribeGuide
                // also checks shopObbeVioIv visibility.
                if (!hasShowShopGuide) {
                    // 首屏加载完成，判断订阅引导
                    showSubscribeGuide();
                }
                break;
            }
        }
    }

    @Override
    public void changeTheme(JSONObject jsonObject) {
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(this).getCurrentScene();

        if (scene instanceof AndroidSearchResultScene) {
            String backgroundColor = jsonObject.getString("backgroundColor");
            if (!TextUtils.isEmpty(backgroundColor)) {
                scene.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            // The flag is applied only when the value is a real Boolean, so a string such as
            // "true" leaves the scene's light setting unchanged.
            if (jsonObject.containsKey("isLight") && jsonObject.get("isLight") instanceof Boolean) {
                scene.setLight(jsonObject.getBoolean("isLight"));
            }

            AndroidSearchResultScene androidScene = (AndroidSearchResultScene) scene;

            // Either branch posts OnChangeThemeEvent. Without an image the URL is cleared, so
            // listeners drop the old picture.
            if (!TextUtils.isEmpty(jsonObject.getString("backgroundImage"))) {
                androidScene.setBackgroundImageUrl(jsonObject.getString("backgroundImage"));

                if (!TextUtils.isEmpty(jsonObject.getString("scaleType"))) {
                    androidScene.setBackgroundImageScaleType(jsonObject.getString("scaleType"));
                }
                OnChangeThemeEvent onChangeThemeEvent = new OnChangeThemeEvent();
                EventBus.getDefault().post(onChangeThemeEvent);

            } else {
                // 清除背景图
                androidScene.setBackgroundImageUrl(null);
                OnChangeThemeEvent onChangeThemeEvent = new OnChangeThemeEvent();
                EventBus.getDefault().post(onChangeThemeEvent);
            }
        }
    }

    @Subscribe
    public void onEvent(HideFakeNavBar event) {
        View view = findViewById(R.id.fake_nav_bar);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(FilterEvent event) {
        if (event == null) {
            return;
        }
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(this).getCurrentScene();

        if (hashCode() != event.getActivityHashcode()) {
            return;
        }

        // The scene lookup happens before the hashCode check, but the scene is used only after
        // both checks pass.
        if (scene == null) {
            return;
        }
        switch (event.getEventType()) {
            case "PROPERTY_CHANGE": {
                // A null property value or filter is ignored, and the scene's filter manager is
                // left untouched.
                if (event.getPropertyValue() != null) {
                    scene.getFilterManager().onPropertyChange(event.getPropertyValue());
                }
            }
            break;
            case "FILTER_CHANGE":
                if (event.getFilter() != null) {
                    scene.getFilterManager().onFilterChange(event.getFilter());
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it changes views and the status bar, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnChangeThemeEvent event) {

        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(this).getCurrentScene();
        if (scene == null) {
            return;
        }
        int backgroundColor = scene.getBackgroundColor();
        // 0 is the scene's unset color (fully transparent), so the light theme's background color
        // is used instead.
        if (backgroundColor == 0) {
            // 获取失败，使用主题背景色
            backgroundColor = LightTheme.INSTANCE.getBackgroundColor();
        }
        // A light scene always gets the fixed grey and ignores the scene color; only a dark scene
        // uses backgroundColor.
        if (scene.isLight()) {
            rlSearchResultBg.setBackgroundColor(Color.parseColor("#f7f7f7"));
        } else {
            rlSearchResultBg.setBackgroundColor(backgroundColor);
        }
        // The status bar text color is changed only on devices with a notch.
        if (NotchUtils.hasNotch(this)) {
            StatusBarUtils.changeStatusBar(this, scene.isLight());
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnStatusBarChangeEvent event) {
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(this).getCurrentScene();
        if (scene == null) {
            return;
        }
        if (NotchUtils.hasNotch(this)) {
            // 修改状态栏字体颜色
            if (event.getAlpha() > 0) {
                StatusBarUtils.changeStatusBar(this, true);
            } else if (event.getAlpha() == 0) {
                StatusBarUtils.changeStatusBar(this, scene.isLight());
            }
        }
    }

    protected void initFragment() {

        // The outgoing fragment is marked not visible before it is replaced, so it stops acting as
        // the visible page.
        if (mFragment != null) {
            mFragment.setUserVisibleHint(false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mFragment = getMainFragment();

        // replace removes whatever occupies the container, and the tag lets the fragment be found
        // again as "main_search_frag".
        transaction.replace(R.id.fragment_container, mFragment, "main_search_frag");
        transaction.commit();
    }

    protected Fragment getMainFragment() {
        // "subScene" takes precedence; "searchScene" is read only when subScene is null or empty.
        String scene = getIntent().getStringExtra("subScene");
        if (TextUtils.isEmpty(scene)) {
            scene = getIntent().getStringExtra("searchScene");
        }
        return SearchConfig.getInstance().getSearchResultFragment(this, scene);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching this page while its scene and caches
        // are torn down below.
        EventBus.getDefault().unregister(this);
        if (SearchConfig.getInstance() != null && null != SearchConfig.getInstance().getSimilarGuideConfig()) {
            SearchConfig.getInstance().getSimilarGuideConfig().updateConfig();
        }

        PageLifecycleManager.reset();
        // The scene manager is released here, so later calls to getCurrentScene() for this
        // activity do not reach the scene this page used.
        StaticSceneManager.releaseSearchResultSceneManager(this);
        LayoutStatusManager.getInstance().clean();

        SNSceneManager.getInstance().reset();

        if (null != mContentView) {
            ViewCacheManager.getInstance().releaseView(mContentView, false);
        }

        SearchConfig.getInstance().releaseMonitor();

        super.onDestroy();
        // Cancels hide callbacks that are still pending, e.g. when the page closes within 8 s of
        // showing the shop guide.
        Handler_.getInstance().removeCallbacks(hideShopScanCallback);
        Handler_.getInstance().removeCallbacks(hideSubscribeGuideCallback);

        SearchConfig.getInstance().removeInteractiveListener();

        ViewCacheManager.getInstance().removeNavBarCache(String.valueOf(hashCode()));

    }

    @Override
    public void finish() {
        super.finish();
        // Resetting the shared filter on finish means the next search page does not inherit this
        // page's selections.
        FilterManager.getInstance().resetFilter();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells local listeners that the page is paused; onResume sends the matching "onResume"
        // status on the same action.
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status", "onPause");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (FeedbackManager.IS_SHOW_FEEDBACK) {
            FeedbackManager.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.search.timer");
        intent.putExtra("status", "onResume");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FinishActivityEvent event) {
        // Closes the page whenever a FinishActivityEvent is posted; like HideFakeNavBar, it has no
        // hashCode check.
        this.finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is forwarded to PermissionHelper; results for other codes are
        // dropped here.
        if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showShopObbeVio() {
        // SearchEvent's subscriber has no thread mode and may run on the posting thread, so the
        // view work is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SearchShopObbeVioShow.INSTANCE.judgeShowShopObbeVio("result")) {
                    // 判断是否需要显示shopscan引导视图，显示并8秒后消失
                    if (shopObbeVioStub != null && shopObbeVioIv == null && shopObbeVioStub.getParent() != null) {
                        hasShowShopGuide = true;
                        // inflate() swaps the stub out of its parent, so getParent() turns null
                        // and the guard above stops a second inflate; the OnInflateListener has
                        // already set shopObbeVioIv and its top margin before this assignment.
                        shopObbeVioIv = (ImageView) shopObbeVioStub.inflate();
                        shopObbeVioIv.setVisibility(View.VISIBLE);
                        Handler_.getInstance().postDelayed(hideShopScanCallback, 8000);
                    }
                }
            }
        });
    }

    private void showSubscribeGuide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires the nav bar's subscribe entry to be shown, the stub to be uninflated
                // and still attached, and the shop guide to be never inflated or already GONE.
                // Only then is judgeShowSubscribeSearchGuide asked.
                if (fakeSearchNavBar.isShowSubscribeSearch() && subscribeGuideStub != null && subscribeGuideIv == null
                    && subscribeGuideStub.getParent() != null
                    && (shopObbeVioIv == null
                    || (shopObbeVioIv != null && shopObbeVioIv.getVisibility() == View.GONE))
                    && SearchShopObbeVioShow.INSTANCE.judgeShowSubscribeSearchGuide()) {
                    hasShowSubscribeGuide = true;
                    subscribeGuideIv = (ImageView) subscribeGuideStub.inflate();
                    subscribeGuideIv.setVisibility(View.VISIBLE);
                    // The subscribe guide hides after 5 s.
                    Handler_.getInstance().postDelayed(hideSubscribeGuideCallback, 5000);
                }
            }
        });
    }
}
