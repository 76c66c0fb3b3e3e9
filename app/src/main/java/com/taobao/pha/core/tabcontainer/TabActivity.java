/*
 * Runs a tabbed page container inside an AppCompatActivity that it holds rather than extends, and
 * receives that activity's lifecycle calls through the ITabActivity methods. onBeforeCreate must
 * run before onCreate because it requests window features, which Android accepts only before
 * setContentView. onCreate installs a one-page tab fragment from the page URI and starts a
 * 5-second timer. App data arriving through onGetAppData replaces the model and marks success; if
 * none arrives in time, the timer downgrades to a plain web URL and finishes the activity.
 * mPageDataStatus is shared by the timer, the data path and updateTabFrameWithJsData, and
 * commitMonitor reports one outcome per instance.
 */
package com.taobao.pha.core.tabcontainer;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TabActivity implements ITabActivity {

    /**
     * Per-page priority overrides, set only in debug builds from the comma-separated instance_cfg
     * query parameter; entry i replaces the priority of page i in buildTabPageModel.
     */
    private String[] mInstanceCfgForDebug;

    @Override
    public void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView, since window features can only be requested before
        // content is set; a null mPageUri throws inside and falls back to the standard action bar.
        checkActionBarTransparent(mPageUri);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Start point of the fs_time that commitMonitor reports when rendering finishes.
        mStartTimestamp = System.currentTimeMillis();

        if (mTabContainerHandler != null) {
            mTabContainerHandler.onCreate(getContext());
        }
        getContext().setContentView(R.layout.tab_activity_main);

        checkHideActionBar(mPageUri);

        // Debug builds only: instance_cfg "high,low" yields the array {"high","low"}, which later
        // overrides the priorities of pages 0 and 1.
        if (CommonUtils.isApkDebug() && mPageUri != null) {
            String instanceCfg = mPageUri.getQueryParameter("instance_cfg");
            if (!TextUtils.isEmpty(instanceCfg)) {
                mInstanceCfgForDebug = instanceCfg.split(",");
            }
        }

        // Installs a one-page fragment from the URI right away, so a page is shown before any app
        // data arrives.
        if (mPageUri != null) {
            buildTabFragmentWithInitialPage(mPageUri.toString());
        }

        // Kept in a field so that onDestroy can cancel the pending timeout.
        Handler handler = new Handler();
        mTimeoutHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mPageDataStatus starts null, so any state other than SUCCESS after 5000 ms,
                // including no data at all, leads to a downgrade; setting TIMEOUT first makes
                // later app data and JS updates be ignored.
                if (mPageDataStatus != PageDataStatus.SUCCESS) {
                    mPageDataStatus = PageDataStatus.TIMEOUT;
                    downgrade(mPageUri);
                }
            }
        }, 5000);
    }

    @Override
    public void callJS(Object object) {
        if (mWorker != null) {
            mWorker.callJS(object);
        }
    }

    @Override
    public void onPageRenderFinished() {
        // Passes 1, the only result for which commitMonitor reports a real elapsed fs_time; if a
        // downgrade or destroy result was committed first, this call reports nothing.
        commitMonitor(1);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Repaints both the action bar container and the bar transparent on every resume, so the
        // overlay requested in checkActionBarTransparent stays see-through; a view that is not
        // found is skipped.
        if (mIsActionBarTransparent) {
            View actionBarContainer = getContext().findViewById(R.id.action_bar_container);
            if (actionBarContainer != null) {
                actionBarContainer.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
            View actionBarView = getContext().findViewById(R.id.action_bar);
            if (actionBarView != null) {
                actionBarView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Removing all callbacks cancels the 5-second timeout, so it cannot downgrade an instance
        // that is already destroyed.
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mWorker != null) {
            mWorker.release();
        }
        LogUtils.logi("tab container destroy");
        // Reports 3 only if no render or downgrade result was committed earlier.
        commitMonitor(3);
        if (mTabContainerHandler != null) {
            mTabContainerHandler.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        if (mTabContainerHandler != null) {
            mTabContainerHandler.onCreateOptionsMenu(getContext(), menu);
        }
    }

    @Override
    public View getRootView() {
        return getContext().findViewById(R.id.tab_page_container);
    }

    @Override
    public IWebView getCurrentWebView() {
        // Null when no TabFragment is tagged "tab_page" yet, or when its current page is not a
        // TabPageFragment.
        TabPageFragment currentPage = getCurrentPage();
        if (currentPage != null) {
            return currentPage.getWebView();
        }
        return null;
    }

    @Override
    public List<Fragment> getPageFragments() {
        // Returns null rather than an empty list when the tab fragment is missing or of another
        // type.
        Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tab_page");
        if (fragment instanceof TabFragment) {
            return ((TabFragment)fragment).getPages();
        }
        return null;
    }

    @Override
    public AppCompatActivity getContext() {
        return mActivity;
    }

    @Override
    public boolean isActivityFinished() {
        // Only downgrade sets this; buildTabFragmentWithFrameData checks it so that data arriving
        // after the activity was asked to finish is dropped.
        return mActivityFinished;
    }

    /**
     * Executes the given js data in the worker unless the page data has timed out.
     *
     * @param jsData script to execute
     */
    @Override
    public void updateTabFrameWithJsData(String jsData) {
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }
        // Null or empty jsData is skipped.
        if (!TextUtils.isEmpty(jsData) && mWorker != null) {
            // Runs only when a worker is set.
            mWorker.executeJavaScript(jsData);
        }
    }

    private AppCompatActivity mActivity;
    /**
     * Receives create, options-menu, destroy and downgrade calls; each use is null-checked.
     */
    private ITabContainerHandler mTabContainerHandler;
    /**
     * Source of the initial page, the action bar query flags, the debug priorities, the monitor
     * key and the downgrade URL.
     */
    private Uri mPageUri;
    /**
     * Null until set; only buildTabFragmentWithFrameData sets SUCCESS and only the timeout
     * runnable sets TIMEOUT.
     */
    private PageDataStatus mPageDataStatus;

    private enum PageDataStatus {
        TIMEOUT,
        FAIL,
        SUCCESS,
    }

    private TabPageFragment getCurrentPage() {
        // Looks the fragment up by the same "tab_page" tag that installTabFragment adds it under.
        Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tab_page");
        if (fragment instanceof TabFragment) {
            Fragment currentPage = ((TabFragment) fragment).getCurrentPage();
            if (currentPage instanceof TabPageFragment) {
                return (TabPageFragment)currentPage;
            }
        }
        return null;
    }

    /**
     * Latest model, built from the initial URL or from app data; installTabFragment reads it.
     */
    private TabPageModel mTabPageModel;
    private TabWorker mWorker;
    private boolean mActivityFinished;
    private boolean mIsActionBarTransparent;
    /**
     * Latched by the first commitMonitor call that finds a monitor handler, so that at most one
     * result is reported.
     */
    private boolean mCommitMonitor;
    private long mStartTimestamp;
    private Handler mTimeoutHandler;

    /**
     * Entry point for app data, called by TabAppDataListener.
     */
    final void onGetAppData(JSONObject appData) {
        buildTabFragmentWithFrameData(appData);
    }

    @Nullable
    private TabPageModel buildTabPageModel(JSONObject app) {
        // Without an "app" object the method returns null, and installTabFragment then does
        // nothing.
        JSONObject appJson = app.getJSONObject("app");
        if (appJson != null) {
            String pageUrl = appJson.getString("pageUrl");
            JSONObject window = appJson.getJSONObject("window");
            JSONObject tabBar = appJson.getJSONObject("tabBar");
            JSONArray pages = appJson.getJSONArray("pages");

            TabPageModel tabPageModel = new TabPageModel();
            tabPageModel.pageUrl = pageUrl;

            // The page URI, when known, overrides any pageUrl given in the data.
            if (mPageUri != null) {
                tabPageModel.pageUrl = mPageUri.toString();
            }

            if (tabBar != null) {
                tabPageModel.tabBar = new TabPageModel.TabBarModel();
                tabPageModel.tabBar.backgroundColor = tabBar.getString("backgroundColor");
                tabPageModel.tabBar.position = tabBar.getIntValue("position");
                tabPageModel.tabBar.selectedColor = tabBar.getString("selectedColor");
                tabPageModel.tabBar.textColor = tabBar.getString("textColor");

                // getIntValue yields 0 for missing keys, and the > 0 checks below leave such sizes
                // at the model's default.
                int iconSize = tabBar.getIntValue("iconSize");
                int fontSize = tabBar.getIntValue("fontSize");
                int height = tabBar.getIntValue("height");
                int spacing = tabBar.getIntValue("spacing");
                int lineHeight = tabBar.getIntValue("lineHeight");
                // sizes are given in units of a 750-wide screen
                float scale = CommonUtils.getScreenWidth() / 750f;
                // Example: on a screen 1080 pixels wide the scale is 1.44, so iconSize 48 becomes
                // Math.round(69.12) = 69.
                if (iconSize > 0) {
                    tabPageModel.tabBar.iconSize = Math.round(iconSize * scale);
                }
                if (fontSize > 0) {
                    tabPageModel.tabBar.fontSize = Math.round(fontSize * scale);
                }
                if (height > 0) {
                    tabPageModel.tabBar.height = Math.round(height * scale);
                }
                if (spacing > 0) {
                    tabPageModel.tabBar.spacing = Math.round(spacing * scale);
                }
                if (lineHeight > 0) {
                    tabPageModel.tabBar.lineHeight = Math.round(lineHeight * scale);
                }
                JSONArray itemsArr = tabBar.getJSONArray("items");
                // Always a list, even without "items", because toContainerModel iterates it
                // without a null check.
                tabPageModel.tabBar.items = new ArrayList<>();
                if (itemsArr != null) {
                    for (int i = 0; i < itemsArr.size(); ++i) {
                        JSONObject item = itemsArr.getJSONObject(i);
                        TabPageModel.TabBarItemModel itemModel = new TabPageModel.TabBarItemModel();
                        itemModel.pagePath = item.getString("pagePath");
                        itemModel.icon = item.getString("icon");
                        itemModel.activeIcon = item.getString("activeIcon");
                        itemModel.name = item.getString("name");
                        tabPageModel.tabBar.items.add(itemModel);
                    }
                }
            }

            if (window != null) {
                TabPageModel.Window windowModel = new TabPageModel.Window();
                windowModel.backgroundColor = window.getString("backgroundColor");
                windowModel.defaultTitle = window.getString("defaultTitle");
                windowModel.titleBarColor = window.getString("titleBarColor");
                windowModel.titleImage = window.getString("titleImage");
                tabPageModel.window = windowModel;
            }

            if (pages != null) {
                tabPageModel.pages = new ArrayList<>();
                for (int i = 0; i < pages.size(); ++i) {
                    JSONObject pageObj = pages.getJSONObject(i);
                    TabPageModel.Page pageModel = new TabPageModel.Page();
                    pageModel.pagePath = pageObj.getString("pagePath");
                    pageModel.priority = pageObj.getString("priority");

                    // With instance_cfg "a,b" and three pages, pages 0 and 1 get priorities "a"
                    // and "b", and page 2 keeps its own.
                    if (mInstanceCfgForDebug != null && mInstanceCfgForDebug.length > i) {
                        pageModel.priority = mInstanceCfgForDebug[i];
                    }

                    // Every page gets a window even when none of its keys are present, because
                    // toContainerModel dereferences page.window.
                    pageModel.window = new TabPageModel.Window();
                    pageModel.window.backgroundColor = pageObj.getString("backgroundColor");
                    pageModel.window.titleImage = pageObj.getString("titleImage");
                    pageModel.window.titleBarColor = pageObj.getString("titleBarColor");
                    pageModel.window.defaultTitle = pageObj.getString("defaultTitle");
                    pageModel.window.titleBarBtnColor = pageObj.getString("titleBarBtnColor");
                    pageModel.window.titleImageClickUrl = pageObj.getString("titleImageClickUrl");
                    pageModel.window.titleTextColor = pageObj.getString("titleTextColor");
                    tabPageModel.pages.add(pageModel);
                }
            }
            return tabPageModel;
        }
        return null;
    }

    private void buildTabFragmentWithInitialPage(String initialPage) {
        // A null or empty URL installs nothing and leaves the model unchanged.
        if (TextUtils.isEmpty(initialPage)) {
            return;
        }

        // Wraps the URL as {"app":{"pages":[{"pagePath":url}]}} so that buildTabPageModel produces
        // a one-page model with no tab bar and no top-level window.
        JSONObject tabPageData = new JSONObject();
        JSONObject app = new JSONObject();

        JSONArray pages = new JSONArray();
        JSONObject page = new JSONObject();
        page.put("pagePath", initialPage);

        pages.add(page);
        app.put("pages", pages);
        tabPageData.put("app", app);

        mTabPageModel = buildTabPageModel(tabPageData);

        // true marks the fragment as built from the initial page rather than from app data.
        installTabFragment(true);
    }

    private void buildTabFragmentWithFrameData(JSONObject appData) {
        // Data arriving after the timeout or after downgrade is dropped, so a late response cannot
        // rebuild the UI of a finishing activity.
        if (mPageDataStatus == PageDataStatus.TIMEOUT || isActivityFinished()) {
            return;
        }

        if (appData == null) {
            return;
        }

        mTabPageModel = buildTabPageModel(appData);

        installTabFragment(false);

        // Set after install, so the pending timer sees SUCCESS and does nothing; it is also set
        // when appData has no "app" object and no fragment changes.
        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    private void installTabFragment(boolean buildPageInitial) {
        // One fragment is kept under the "tab_page" tag: the first call adds it, and later calls
        // update it in place.
        Fragment tabFragment = getContext().getSupportFragmentManager().findFragmentByTag("tab_page");
        if (mTabPageModel != null) {
            if (tabFragment == null) {
                Bundle args = new Bundle();
                args.putSerializable("key_pha_model", toContainerModel(mTabPageModel));
                args.putBoolean("key_build_page_initial", buildPageInitial);
                tabFragment = Fragment.instantiate(getContext(), TabFragment.class.getName(), args);

                FragmentTransaction transaction = getContext().getSupportFragmentManager().beginTransaction();

                transaction.setCustomAnimations(R.anim.tab_fragment_fade_in, R.anim.tab_fragment_fade_out,
                        R.anim.tab_fragment_push_right_in, R.anim.tab_fragment_push_right_out);
                transaction.add(R.id.tab_page_container, tabFragment, "tab_page");
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // has been saved, at the cost of it not being part of that saved state.
                transaction.commitAllowingStateLoss();
            } else if (tabFragment instanceof TabFragment) {
                ((TabFragment) tabFragment).updateTabPageData(toContainerModel(mTabPageModel));
            }
        }
    }

    /**
     * The tab fragment takes its pages, tab bar and window as a PHAContainerModel: the same
     * fields, one level flatter (a window's fields stand on the model and on each page).
     */
    private static PHAContainerModel toContainerModel(TabPageModel tabPageModel) {
        PHAContainerModel model = new PHAContainerModel();
        model.pageUrl = tabPageModel.pageUrl;
        if (tabPageModel.window != null) {
            model.title = tabPageModel.window.defaultTitle;
            model.backgroundColor = tabPageModel.window.backgroundColor;
            model.titleBarColor = tabPageModel.window.titleBarColor;
            model.titleImage = tabPageModel.window.titleImage;
            model.titleImageClickUrl = tabPageModel.window.titleImageClickUrl;
            model.titleTextColor = tabPageModel.window.titleTextColor;
            model.titleBarBtnColor = tabPageModel.window.titleBarBtnColor;
        }
        if (tabPageModel.tabBar != null) {
            model.tabBar = new PHAContainerModel.TabBar();
            model.tabBar.position = tabPageModel.tabBar.position;
            model.tabBar.backgroundColor = tabPageModel.tabBar.backgroundColor;
            model.tabBar.selectedColor = tabPageModel.tabBar.selectedColor;
            model.tabBar.textColor = tabPageModel.tabBar.textColor;
            model.tabBar.iconSize = tabPageModel.tabBar.iconSize;
            model.tabBar.fontSize = tabPageModel.tabBar.fontSize;
            model.tabBar.height = tabPageModel.tabBar.height;
            model.tabBar.spacing = tabPageModel.tabBar.spacing;
            model.tabBar.lineHeight = tabPageModel.tabBar.lineHeight;
            // tabBar.items is never null here, because buildTabPageModel always creates it.
            for (TabPageModel.TabBarItemModel item : tabPageModel.tabBar.items) {
                PHAContainerModel.TabBarItem tabBarItem = new PHAContainerModel.TabBarItem();
                tabBarItem.pagePath = item.pagePath;
                tabBarItem.name = item.name;
                tabBarItem.icon = item.icon;
                tabBarItem.activeIcon = item.activeIcon;
                model.tabBar.items.add(tabBarItem);
            }
        }
        if (tabPageModel.pages != null) {
            for (TabPageModel.Page page : tabPageModel.pages) {
                PHAContainerModel.Page containerPage = new PHAContainerModel.Page();
                containerPage.pagePath = page.pagePath;
                containerPage.priority = page.priority;
                // page.window is always set by buildTabPageModel, so it is not null-checked.
                containerPage.title = page.window.defaultTitle;
                containerPage.backgroundColor = page.window.backgroundColor;
                containerPage.titleBarColor = page.window.titleBarColor;
                containerPage.titleImage = page.window.titleImage;
                containerPage.titleImageClickUrl = page.window.titleImageClickUrl;
                containerPage.titleTextColor = page.window.titleTextColor;
                containerPage.titleBarBtnColor = page.window.titleBarBtnColor;
                model.pages.add(containerPage);
            }
        }
        return model;
    }

    private void checkActionBarTransparent(Uri pageUri) {
        try {
            // Either pha_navbar_transparent or pha_main_hc equal to the exact string "true"
            // requests the overlay action bar; "True" or "1" do not match.
            String transparent = pageUri.getQueryParameter("pha_navbar_transparent");
            String mainHc = pageUri.getQueryParameter("pha_main_hc");
            mIsActionBarTransparent = (TextUtils.equals(transparent, Boolean.toString(true))
                    || TextUtils.equals(mainHc, Boolean.toString(true)));
            if (mIsActionBarTransparent) {
                getContext().supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
            } else {
                getContext().supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
            }
        } catch (Exception e) {
            // Any failure, such as a null URI, falls back to the standard action bar.
            getContext().supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
        } finally {
            // Runs on every path, so the window is translucent whether or not parsing succeeded.
            getContext().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    private void checkHideActionBar(Uri pageUri) {
        try {
            // Hides the bar when pha_navbar_hidden is "true" or wh_hckj is "pha"; a null URI only
            // logs the exception and leaves the bar shown.
            String hiddenNavBar = pageUri.getQueryParameter("pha_navbar_hidden");
            String wh_hckj = pageUri.getQueryParameter("wh_hckj");

            ActionBar actionBar = getContext().getSupportActionBar();
            if (actionBar != null &&
                    (TextUtils.equals(hiddenNavBar, Boolean.toString(true)) || "pha".equals(wh_hckj))) {
                actionBar.hide();
            }
        } catch (Exception e) {
            LogUtils.loge(e.toString());
        }
    }

    private void downgrade(Uri pageUrl) {
        LogUtils.loge("tab container downgrade");
        if (mTabContainerHandler != null && pageUrl != null) {
            Set<String> queryParams = pageUrl.getQueryParameterNames();
            Uri.Builder builder = pageUrl.buildUpon().scheme("https").clearQuery();
            for (String param : queryParams) {
                if (!"wh_hckj".equals(param)) {
                    builder.appendQueryParameter(param, pageUrl.getQueryParameter(param));
                }
            }
            mTabContainerHandler.downgrade(getContext(), builder.toString());
        }
        // Set before finish(), even when there is no handler or URL, so
        // buildTabFragmentWithFrameData ignores any data still on its way.
        mActivityFinished = true;
        commitMonitor(2);
        getContext().finish();
        // Zero animations make the finish immediate, with no exit transition.
        getContext().overridePendingTransition(0, 0);
    }

    private void commitMonitor(int renderResult) {
        IPHAMonitorHandler monitorHandler = PHAGlobal.instance().tabContainerMonitor();
        // Without a global monitor handler nothing is reported and the flag stays unset, so a
        // later call can still report; the flag is set before the key check, so an empty key uses
        // up the single report.
        if (monitorHandler != null && !mCommitMonitor) {
            mCommitMonitor = true;
            String key = CommonUtils.getUrlKey(mPageUri);
            if (!TextUtils.isEmpty(key)) {
                // fs_time is the milliseconds since onCreate only for result 1; results 2 and 3
                // report 0.
                monitorHandler.setData(key, "fs_time", renderResult == 1
                    ? System.currentTimeMillis() - mStartTimestamp : 0L);
                monitorHandler.setData(key, "render_result", renderResult);
                monitorHandler.commitData(key);
            }
        }
    }

}
