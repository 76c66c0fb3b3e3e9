/*
 * Sets up a recommendation tab strip and its pager inside a Cybertron tab component: it supplies
 * the adapter and page fragments, styles each tab's subtitle from per-tab fields, and sizes the
 * pager to the parent's height minus the tab bar. setRocComponent registers the instance on the
 * page event bus, and both refresh events set isPull2Refresh, which the next onDataChange consumes
 * and clears. Two private prefetch helpers request the first tab's layout protocol and the first
 * page of list data. The list data callback posts its work through Handler_ and re-runs
 * onDataChange if a refresh is still pending. Every method except the constructor first asks the
 * instrumentation hook whether it takes over the call.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 猜你喜欢Tab组件
 */
public class RecTabComponentV2 extends CTTabBaseComponent<CTTabListDO> {
    /**
     * Instrumentation hook checked at the top of each method with a per-method string id; when
     * InstrumentAPI.support returns true, the arguments go to surgeon$dispatch and the body below
     * is skipped or its result replaced.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fallback used by getSceneNameFromUrl when the url is empty, cannot be parsed, or has no
     * non-empty sceneName query parameter.
     */
    private static final String DEFAULT_SCENE_NAME = "v8home_guess";
    /**
     * Static, so every instance shares it; onTabStateChange writes the index of the most recently
     * selected tab here.
     */
    public static int currentPageTab = 0;
    private static boolean hasDonePrefetch;
    /**
     * Set by either onEvent handler and cleared by the next onDataChange; the prefetch callback
     * also reads it to decide whether to call onDataChange again.
     */
    private boolean isPull2Refresh;
    // 首页数据预取是否完成
    private boolean isPrefetchFinish;

    private int searchBarHeight = DisplayUtil.dipToPixel(48);
    /**
     * Converted to pixels once at construction; onDataChange uses it both as the tab layout height
     * and as the amount subtracted from the parent's height for the pager.
     */
    private int tabBarHeight = DisplayUtil.dipToPixel(50);
    private int statusbarHeight = 0;

    /**
     * Null until setupEventBus finds a page context; it is then the bus this instance is
     * registered on.
     */
    protected EventBus mEventBus;

    public RecTabComponentV2(Context context) {
        super(context);
        // Only notched devices read the real status bar height; on all others the field stays 0.
        if (NotchUtils.hasNotch(mContext)) {
            statusbarHeight = DisplayUtil.getStatusBarHeight();
        }
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class<CTTabListDO>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return CTTabListDO.class;
    }

