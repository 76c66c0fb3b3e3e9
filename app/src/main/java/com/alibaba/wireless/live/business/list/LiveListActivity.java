/*
 * Shows a tabbed list of pages whose tab bar, colours and backgrounds come from a LiveListTabData
 * configuration. onCreate reads the launch URL first, then loads the configuration from a local
 * cache and from a network request. Whichever arrives first builds the views. The network reply
 * always refreshes the cache for the next launch. Once built, the pager asks attached
 * preload-capable fragments to warm up pages as the user drags, and each tab with a positive dsId
 * gets its own badge-count request. Selecting a tab restyles the header and status bar from that
 * tab's entry.
 */
package com.alibaba.wireless.live.business.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.bundle.tabpreload.IPreloadFragment;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.live.business.list.mtop.LiveListTabData;
import com.alibaba.wireless.live.business.list.tab.LiveListPagerAdapter;
import com.alibaba.wireless.live.business.list.tab.LiveListTabLayout;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.util.ColorUtil;
import com.alibaba.wireless.livecore.component.livebanner.LiveBannerManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.video.AliLiveVideoManagerDX3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The views are built once per onCreate: from the cached configuration when one exists, otherwise
 * from the network reply or a default instance. The renderFromCache flag decides which path builds
 * them.
 */
@Deprecated
public class LiveListActivity extends AlibabaBaseLibActivity {

    private ViewPager viewPager;

    private LiveListTabLayout tabLayout;

    private ViewGroup tabTitleBar;

    public LiveListTabData mLiveListTabData;

    private LiveListPagerAdapter adapter;

    private ImageView mButtonExit;

    /**
     * This is updated by the page change listener. triggerPreload does nothing unless this equals
     * SCROLL_STATE_DRAGGING.
     */
    private int mPageScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * A page counts as visible once the pager offset is at least this much. At offset 0.3, for
     * example, both the current page and the next page qualify.
     */
    private final float mSwiperThreshold = 0.001f;

    /**
     * These are the page indexes already passed to preload. The list only grows and never receives
     * duplicates, so each page is preloaded at most once per activity instance.
     */
    private final List<Integer> mHasPreloaded = new ArrayList<>();

    /**
     * This is the raw "URL" extra. It supplies the tabId query parameter for tab selection and is
     * passed to the tab info request.
     */
    public String urlFromIntent;

    /**
     * This is static, so all instances share it. Every cache or network load overwrites it.
     */
    public static boolean isNewUser = false;

    public boolean paramTransmisson = false;

    private ViewGroup mSearchArea;