    @Override
    protected int getTabResID() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return R.layout.rec_tab_item_layout;
    }

    @Override
    protected void onDataChange() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The divider and zero tab padding are reapplied on every data change, before the base
        // class rebuilds the tabs.
        setDivider();
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);

        // Both branches call the base onDataChange and apply the same sizing; the refresh branch
        // also clears the pending-refresh flag, so a prefetch callback arriving later will not
        // call onDataChange again, and resets isPrefetchFinish.
        if (isPull2Refresh) {
            isPull2Refresh = false;
            isPrefetchFinish = false;
            super.onDataChange();
            // The pager's params are read after the base rebuild. For example, with a parent view
            // 1920 px tall and tabBarHeight 150 px (50 dp at density 3), the pager height becomes
            // 1770 px.
            ViewGroup.LayoutParams viewPagerLP = mViewPager.getLayoutParams();

            mTabLayout.setSelectedTabIndicatorHeight(0);
            // 设置高度为50dp
            mTabLayout.setTabLayoutHeight(tabBarHeight);
            // When the parent or its view is null, the pager keeps its previous height.
            if (mParent != null && mParent.getView() != null) {
                // Pager高度占全屏
                viewPagerLP.height = mParent.getView().getHeight() - tabBarHeight;
            }
        } else {
            super.onDataChange();
            ViewGroup.LayoutParams viewPagerLP = mViewPager.getLayoutParams();

            mTabLayout.setSelectedTabIndicatorHeight(0);
            // 设置高度为50dp
            mTabLayout.setTabLayoutHeight(tabBarHeight);
            if (mParent != null && mParent.getView() != null) {
                // Pager高度占全屏
                viewPagerLP.height = mParent.getView().getHeight() - tabBarHeight;
            }

        }
        // The pager keeps four pages alive on each side of the current one instead of recreating
        // them.
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void setRocComponent(RocComponent component) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, component});
            return;
        }
        // setupEventBus reads mRocComponent, so it runs only after the base setter.
        super.setRocComponent(component);
        setupEventBus();
    }

    @Override
    public void onAttached() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onAttached();
        DataTrack.getInstance().customEvent("RecTabAttached");
    }

    private void setupEventBus() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Without a component or component context nothing is registered; the isRegistered check
        // stops a repeated setRocComponent call from registering the same instance twice.
        if (mRocComponent != null
                && mRocComponent.getComponentContext() != null) {

            mEventBus = mRocComponent.getComponentContext().getPageContext().getEventBus();
            if (mEventBus != null && !mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
    }

    /**
     * Runs on the main thread; only the REFRESH action marks a refresh as pending, and every other
     * action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, event});
            return;
        }
        switch (event.getAction()) {
            case REFRESH:
                isPull2Refresh = true;
                break;
        }
    }

    /**
     * RefreshEvent carries no data; receiving one on the page bus marks a refresh as pending in
     * the same way as a drag-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, event});
            return;
        }
        isPull2Refresh = true;
    }

    @Override
    protected ViewPagerAdapter getAdapter(FragmentManager fm) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (ViewPagerAdapter) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, fm});
        }
        return new GuessPagerAdapter(fm);
    }

    // ================================ View Pager 控制区域 ===================================

    @Override
    public CybertronFragment getCybertronFragment() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (CybertronFragment) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        // Each call returns a new RecommendFragment instance.
        return RecommendFragment.newInstance();
    }

    @Override
    public void onDataLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onDataLoaded();
    }

    @Override
    protected void setCustomTabView(View tabView, int position, boolean isSelected) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, tabView, position, isSelected});
            return;
        }
        // The base class styles the tab first, and then the width and subtitle settings below
        // override it.
        super.setCustomTabView(tabView, position, isSelected);
        // 这里固定宽度分配，以最多4个计算
        if (tabView != null && tabView.getLayoutParams() != null) {
            // Width is the screen width divided by the tab count, capped at four. With a 1080 px
            // screen, 3 tabs get 360 px each, while 6 tabs get 270 px each, so the strip is wider
            // than the screen.
            int size = Math.min(mData.tabs.size(), 4);
            int width = DisplayUtil.getScreenWidth() / size;
            tabView.getLayoutParams().width = width;
        }
        CTTabDO tabDO = mData.tabs.get(position);
        TextView subTitleView = (TextView) (tabView.findViewById(R.id.tab_subTitle));
        int colorInt;
        // Selected and unselected states read separate fields; a blank color falls back to grey
        // #888888 and a size of 0 falls back to 11.
        String colorStr = isSelected ? tabDO.selectedSubTitleColor : tabDO.subTitleColor;
        if (TextUtils.isEmpty(colorStr)) {
            colorStr = "#888888";
        }
        int fontSize = isSelected ? tabDO.selectedSubTitleFontSize : tabDO.subTitleFontSize;
        if (fontSize == 0) {
            fontSize = 11;
        }
        String fontTheme = isSelected ? tabDO.selectedSubTitleFontTheme : tabDO.subTitleFontTheme;
        // Only the exact string "bold" gives a bold typeface; null or any other value gives
        // normal.
        boolean isBold = TextUtils.equals("bold", fontTheme);
        subTitleView.setText(tabDO.subTitle);
        // TextView.setTextSize with a single number uses scaled sp units.
        subTitleView.setTextSize(fontSize);
        subTitleView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);

        // Only when the app's package name equals this string does the subtitle background change:
        // selected tabs get the drawable, and unselected ones are cleared to transparent (color
        // 0).
        if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
            FrameLayout background = (FrameLayout) tabView.findViewById(R.id.tab_subTitle_bg);
            // 获取选中态背景
            if (isSelected) {
                background.setBackgroundResource(R.drawable.shape_mro_recommend_tab_subtitle_bg);
            } else {
                background.setBackgroundColor(0);
            }
        }

        // Color.parseColor throws on an unrecognised string; the text color is then left as it
        // was, while text, size and typeface are already applied.
        try {
            colorInt = Color.parseColor(colorStr);
            subTitleView.setTextColor(colorInt);
        } catch (Exception ignored) {
        }
    }



    @Override
    protected void onTabStateChange(int tabIndex, boolean isSelected) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, tabIndex, isSelected});
            return;
        }
        // Only selection is tracked. The index is always reported, but title, type and url are
        // added only when tabIndex is inside the tab list.
        if (isSelected) {
            // 这里有可能被重复调用.
            Map<String, String> extra = new HashMap();
            extra.put("index", "" + tabIndex);
            if (mData != null && mData.tabs != null && mData.tabs.size() > tabIndex) {
                extra.put("title", mData.tabs.get(tabIndex).title);
                extra.put("type", mData.tabs.get(tabIndex).type);
                extra.put("itemUrl", mData.tabs.get(tabIndex).url);
            }
            // Sends a click event named GuessTab with the extras, then records the index in the
            // shared static field.
            DataTrack.getInstance().viewClick("", "GuessTab", extra);
            // 记录下当前Tab页
            RecTabComponentV2.currentPageTab = tabIndex;
        }
    }

    /**
     * 当组件处于Top时回调
     */
    public void onTabStick(int unreadCount) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, unreadCount});
            return;
        }
        // The tab bar background becomes tabTopColor, or white when that is blank; an unparsable
        // color leaves the current background in place.
        if (mTabLayout != null) {
            String colorStr = "#FFFFFF";
            if (mData != null && !TextUtils.isEmpty(mData.tabTopColor)) {
                colorStr = mData.tabTopColor;
            }
            try {
                int colorInt = Color.parseColor(colorStr);
                mTabLayout.setBackgroundColor(colorInt);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 当组件离开Top时回调
     */
    public void onTabUnStick(int unreadCount) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, unreadCount});
            return;
        }
        // Restores the background to the data's backgroundColor, or #F3F3F3 when blank; as in
        // onTabStick, a bad color string leaves the background unchanged.
        if (mTabLayout != null) {
            String colorStr = "#F3F3F3";
            if (mData != null && !TextUtils.isEmpty(mData.backgroundColor)) {
                colorStr = mData.backgroundColor;
            }
            try {
                int colorInt = Color.parseColor(colorStr);
                mTabLayout.setBackgroundColor(colorInt);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 预取第一个Tab的Layout Protocol，当前未被调用.
     */
    private void prefetchLayoutProtocol() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // With no data or no tabs, no request is made.
        if (mData == null || mData.tabs == null || mData.tabs.isEmpty()) {
            return;
        }
        // 预取第一个Tab的Layout Protocol
        String url = mData.tabs.get(0).url;
        // The scene name is computed before the url check, but an empty url returns before it is
        // used.
        String sceneName = getSceneNameFromUrl(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The request uses the first tab's url, its scene name, a grid layout type and forceFresh;
        // the three listener methods contain only the hook check.
        GuessLayoutProtocolRepertory protocolRepertory = new GuessLayoutProtocolRepertory();
        protocolRepertory.setUrl(url);
        HashMap<String, String> options = new HashMap<>();
        options.put("sceneName", sceneName);
        options.put("pageLayoutType", "grid");
        options.put("URL", url);
        protocolRepertory.setOptions(options);
        protocolRepertory.setForceFresh(true);
        protocolRepertory.submitRequest(new ILayoutProtocolListener() {
            // The anonymous listener has its own hook flag, so its ids start again at "1".
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onRequestStart() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
            }

            @Override
            public void onRequestSuccess(LayoutProtocolDO layoutProtocolDO) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, layoutProtocolDO});
                }
            }

            @Override
            public void onRequestFail() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                }
            }
        });
    }

    private void prefetchListComponentData(final CTComponentDO componentDO) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, componentDO});
            return;
        }
        JSONObject dataBinding = componentDO.getDataBinding();
        Map<String, String> pageOptions = null;
        if (mComponentContext != null
                && mComponentContext.getPageContext() != null) {
            // The page's option map is used when a page context exists; otherwise a new empty map
            // receives extraParam.
            pageOptions = mComponentContext.getPageContext().getOption();
        }
        if (pageOptions == null) {
            pageOptions = new HashMap<>();
        }
        // extraParam is a JSON string with three entries: the last search word, the member id, and
        // the debug setting as "true" or "false".
        Map<String, Object> extraParamMap = new HashMap<>();
        extraParamMap.put("lastSearchWord", getLastSearchKey());
        extraParamMap.put("memberId", LoginStorage.getInstance().getMemberId());
        extraParamMap.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));
        pageOptions.put("extraParam", JSON.toJSONString(extraParamMap));
        // The request is built from the component's dataBinding plus the page options; pageIndex 1
        // asks for the first page, and the response is parsed as ListResponseData.
        MtopApi mtopApi = MtopApiBuilder.build(dataBinding, pageOptions);
        // 第一页数据
        mtopApi.put("pageIndex", 1);
        mtopApi.responseClass = ListResponseData.class;
        GuessFirstPageRepertory.getInstance().getGuessFirstPageData(mtopApi, new GuessFirstPageRepertory.Callback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(String data) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
                    return;
                }
                // The result is applied inside a Runnable posted through Handler_, so the flag,
                // the component data and any onDataChange call happen there rather than on the
                // callback's thread.
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // 说明已经初始化完成了
                        isPrefetchFinish = true;
                        componentDO.setComponentData(data);
                        // 下拉刷新中且Host与数据都在时，手动刷新
                        if (isPull2Refresh) {
                            if (mHost != null && mData != null) {
                                onDataChange();
                            }
                        }
                    }
                });
            }

        });
    }

    protected String getSceneNameFromUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, url});
        }
        // For a url whose query contains sceneName=abc, the result is "abc". A missing or empty
        // parameter, or a parse exception, keeps the default.
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_SCENE_NAME;
        }
        String sceneName = DEFAULT_SCENE_NAME;
        try {
            Uri uri = Uri.parse(url);
            String tmp = uri.getQueryParameter("sceneName");
            if (!TextUtils.isEmpty(tmp)) {
                sceneName = tmp;
            }
        } catch (Exception ignored) {
        }
        return sceneName;
    }

    // 取最近一次的搜索词
    private static String getLastSearchKey() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[0]);
        }
        // Returns "" when nothing is stored. The stored string is split on the separator and the
        // last piece is treated as the newest: "shoes_88_99_00_bags" gives "bags". A string made
        // only of separators splits to no pieces and also gives "".
        String searchKey = "";
        SharedPreferences mSPref = AppUtil.getApplication().getSharedPreferences("KEY_STR_SHARE_SEARCH_WORD",
                Context.MODE_PRIVATE);
        String word = mSPref.getString("KEY_STR_SHARE_SEARCH_WORD_0", "");
        if (word.length() > 0) {
            String[] strArray = word.split("_88_99_00_");
            int len = strArray.length;
            if (len > 0) {
                // 取最新的
                searchKey = strArray[len - 1];
            }
        }
        return searchKey;
    }

    /**
     * Marker event with no fields; posting it on the page bus makes this component treat its next
     * data change as a refresh.
     */
    public static class RefreshEvent {

    }
}