    /**
     * This is true when the cached configuration has already built the views. The network reply
     * then only refreshes the cache.
     */
    private boolean renderFromCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_activity_list);

        setBackground(Color.WHITE);
        // Light status bar, transparent status bar colour (0), and content laid out beneath the
        // status bar.
        fullScreen(this, false, 0);

        // This must run before the fetch, because both the request and getSelectedTabIndex read
        // urlFromIntent.
        initArgs(getIntent());

        // fetchLiveListTabDataFromCache overwrites this straight away, depending on whether a
        // cache entry exists.
        renderFromCache = true;
        fetchLiveListTabData();

        DataTrack.getInstance().pageSkip(this);
    }

    /**
     * On Lollipop and later, this sets the light-status-bar flag (clears it when isDarkBg is true,
     * so the icons turn light). It also lets the layout extend under the status bar and paints the
     * bar with the given colour. Older versions are left untouched.
     */
    private void fullScreen(Activity activity, boolean isDarkBg, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (isDarkBg) {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(vis);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only urlFromIntent is refreshed here. No new fetch is made.
        initArgs(intent);
    }

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    /**
     * Builds the tab bar and pager from mLiveListTabData, which must already be set. It is called
     * synchronously from the cache path or from a Runnable posted by the network callback.
     */
    public void initView() {
        tabTitleBar = (ViewGroup) findViewById(R.id.tab_title_bar);
        tabLayout = (LiveListTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // If the layout lacks any of these views, nothing is built and no listeners are attached.
        if (viewPager == null || tabLayout == null || tabTitleBar == null) {
            return;
        }

        // 在viewpager设置adapter之前完成初始化tab的工作
        initTabLayout();

        // 初始化搜索顶部区域
        initSearchArea();

        adapter = new LiveListPagerAdapter(this, getSupportFragmentManager());
        adapter.setTabDOList(mLiveListTabData.tabs);
        adapter.setFromPage(true);

        // 在setAdapter之前通过反射预先设置ViewPager的当前页
        try {
            // Setting the current item before setAdapter means the first pages populated are those
            // around the chosen tab rather than tab 0.
            AliReflect.fieldSet(ViewPager.class, viewPager, "mCurItem",
                    Integer.valueOf(getSelectedTabIndex(mLiveListTabData)));
        } catch (NullPointerException e) {
            e.printStackTrace();
            ToastUtil.showToast("网络错误, 请检查网络");
        }
        viewPager.setAdapter(adapter);
        // Two pages on each side of the current one stay alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Called again after setupWithViewPager so the tab bar and the pager agree on the
        // selection.
        viewPager.setCurrentItem(getSelectedTabIndex(mLiveListTabData));

        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        // Scroll callbacks record the drag state and drive triggerPreload.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                triggerPreload(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mPageScrollState = state;
            }
        });

        // Badge requests are sent only after the tabs exist, since each reply addresses its tab by
        // index.
        initTabLayoutRedDotInfo();
    }

    /**
     * 初始化搜索框
     */
    private void initSearchArea() {
        mSearchArea = (ViewGroup) findViewById(R.id.search_area);
        if (null != mSearchArea) {
            mSearchArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the search input page in its live-search scene with a placeholder
                    // hint.
                    Nav.from(getApplicationContext()).to(Uri.parse("http://search.m"
                            + ".marketplace.example/input/index.htm?__useNewAkSearch__=true&searchScene=search_input_live&placeholder=试试搜主播/商品/房间号"));
                    UTLog.pageButtonClick("Live_LiveListRoomNumClick");
                }
            });
        }
    }

    private void initArgs(Intent intent) {
        if (intent != null) {
            // 从url中取出参数指定的要展示的tab ID
            urlFromIntent = intent.getStringExtra("URL");

            // 保证Intent中的Url和现在的urlFromIntent保持一致
            getIntent().putExtra("URL", urlFromIntent);
        }
    }

    /**
     * Paints the whole window background with a colour. It is used at startup and for the
     * configured page colour.
     */
    private void setBackground(int color) {
        if (getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(color);
        }
    }

    /**
     * Drawable variant, used when a downloaded page background image arrives.
     */
    private void setBackground(Drawable drawable) {
        if (getWindow() != null) {
            getWindow().getDecorView().setBackground(drawable);
        }
    }

    /**
     * The cache read is synchronous and may build the views immediately. The network request
     * follows and lands in a callback.
     */
    private void fetchLiveListTabData() {
        fetchLiveListTabDataFromCache();
        fetchLiveListTabDataFromNet();
    }

    private void fetchLiveListTabDataFromCache() {
        // The key "LiveListTabInfo" is the same one the network callback writes with putCache.
        LiveListTabData cache = (LiveListTabData) BackupStore.getInstance()
                .getCache("LiveListTabInfo");
        if (cache == null) {
            renderFromCache = false;
            return;
        }
        renderFromCache = true;
        mLiveListTabData = cache;
        isNewUser = cache.isNewUser;
        // The views are built here, still inside onCreate.
        initView();
    }

    private void fetchLiveListTabDataFromNet() {
        LiveBusiness.getLiveListTabInfo(urlFromIntent, new NetDataListener() {

            @Override
            public void onProgress(String name, int data1, int data2) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Transport success, API success and an MtopResponseData payload are all required.
                // Otherwise control falls through to the default-data path below.
                if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.data instanceof MtopResponseData) {
                    MtopResponseData data = (MtopResponseData) netResult.data;
                    HashMap hashMap = data.getData();
                    // "success" is read as text. Boolean.parseBoolean accepts "true" in any letter
                    // case, and treats null or any other value as false.
                    if (hashMap != null && Boolean.parseBoolean((String) hashMap.get("success"))
                            && data.getModel() != null) {
                        // The model is turned back into JSON text and parsed into LiveListTabData.
                        // The cache is replaced even when the visible tabs came from the old
                        // cached copy.
                        mLiveListTabData = JSON.parseObject(data.getModel().toString(), LiveListTabData.class);
                        isNewUser = mLiveListTabData.isNewUser;
                        BackupStore.getInstance().putCache("LiveListTabInfo", mLiveListTabData);
                        // 如果有缓存，则不再重复渲染
                        if (renderFromCache) {
                            return;
                        }
                    } else if (!renderFromCache) {
                        // The request succeeded but its "success" field is not "true" or the model
                        // is missing; when nothing was rendered from the cache, a default instance
                        // is used so initView still has tabs to show.
                        mLiveListTabData = LiveListTabData.createDefaultInstance();
                    }
                }
                // Tabs already rendered from the cache are kept as they are.
                if (renderFromCache) {
                    return;
                }
                // Reached with null data when the request failed outright and nothing was cached.
                if (mLiveListTabData == null) {
                    mLiveListTabData = LiveListTabData.createDefaultInstance();
                }
                // initView runs inside a Runnable posted to Handler_, the same route the image and
                // badge callbacks use to touch views.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }
        });
    }

    /**
     * Only tabs with a positive dsId get a badge request. The loop index is captured so the reply
     * updates the matching tab.
     */
    private void initTabLayoutRedDotInfo() {
        if (mLiveListTabData != null && mLiveListTabData.tabs != null) {
            for (int i = 0; i < mLiveListTabData.tabs.size(); i++) {
                int dsId = mLiveListTabData.tabs.get(i).dsId;
                if (dsId > 0) {
                    fetchRedDotInfo(dsId, i);
                }
            }
        }
    }

    private void fetchRedDotInfo(int dsId, int tabIndex) {
        LiveBusiness.getTabRedDotInfo(dsId, new TabRedDotInfoDataListener(tabIndex));
    }

    /**
     * Example: dragging from page 2 towards page 3 at offset 0.4. The offset 0.4 meets the
     * threshold, so 3 is queued. The remainder 1 - 0.4 = 0.6 also meets it, so 2 is queued, each
     * only if not seen before. At offset exactly 0, only position qualifies.
     */
    private void triggerPreload(int position, float positionOffset) {
        boolean isScrolling = mPageScrollState == ViewPager.SCROLL_STATE_DRAGGING;
        // When both neighbouring indexes are already recorded, the fragment walk is skipped.
        boolean needPreload = !mHasPreloaded.contains(position) || !mHasPreloaded.contains(position + 1);
        if (!isScrolling || !needPreload) {
            return;
        }

        List<Integer> willPreload = new ArrayList<>();
        if (positionOffset >= mSwiperThreshold) {
            if (!mHasPreloaded.contains(position + 1)) {
                willPreload.add(position + 1);
            }
        }
        if ((1 - positionOffset) >= mSwiperThreshold) {
            if (!mHasPreloaded.contains(position)) {
                willPreload.add(position);
            }
        }

        if (willPreload.size() > 0) {
            // Indexes are recorded before dispatch, so later scroll events at the same position
            // send nothing.
            mHasPreloaded.addAll(willPreload);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null) {
                    // Every attached fragment implementing IPreloadFragment receives the same list
                    // of indexes.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof IPreloadFragment) {
                            ((IPreloadFragment) fragment).preload(willPreload);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies header, window and tab-text styling from mLiveListTabData. tabs must be non-empty,
     * because the selected tab is read by index at the end.
     */
    private void initTabLayout() {
        if (tabTitleBar == null || tabLayout == null) {
            return;
        }

        if (mLiveListTabData == null) {
            return;
        }

        // The exit button finishes the activity and logs a custom event.
        mButtonExit = (ImageView) tabTitleBar.findViewById(R.id.button_exit);
        if (mButtonExit != null) {
            mButtonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    DataTrack.getInstance().customEvent("", "amug_back");
                }
            });
        }

        ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);

        // For the header, an image takes precedence over a colour. For the page, the order is
        // image, then colour, then the bundled drawable.
        if (!TextUtils.isEmpty(mLiveListTabData.backgroundImage)) {
            // 直播列表Tab页顶部背景图片
            imageService.asynDownloadImageData(mLiveListTabData.backgroundImage,
                    new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean isRefresh) {
                            // The bytes are decoded inside the download callback. Only the view
                            // update is posted through Handler_.
                            final Drawable image = new BitmapDrawable(getApplicationContext
                                    ().getResources(),
                                    BitmapFactory.decodeByteArray(data, 0, data.length));

                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    tabTitleBar.setBackground(image);
                                }
                            });
                        }
                    });
        } else if (!TextUtils.isEmpty(mLiveListTabData.backgroundColor)) {
            // 直播列表Tab页顶部背景色
            tabTitleBar.setBackgroundColor(ColorUtil
                    .parseRGBAColor(mLiveListTabData.backgroundColor));
        }

        if (!TextUtils.isEmpty(mLiveListTabData.parentBackgroundImage)) {
            // 直播列表整体背景图片
            imageService.asynDownloadImageData(mLiveListTabData.parentBackgroundImage,
                    new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean isRefresh) {
                            final Drawable image = new BitmapDrawable(getApplicationContext()
                                    .getResources(),
                                    BitmapFactory.decodeByteArray(data, 0, data.length));

                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    setBackground(image);
                                }
                            });
                        }
                    });
        } else if (!TextUtils.isEmpty(mLiveListTabData.parentBackgroundColor)) {
            // 直播列表整体背景色
            setBackground(ColorUtil.parseRGBAColor(mLiveListTabData.parentBackgroundColor));
        } else {
            // 直播列表整体背景, 如果后台没下发
            getWindow().setBackgroundDrawableResource(R.drawable.bg_live_list_normal);
        }

        // 是否显示Tab下的indicator
        if (!mLiveListTabData.showIndicator) {
            // Hiding the indicator is done by writing zero into the shared data, so later reads of
            // indicatorHeight also see 0.
            mLiveListTabData.indicatorHeight = 0;
        }
        // 滚动条高度
        tabLayout.setSelectedTabIndicatorHeight(DisplayUtil
                .dipToPixel(mLiveListTabData.indicatorHeight));
        // tab高度
        tabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(mLiveListTabData.tabBarHeight));
        tabLayout.setTabTextBold(true);

        // 获取默认选中的Tab
        LiveListTabData.TabDO item = mLiveListTabData.tabs.get(getSelectedTabIndex
                (mLiveListTabData));
        // 默认Tab文本颜色
        tabLayout.setTabTextColors(ColorUtil.parseRGBAColor(item.titleColor), ColorUtil
                .parseRGBAColor(item.selectedTitleColor));
        // 默认Tab文本大小
        tabLayout.setTabTextSize(DisplayUtil.dipToPixel(item.titleFontSize));
    }

    /**
     * 计算tab选中位置
     * 优先级 Intent中的tab Id > 接口返回的tab列表中服务器指定选中的Tab
     */
    private int getSelectedTabIndex(LiveListTabData liveListTabData) {
        // Example: if the URL carries tabId=live, the index of the tab whose tabId is "live" is
        // returned. If none matches, 0 is returned, because the selected flags are never consulted
        // once a tabId is present. Without a tabId, the first tab with selected set wins, else 0.
        int selectedIndex = 0;
        if (liveListTabData == null || liveListTabData.tabs == null) {
            return selectedIndex;
        }

        String tabIdFromUrl = getTabIdFromUrl(urlFromIntent);
        LiveListTabData.TabDO tabDo = null;
        for (int i = 0; i < mLiveListTabData.tabs.size(); i++) {
            tabDo = mLiveListTabData.tabs.get(i);
            if (!TextUtils.isEmpty(tabIdFromUrl)) {
                if (TextUtils.equals(tabDo.tabId, tabIdFromUrl)) {
                    return i;
                }
            } else if (tabDo.selected) {
                return i;
            }
        }
        return selectedIndex;
    }

    /**
     * Keeps the pager in step with the tab bar, logs the chosen index and restyles the header for
     * that tab.
     */
    private final OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            final int index = tab.getPosition();
            viewPager.setCurrentItem(index);

            Map<String, String> extras = new HashMap<String, String>();
            extras.put("index", index + "");
            DataTrack.getInstance().viewClick("", "live_list_tab_Selected", extras);

            if (mLiveListTabData == null) {
                return;
            }
            // The adapter is null until initView has run.
            if (viewPager.getAdapter() == null) {
                return;
            }
            LiveListTabData.TabDO tabDo = mLiveListTabData.tabs.get(index);
            String title = (String) viewPager.getAdapter().getPageTitle(index);
            // Restyling happens only when the adapter's page title matches the data's title at the
            // same index.
            if (TextUtils.equals(tabDo.title, title)) {
                // The "shortvideo" tab gets a black header, a white exit icon and light status bar
                // icons on black. Other tabs restore the configured header colour and the light
                // status bar.
                if (TextUtils.equals("shortvideo", tabDo.tabId)) {
                    if (mButtonExit != null) {
                        mButtonExit.setImageResource(R.drawable.exit_btn_icon_white);
                    }
                    tabTitleBar.setBackgroundColor(Color.BLACK);
                    fullScreen(LiveListActivity.this, true, Color.BLACK);
                } else {
                    if (mButtonExit != null) {
                        mButtonExit.setImageResource(R.drawable.exit_btn_icon_black);
                    }
                    tabTitleBar.setBackgroundColor(ColorUtil
                            .parseRGBAColor(mLiveListTabData.backgroundColor));
                    fullScreen(LiveListActivity.this, false, 0);
                }

                // 选中文字颜色
                tabLayout.setTabTextColors(ColorUtil.parseRGBAColor(tabDo.titleColor), ColorUtil
                        .parseRGBAColor(tabDo.selectedTitleColor));
                // 显示滚动条才设置滚动条颜色
                if (mLiveListTabData.showIndicator) {
                    // 滚动条颜色
                    tabLayout.setSelectedTabIndicatorColor(ColorUtil
                            .parseRGBAColor(tabDo.selectedIndicatorColor));
                }

                // 清除红点
                if (tabDo.dsId > 0) {
                    // Only tabs with a positive dsId ever had a badge fetched, so only those are
                    // reset and reported through updateTabRedPoint.
                    tabLayout.setNum(index, -1, false);
                    LiveBusiness.updateTabRedPoint();
                }
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {

        }

        @Override
        public void onTabReselected(Tab tab) {

        }

        @Override
        public void onTabClicked(Tab tab) {

        }
    };


    /**
     * One instance exists per badge request. It carries the tab index the reply belongs to.
     */
    private class TabRedDotInfoDataListener implements NetDataListener {
        private int tabIndex;

        public TabRedDotInfoDataListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onProgress(String name, int data1, int data2) {

        }

        @Override
        public void onDataArrive(NetResult netResult) {
            if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.data instanceof MtopResponseData) {
                MtopResponseData data = (MtopResponseData) netResult.data;
                // Only a String model is used. It is parsed as a whole number, and a non-numeric
                // string makes Integer.parseInt throw NumberFormatException inside this callback.
                if (data.getModel() instanceof String) {
                    final int num = Integer.parseInt((String) data.getModel());
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.setNum(tabIndex, num, false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the decoded tabId query parameter. It returns null for an empty URL or when the
     * parameter is absent. A URL whose query is tabId=live yields "live".
     */
    private String getTabIdFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url).getQueryParameter("tabId");
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared banner and video manager instances when the list closes.
        LiveBannerManager.getInstance().destory();
        AliLiveVideoManagerDX3.getInstance().destroy();
    }

}
