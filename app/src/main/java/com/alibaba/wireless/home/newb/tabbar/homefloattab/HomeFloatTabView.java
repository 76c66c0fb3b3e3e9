/*
 * Shows a horizontal tab strip that sits above a ViewPager2. It is built from a RecyclerView of
 * HaoHuoTabItem tabs, a sticky header copy of one tab, a sliding indicator bar and a "more" button
 * that opens a HaoHuoTabsPop list of the same tabs. bindData fills the shared models list and the
 * adapter, and bindViewPager2 links page changes back to tab selection and indicator movement.
 * setSubPageTabbarThemeBean and updateTabPinnedStyle choose the colours and images. A tab, header
 * or pop click either opens the item URL when its action is "jump", or marks one item selected and
 * switches the pager page; clicks, exposures and swipes are reported with event names that depend
 * on tabType.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.service.ActionClickListener;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabsPop;
import com.alibaba.wireless.home.newb.tabbar.StackEvent;
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean;
import com.alibaba.wireless.home.newb.v2.view.V11HomeHeaderView2BV2;
import com.alibaba.wireless.home.utils.BackgroundUtils;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager;
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem;
import com.alibaba.wireless.home.v9.widgetNode.DXNoScrollerRecyclerView;
import com.alibaba.wireless.home.widget.CenterLayoutManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.intf.event.IPhenixListener;

import de.greenrobot.event.EventBus;

import app.nav2.NavRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

import logging.AppLogger;

import imageloader.ImageLoader2;
import imageloader.ImageLoadRequest;

import imageevent.ImageEvent;

public class HomeFloatTabView extends FrameLayout implements OnItemExposeListener {
    /**
     * When InstrumentAPI.support reports a handler for a method's id string, each method that
     * checks this field passes its arguments to the handler, returns the handler's result and
     * skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Lightest shade used as the bottom end of the default gradients, and as both ends of the flat
     * gray style used when the strip is not pinned.
     */
    public static final String DEFAULT_END_COLOR = "#F2F2F2";
    /**
     * Icon loaded into the more button at construction, and again whenever the theme gives no
     * more-icon URL.
     */
    public static final String DEFAULT_MORE_IMAGE_URL = "https://images.example/imgextra/more-icon.png";
    public static final String DEFAULT_START_COLOR = "#FFFFFF";
    public static final String TAG = "HomeFloatTabView";
    private HomeFloatTabAdapter adapter;
    private HomeFloatHeaderView headerView;
    private FrameLayout indicator;
    /**
     * True while the pager is dragging or settling and false once it is idle; while it is true,
     * tab-list scrolls leave the indicator to onPageScrolled.
     */
    private boolean isScrolling;
    /**
     * Set when the pager is dragged and cleared by any tab, header or pop item click, so
     * onPageSelected sends a click event only for pages reached by swiping.
     */
    private boolean isUserDragging;
    private ImageView mBackground;
    private CombinedGradientView mGradientView;
    private HaoHuoTabsPop pop;
    private ImageView popIv;
    private RelativeLayout popRl;
    private View root;
    private DXNoScrollerRecyclerView tabRv;
    /**
     * Last non-null theme passed in; applyThemeStyle does nothing until one is set.
     */
    private SubPageTabbarThemeBean tabThemeBean;
    private ViewPager2 viewPager2;
    /**
     * Tabs shown by the strip and by the pop; bindData replaces the contents but keeps this same
     * list instance.
     */
    private ArrayList<HaoHuoTabItem> models = new ArrayList<>();
    /**
     * Starts true, so a first updateTabPinnedStyle(true) changes nothing and applies no style.
     */
    private boolean isPinnedStyle = true;
    /**
     * Holds at most one waiting layout listener per view, so a newer runAfterLayout request for
     * the same view replaces the older one.
     */
    private final Map<View, ViewTreeObserver.OnGlobalLayoutListener> pendingAfterLayoutActions = new HashMap();
    /**
     * Position of the tab that the sticky header mirrors; it stays 0 in this class.
     */
    private int headerViewIndex = 0;
    /**
     * Compared with TAB_TYPE_FOR_LEADS_TAB throughout; any other value, including the default, is
     * tracked as a channel tab.
     */
    private String tabType = "normal";
    private String TAB_TYPE_FOR_NORMAL = "normal";
    private String TAB_TYPE_FOR_LEADS_TAB = "leadsTab";

    /**
     * Every constructor ends in initView, so the child views, pop, adapter and header callback
     * exist before any public method runs.
     */
    public HomeFloatTabView(@NonNull Context context) throws Throwable {
        super(context);
        initView(context);
    }

    public HomeFloatTabView(@NonNull Context context, @Nullable AttributeSet attributeSet) throws Throwable {
        super(context, attributeSet);
        initView(context);
    }

    public HomeFloatTabView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) throws Throwable {
        super(context, attributeSet, i);
        initView(context);
    }

    public HomeFloatTabView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) throws Throwable {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void applyListGrayStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
            return;
        }
        // The unpinned style ignores the theme and paints background, header and more button with
        // a gradient whose two ends are the same light gray.
        bindNormalBg(DEFAULT_END_COLOR, DEFAULT_END_COLOR);
        bindHeaderViewNormalBg(DEFAULT_END_COLOR, DEFAULT_END_COLOR);
        bindMorBtnBgNormalBg(DEFAULT_END_COLOR, DEFAULT_END_COLOR);
    }

    private void applyTabStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        // INVISIBLE rather than GONE keeps the more button's space in the layout while it is
        // hidden.
        this.popRl.setVisibility(this.isPinnedStyle ? View.VISIBLE : View.INVISIBLE);
        if (this.isPinnedStyle) {
            applyThemeStyle();
        } else {
            applyListGrayStyle();
        }
        // A 32dp end margin keeps the pinned tab list clear of the more button; unpinned, the list
        // reaches the edge.
        if (this.tabRv.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.tabRv.getLayoutParams();
            if (this.isPinnedStyle) {
                layoutParams.setMarginEnd(DensityUtil2.dp2px(32.0f));
            } else {
                layoutParams.setMarginEnd(0);
            }
            this.tabRv.setLayoutParams(layoutParams);
        }
        // This runs last, so it overrides the VISIBLE that bindMorBtnBgNormalBg sets in either
        // style. The gradient view ends up shown only when the strip is pinned and the theme has
        // no more-button background image URL.
        this.mGradientView.setVisibility(this.isPinnedStyle && (this.tabThemeBean == null || TextUtils.isEmpty(this.tabThemeBean.getTabMoreBgImageUrl())) ? View.VISIBLE : View.INVISIBLE);
    }

    private void applyThemeStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        SubPageTabbarThemeBean subPageTabbarThemeBean = this.tabThemeBean;
        if (subPageTabbarThemeBean == null) {
            return;
        }
        // Each of the three areas (tab background, more-button background, header) prefers its
        // theme image URL. Failing that it uses the theme gradient, but only when both start and
        // end colours are set; otherwise it falls back to white over light gray. Example: a start
        // colour "#FF0000" with an empty end colour gives the white-to-gray default.
        if (!TextUtils.isEmpty(subPageTabbarThemeBean.getTabBgImageUrl())) {
            bindBgImage(subPageTabbarThemeBean.getTabBgImageUrl());
        } else if (TextUtils.isEmpty(subPageTabbarThemeBean.getTabGradienBgStartColor()) || TextUtils.isEmpty(subPageTabbarThemeBean.getTabGradienBgEndColor())) {
            bindNormalBg("#FFFFFF", DEFAULT_END_COLOR);
        } else {
            bindNormalBg(subPageTabbarThemeBean.getTabGradienBgStartColor(), subPageTabbarThemeBean.getTabGradienBgEndColor());
        }
        // The more icon always gets an image: the theme URL when it is set, otherwise the default
        // icon.
        if (!TextUtils.isEmpty(subPageTabbarThemeBean.getTabMoreImageUrl())) {
            bindPopIvImage(subPageTabbarThemeBean.getTabMoreImageUrl());
        } else {
            bindPopIvImage(DEFAULT_MORE_IMAGE_URL);
        }
        if (!TextUtils.isEmpty(subPageTabbarThemeBean.getTabMoreBgImageUrl())) {
            bindMorBtnBgImage(subPageTabbarThemeBean.getTabMoreBgImageUrl());
        } else if (TextUtils.isEmpty(subPageTabbarThemeBean.getTabGradienBgStartColor()) || TextUtils.isEmpty(subPageTabbarThemeBean.getTabGradienBgEndColor())) {
            bindMorBtnBgNormalBg("#FFFFFF", DEFAULT_END_COLOR);
        } else {
            bindMorBtnBgNormalBg(subPageTabbarThemeBean.getTabGradienBgStartColor(), subPageTabbarThemeBean.getTabGradienBgEndColor());
        }
        if (!TextUtils.isEmpty(subPageTabbarThemeBean.getTabLeftImageUrl())) {
            bindHeaderViewImage(subPageTabbarThemeBean.getTabLeftImageUrl());
        } else if (TextUtils.isEmpty(subPageTabbarThemeBean.getTabGradienBgStartColor()) || TextUtils.isEmpty(subPageTabbarThemeBean.getTabGradienBgEndColor())) {
            bindHeaderViewNormalBg("#FFFFFF", DEFAULT_END_COLOR);
        } else {
            bindHeaderViewNormalBg(subPageTabbarThemeBean.getTabGradienBgStartColor(), subPageTabbarThemeBean.getTabGradienBgEndColor());
        }
        // The indicator colour and top-white style are applied whichever background branch was
        // taken above.
        setIndicatorColor(subPageTabbarThemeBean.getTabIndicatorColor());
        setTabTopWhiteStyle(subPageTabbarThemeBean.isTopWhiteStyleForTabs());
    }

    /**
     * Walks trackInfo.uiTrackInfo.<eventKey>.args and returns that object. A null argument or any
     * missing level gives null. The tracking code passes the category position as eventKey, so
     * each position reads its own extra args.
     */
    private JSONObject getCategoryArgs(JSONObject jSONObject, String eventKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (JSONObject) surgeon.surgeon$dispatch("35", new Object[]{this, jSONObject, eventKey});
        } else if (jSONObject == null) {
            return null;
        } else {
            JSONObject uiTrack = jSONObject.getJSONObject("uiTrackInfo");
            if (uiTrack == null) {
                return null;
            }
            JSONObject eventTrack = uiTrack.getJSONObject(eventKey);
            if (eventTrack == null) {
                return null;
            }
            JSONObject eventArgs = eventTrack.getJSONObject("args");
            if (eventArgs != null) {
                return eventArgs;
            }
            return null;
        }
    }

    /**
     * Returns the "position" query parameter of the tab URL, or "" when it is absent or empty.
     * Example: a URL ending in ?position=3&x=1 gives "3", and tracking then builds an spm-cnt
     * ending in .categoryTab.3.
     */
    private String getCategoryPosition(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (String) surgeon.surgeon$dispatch("34", new Object[]{this, url});
        }
        String queryParameter = Uri.parse(url).getQueryParameter("position");
        return TextUtils.isEmpty(queryParameter) ? "" : queryParameter;
    }

    /**
     * Builds a vertical gradient with startColor at the top and endColor at the bottom;
     * BackgroundUtils parses the two colour strings.
     */
    private Drawable getNormalDrawable(String startColor, String endColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Drawable) surgeon.surgeon$dispatch("21", new Object[]{this, startColor, endColor});
        }
        return BackgroundUtils.getDrawable(GradientDrawable.Orientation.TOP_BOTTOM, startColor, endColor);
    }

    private void initHeader() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Header clicks go through onHeaderItemClicked, which finds the matching list item by
        // title and type.
        this.headerView.setCallback(item -> onHeaderItemClicked(item));
    }

    private void initPop() throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The default icon is requested before the pop exists; runAfterLayout holds the load until
        // the icon view has a size.
        bindPopIvImage(DEFAULT_MORE_IMAGE_URL);
        this.pop = new HaoHuoTabsPop(getContext());
        this.pop.setPopType(this.tabType);
        // The pop's item listener and the more button's click listener are both built with this
        // view as an argument.
        this.pop.setItemClickListener(new TabItemClickPredicate(this));
        this.popRl.setOnClickListener(new ActionClickListener(4, this));
        // The more-button exposure is reported 1.5 s after construction. A setTabType call made
        // within that window therefore decides whether it is tracked as a category event or a
        // channel event.
        this.popRl.postDelayed(() -> trackPopMoreExposed(), 1500L);
    }

    private void initRv() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The adapter starts on models; bindData later hands it the caller's list through setData.
        HomeFloatTabAdapter homeFloatTabAdapter = new HomeFloatTabAdapter(this.models);
        this.adapter = homeFloatTabAdapter;
        homeFloatTabAdapter.setItemClick((i, view) -> onTabItemClicked(i, view));
        // Orientation 0 is horizontal, with no reversed layout.
        this.tabRv.setLayoutManager(new CenterLayoutManager(getContext(), 0, false));
        this.tabRv.setAdapter(this.adapter);
        // When the remote switch is on, no views are kept in the item cache or in the pool for
        // view type 0, so tabs scrolled back into view are bound again from the data.
        if (HomeOrangeConfigManager.INSTANCE.getEnableTabRvClearCache()) {
            this.tabRv.setItemViewCacheSize(0);
            this.tabRv.getRecycledViewPool().setMaxRecycledViews(0, 0);
        }
        this.adapter.notifyDataSetChanged();
        this.headerView.notifyDataChanged();
        // Exposure of tab cells is reported back through onItemViewVisible.
        new RecyclerViewItemExposeManager(this.tabRv).setRecyclerItemExposeListener(this);
        this.tabRv.addOnScrollListener(new RecyclerView.OnScrollListener() { // from class: com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView.1
            private static transient ISurgeon $surgeonFlag;

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                    return;
                }
                // Applies the same sticky-header rule as registerHeaderView. The header copy is
                // hidden while the real header tab's left edge is at or right of the list start.
                // It is shown once that tab has scrolled off to the left or is not laid out.
                RecyclerView.LayoutManager layoutManager2 = HomeFloatTabView.this.tabRv.getLayoutManager();
                if (layoutManager2 != null) {
                    View findViewByPosition = layoutManager2.findViewByPosition(HomeFloatTabView.this.headerViewIndex);
                    if (findViewByPosition != null) {
                        if (layoutManager2.getDecoratedLeft(findViewByPosition) >= 0) {
                            if (HomeFloatTabView.this.headerView.getVisibility() == View.VISIBLE) {
                                HomeFloatTabView.this.headerView.setVisibility(View.GONE);
                            }
                        } else if (HomeFloatTabView.this.headerView.getVisibility() == View.GONE) {
                            HomeFloatTabView.this.headerView.setVisibility(View.VISIBLE);
                        }
                    } else if (HomeFloatTabView.this.headerView.getVisibility() == View.GONE) {
                        HomeFloatTabView.this.headerView.setVisibility(View.VISIBLE);
                    }
                }
                // During a pager drag or settle, onPageScrolled places the indicator. Otherwise
                // the indicator follows the list at once (mode 2).
                if (HomeFloatTabView.this.isScrolling) {
                    return;
                }
                HomeFloatTabView.this.resetIndicator(2);
            }
        });
    }

    private void initView(@NonNull Context context) throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        // Inflating into this view returns this FrameLayout itself as root, so the lookups below
        // search its new children.
        View inflate = View.inflate(context, R.layout.home_float_tab_view, this);
        this.root = inflate;
        this.indicator = (FrameLayout) inflate.findViewById(R.id.home_float_tab_indicator_fl);
        this.headerView = (HomeFloatHeaderView) this.root.findViewById(R.id.home_float_header_view);
        this.tabRv = (DXNoScrollerRecyclerView) this.root.findViewById(R.id.home_float_tab_rv);
        this.popRl = (RelativeLayout) this.root.findViewById(R.id.home_float_header_pop_rl);
        this.popIv = (ImageView) this.root.findViewById(R.id.home_float_header_pop_iv);
        this.mBackground = (ImageView) this.root.findViewById(R.id.home_float_tab_bg);
        this.mGradientView = (CombinedGradientView) this.root.findViewById(R.id.home_float_tab_gradient_view);
        // Order matters. initPop creates pop, which setTabType later needs. initRv and initHeader
        // both use headerView, which must already be found above.
        initPop();
        initRv();
        initHeader();
    }

    // Entry points for the shared callback classes of other packages.
    public static void dispatchHeaderItemClick(HomeFloatTabView homeFloatTabView, HomeFloatHeaderItem homeFloatHeaderItem) {
        homeFloatTabView.onHeaderItemClicked(homeFloatHeaderItem);
    }

    public static void dispatchBgImage(HomeFloatTabView homeFloatTabView, String str) {
        homeFloatTabView.applyBgImageNow(str);
    }

    public static void handlePopItemClick(HomeFloatTabView homeFloatTabView, int i, View view) {
        homeFloatTabView.onPopItemClicked(i, view);
    }

    public static void handlePopButtonClick(HomeFloatTabView homeFloatTabView, View view) {
        homeFloatTabView.onPopButtonClicked(view);
    }

    public static void trackPopMoreExpose(HomeFloatTabView homeFloatTabView) {
        homeFloatTabView.trackPopMoreExposed();
    }

    public static void applyHeaderViewImageLater(HomeFloatTabView homeFloatTabView, String str) {
        homeFloatTabView.applyHeaderViewImageNow(str);
    }

    public static void applyMoreButtonBgImageLater(HomeFloatTabView homeFloatTabView, String str) {
        homeFloatTabView.applyMoreButtonBgImageNow(str);
    }

    public static void dispatchPopIconImage(HomeFloatTabView homeFloatTabView, String str) {
        homeFloatTabView.applyPopIconImageNow(str);
    }

    /**
     * Loads at the background's current size. bindBgImage calls this only once runAfterLayout has
     * seen a non-zero width and height. The listener from getIPhenixListener scales the result
     * into the view.
     */
    private void applyBgImageNow(String bgImageUrl) {
        ImageLoadRequest request = ImageLoader2.instance().load(bgImageUrl);
        request.limitSize(this.mBackground.getWidth(), this.mBackground.getHeight(), this.mBackground);
        request.options.releasableDrawable = true;
        request.listener = getIPhenixListener(this.mBackground);
        request.fetch();
    }

    /**
     * Same as applyBgImageNow, targeting the sticky header; the size limit comes from the header's
     * laid-out width and height.
     */
    private void applyHeaderViewImageNow(String headerImageUrl) {
        ImageLoadRequest request = ImageLoader2.instance().load(headerImageUrl);
        request.limitSize(this.headerView.getWidth(), this.headerView.getHeight(), this.headerView);
        request.options.releasableDrawable = true;
        request.listener = getIPhenixListener(this.headerView);
        request.fetch();
    }

    /**
     * Same as applyBgImageNow, targeting the more-button container popRl.
     */
    private void applyMoreButtonBgImageNow(String moreButtonImageUrl) {
        ImageLoadRequest request = ImageLoader2.instance().load(moreButtonImageUrl);
        request.limitSize(this.popRl.getWidth(), this.popRl.getHeight(), this.popRl);
        request.options.releasableDrawable = true;
        request.listener = getIPhenixListener(this.popRl);
        request.fetch();
    }

    /**
     * Same as applyBgImageNow, targeting the more icon.
     */
    private void applyPopIconImageNow(String popIconImageUrl) {
        ImageLoadRequest request = ImageLoader2.instance().load(popIconImageUrl);
        request.limitSize(this.popIv.getWidth(), this.popIv.getHeight(), this.popIv);
        request.options.releasableDrawable = true;
        request.listener = getIPhenixListener(this.popIv);
        request.fetch();
    }

    /**
     * Only a final, non-null drawable is scaled to the view's current size; intermediate events
     * are skipped. Any exception is logged under TAG, and the method always returns true.
     */
    private static boolean scaleLoadedDrawable(View view, ImageEvent imageEvent) {
        try {
            BitmapDrawable drawable = imageEvent.drawable;
            if (drawable != null && !imageEvent.intermediate) {
                com.taobao.phenix.cache.memory.f releasable = (com.taobao.phenix.cache.memory.f) drawable;
                BackgroundUtils.scaleBitmapDrawable(view, releasable, view.getWidth(), view.getHeight());
                releasable.c();
            }
        } catch (Exception e) {
            AppLog.errorText(TAG, e.toString());
        }
        return true;
    }

    /**
     * The header holds a copy of an item rather than a position, so it is matched back to the
     * adapter list by title and type. If nothing matches, every item ends deselected and the pager
     * goes to page 0.
     */
    private void onHeaderItemClicked(HomeFloatHeaderItem homeFloatHeaderItem) {
        // Clearing the drag flag first stops the following onPageSelected from sending a second
        // click event for this change.
        this.isUserDragging = false;
        if (homeFloatHeaderItem instanceof HaoHuoTabItem) {
            HaoHuoTabItem haoHuoTabItem = (HaoHuoTabItem) homeFloatHeaderItem;
            tabClickTrack(haoHuoTabItem);
            if ("jump".equals(haoHuoTabItem.getTabAction())) {
                // For jump items, only an spm parameter already present in the URL is replaced,
                // with spmb + ".channelTab." + type. Selection and paging stay untouched.
                NavRouter.create(getContext()).navigate(replaceUri(Uri.parse(haoHuoTabItem.getUrl()), "spm", DataTrackHelper.getSpmb() + ".channelTab." + haoHuoTabItem.getType()));
                return;
            }
            HomeFloatTabAdapter homeFloatTabAdapter = this.adapter;
            if (homeFloatTabAdapter == null) {
                return;
            }
            ArrayList<HaoHuoTabItem> data = homeFloatTabAdapter.getData();
            if (data == null) {
                return;
            }
            int i = 0;
            for (int i2 = 0; i2 < data.size(); i2++) {
                HaoHuoTabItem haoHuoTabItem2 = data.get(i2);
                if (haoHuoTabItem2.getTitle().equals(haoHuoTabItem.getTitle()) && haoHuoTabItem2.getType().equals(haoHuoTabItem.getType())) {
                    data.get(i2).setSelect(true);
                    i = i2;
                } else {
                    data.get(i2).setSelect(false);
                }
            }
            this.adapter.notifyDataSetChanged();
            this.headerView.notifyDataChanged();
            this.viewPager2.setCurrentItem(i);
        }
    }

    private void onPopButtonClicked(View view) {
        // Subscribers get a StackEvent carrying this view's id before the pop opens.
        StackEvent stackEvent = new StackEvent();
        stackEvent.id = getId();
        EventBus.getDefault().post(stackEvent);
        // The pop is refilled from models each time it opens. Its item indexes therefore follow
        // the same order as the adapter list that onPopItemClicked indexes.
        this.pop.setData(this.models);
        int popDistanceFromTop = getPopDistanceFromTop();
        this.pop.setMarginTop(popDistanceFromTop);
        this.pop.showAsDropDown(this.root);
        HashMap hashMap = new HashMap();
        hashMap.put("arg1_none_prefix", "true");
        // Leads tabs report a category "more" click; every other tab type reports a channel one.
        if (this.tabType.equals(this.TAB_TYPE_FOR_LEADS_TAB)) {
            hashMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.more");
            UTLog.pageButtonClickExt("home_newb_page_categoryTab_more", hashMap);
            return;
        }
        hashMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".channelTab.more");
        UTLog.pageButtonClickExt("home_newb_page_channelTab_more", hashMap);
    }

    /**
     * Uses i directly as the adapter position, relying on the pop showing models in adapter order.
     */
    private void onPopItemClicked(int i, View view) {
        Object tag = view.getTag();
        if (tag instanceof HaoHuoTabItem) {
            this.isUserDragging = false;
            HaoHuoTabItem haoHuoTabItem = (HaoHuoTabItem) tag;
            tabPopClickTrack(haoHuoTabItem);
            if ("jump".equals(haoHuoTabItem.getTabAction())) {
                // Pop clicks put channelPop in the spm and tab clicks put channelTab, whatever the
                // tab type.
                NavRouter.create(getContext()).navigate(replaceUri(Uri.parse(haoHuoTabItem.getUrl()), "spm", DataTrackHelper.getSpmb() + ".channelPop." + haoHuoTabItem.getType()));
                return;
            }
            HomeFloatTabAdapter homeFloatTabAdapter = this.adapter;
            if (homeFloatTabAdapter == null) {
                return;
            }
            ArrayList<HaoHuoTabItem> data = homeFloatTabAdapter.getData();
            if (data == null) {
                return;
            }
            for (int i2 = 0; i2 < data.size(); i2++) {
                data.get(i2).setSelect(i2 == i);
            }
            this.adapter.notifyDataSetChanged();
            this.headerView.notifyDataChanged();
            this.viewPager2.setCurrentItem(i);
        }
    }

    /**
     * The clicked cell's tag holds its item; clicks whose tag is not a HaoHuoTabItem are ignored.
     * Every select flag is set from the clicked position, list and header are refreshed, and then
     * the pager moves. onPageSelected then sets the flags again and scrolls the list to the tab.
     */
    private void onTabItemClicked(int i, View view) {
        Object tag = view.getTag();
        if (tag instanceof HaoHuoTabItem) {
            this.isUserDragging = false;
            HaoHuoTabItem haoHuoTabItem = (HaoHuoTabItem) tag;
            tabClickTrack(haoHuoTabItem);
            if ("jump".equals(haoHuoTabItem.getTabAction())) {
                NavRouter.create(getContext()).navigate(replaceUri(Uri.parse(haoHuoTabItem.getUrl()), "spm", DataTrackHelper.getSpmb() + ".channelTab." + haoHuoTabItem.getType()));
                return;
            }
            HomeFloatTabAdapter homeFloatTabAdapter = this.adapter;
            if (homeFloatTabAdapter == null) {
                return;
            }
            ArrayList<HaoHuoTabItem> data = homeFloatTabAdapter.getData();
            if (data == null) {
                return;
            }
            for (int i2 = 0; i2 < data.size(); i2++) {
                data.get(i2).setSelect(i2 == i);
            }
            this.adapter.notifyDataSetChanged();
            this.headerView.notifyDataChanged();
            this.viewPager2.setCurrentItem(i);
        }
    }

    /**
     * Reads the item at headerViewIndex, so models must not be empty. Without a layout manager the
     * sticky header stays hidden.
     */
    private void registerHeaderView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        RecyclerView.LayoutManager layoutManager = this.tabRv.getLayoutManager();
        if (layoutManager == null) {
            this.headerView.setVisibility(View.GONE);
            return;
        }
        View findViewByPosition = layoutManager.findViewByPosition(this.headerViewIndex);
        this.headerView.setItem(this.models.get(this.headerViewIndex));
        this.headerView.notifyDataChanged();
        // A header tab that is not laid out counts as scrolled away, so the sticky copy shows.
        if (findViewByPosition == null) {
            this.headerView.setVisibility(View.VISIBLE);
        } else if (layoutManager.getDecoratedLeft(findViewByPosition) >= 0) {
            this.headerView.setVisibility(View.GONE);
        } else {
            this.headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This rebuilds the query, replacing only the value of key replacedKey and keeping the others in
     * order. If replacedKey is absent, nothing is added. A key repeated in the input keeps only its first
     * value, because getQueryParameter returns one value.
     */
    private Uri replaceUri(Uri uri, String replacedKey, String newValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (Uri) surgeon.surgeon$dispatch("36", new Object[]{this, uri, replacedKey, newValue});
        } else if (uri == null) {
            // A null URI gives null.
            return null;
        } else {
            Uri.Builder buildUpon = uri.buildUpon();
            buildUpon.clearQuery();
            for (String paramName : uri.getQueryParameterNames()) {
                if (paramName.equals(replacedKey)) {
                    buildUpon.appendQueryParameter(paramName, newValue);
                } else {
                    buildUpon.appendQueryParameter(paramName, uri.getQueryParameter(paramName));
                }
            }
            return buildUpon.build();
        }
    }

    /**
     * Centres the indicator under the tab of the current pager page, as a translation from the
     * indicator's laid-out centre. Mode 0 posts the move to run after the current work, 1 animates
     * it over 100 ms and 2 jumps at once; any other value only makes the indicator visible.
     * Example: a tab spanning 200–300 with the indicator laid out at 10–30 gives 250 − 20 = 230.
     */
    private void resetIndicator(final int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(i)});
        } else if (this.tabRv != null) {
            RecyclerView.LayoutManager layoutManager = this.tabRv.getLayoutManager();
            if (layoutManager != null && this.viewPager2 != null && this.indicator != null) {
                View findViewByPosition = layoutManager.findViewByPosition(this.viewPager2.getCurrentItem());
                // If the current page's tab is not laid out, the indicator stays where it is.
                if (findViewByPosition != null) {
                    final int offset = (findViewByPosition.getLeft() + findViewByPosition.getRight()) / 2 - (this.indicator.getLeft() + this.indicator.getRight()) / 2;
                    if (this.indicator.getVisibility() != View.VISIBLE) {
                        this.indicator.setVisibility(View.VISIBLE);
                    }
                    if (i == 0) {
                        post(() -> translateIndicator(offset));
                    } else if (i == 1) {
                        this.indicator.animate().translationX(offset).setDuration(100L).start();
                    } else if (i == 2) {
                        this.indicator.setTranslationX(offset);
                    }
                }
            }
        }
    }

    /**
     * Runs runnable at once when view already has a non-zero width and height. Otherwise it waits
     * on the view's global layout events.
     */
    private void runAfterLayout(final View view, final Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, view, runnable});
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            runnable.run();
        } else {
            // A request still waiting for the same view is dropped, so only the newest runnable
            // for that view runs. Example: two bindBgImage calls before layout load only the
            // second URL.
            ViewTreeObserver.OnGlobalLayoutListener remove = this.pendingAfterLayoutActions.remove(view);
            if (remove != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(remove);
            }
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() { // from class: com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView.2
                private static transient ISurgeon $surgeonFlag;

                @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
                public void onGlobalLayout() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this});
                    } else if (view.getWidth() > 0 && view.getHeight() > 0) {
                        // The map entry is removed only while it still points at this listener, so
                        // a newer listener's entry is left in place.
                        if (HomeFloatTabView.this.pendingAfterLayoutActions.get(view) == this) {
                            HomeFloatTabView.this.pendingAfterLayoutActions.remove(view);
                        }
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        runnable.run();
                    }
                }
            };
            this.pendingAfterLayoutActions.put(view, onGlobalLayoutListener);
            view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Leads tabs send fixed events for the tuijian, dacu and aplusdacu types and a category event
     * for any other type. Every other tab type sends a channel event named after the item type.
     */
    private void tabClickTrack(HaoHuoTabItem haoHuoTabItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, haoHuoTabItem});
            return;
        }
        HashMap params = android.taobao.zenlarex.file.a_2.c("arg1_none_prefix", "true", "spm-cnt-source", "custom");
        if (this.tabType.equals(this.TAB_TYPE_FOR_LEADS_TAB)) {
            if ("tuijian".equals(haoHuoTabItem.getType())) {
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.tuijian");
                UTLog.pageButtonClickExt("home_newb_page_categoryTab_tuijian", params);
                return;
            } else if ("dacu".equals(haoHuoTabItem.getType())) {
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.dacu");
                UTLog.pageButtonClickExt("home_newb_page_categoryTab_dacu", params);
                return;
            } else if ("aplusdacu".equals(haoHuoTabItem.getType())) {
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.activityday");
                params.put("activityname", haoHuoTabItem.getTitle());
                UTLog.pageButtonClickExt("home_newb_page_categoryTab_activityday", params);
                return;
            } else {
                // Args from the item's track info are copied after position, so an args key named
                // position replaces it. spm-cnt is written last and so always wins.
                String categoryPosition = getCategoryPosition(haoHuoTabItem.getUrl());
                params.put("position", categoryPosition);
                JSONObject categoryArgs = getCategoryArgs(haoHuoTabItem.getTrackInfo(), categoryPosition);
                if (categoryArgs != null) {
                    for (String argKey : categoryArgs.keySet()) {
                        params.put(argKey, categoryArgs.getString(argKey));
                    }
                }
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab." + categoryPosition);
                UTLog.pageButtonClickExt("home_newb_page_categoryTab_category", params);
                return;
            }
        }
        // With an empty type no spm-cnt is set, and the event name ends at the channelTab_ prefix.
        if (!TextUtils.isEmpty(haoHuoTabItem.getType())) {
            params.put("spm-cnt", DataTrackHelper.getSpmb() + ".channelTab." + haoHuoTabItem.getType());
        }
        UTLog.pageButtonClickExt("home_newb_page_channelTab_" + haoHuoTabItem.getType(), params);
    }

    /**
     * Built the same way as tabClickTrack, but with categoryPop and channelPop in the spm values
     * and event names.
     */
    private void tabPopClickTrack(HaoHuoTabItem haoHuoTabItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, haoHuoTabItem});
            return;
        }
        HashMap params = android.taobao.zenlarex.file.a_2.c("arg1_none_prefix", "true", "spm-cnt-source", "custom");
        if (this.tabType.equals(this.TAB_TYPE_FOR_LEADS_TAB)) {
            if ("tuijian".equals(haoHuoTabItem.getType())) {
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop.tuijian");
                UTLog.pageButtonClickExt("home_newb_page_categoryPop_tuijian", params);
                return;
            } else if ("dacu".equals(haoHuoTabItem.getType())) {
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop.dacu");
                UTLog.pageButtonClickExt("home_newb_page_categoryPop_dacu", params);
                return;
            } else if ("aplusdacu".equals(haoHuoTabItem.getType())) {
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop.activityday");
                params.put("activityname", haoHuoTabItem.getTitle());
                UTLog.pageButtonClickExt("home_newb_page_categoryPop_activityday", params);
                return;
            } else {
                // Args from track info are copied after position and before spm-cnt, with the same
                // overwrite order as in tabClickTrack.
                String categoryPosition = getCategoryPosition(haoHuoTabItem.getUrl());
                params.put("position", categoryPosition);
                JSONObject categoryArgs = getCategoryArgs(haoHuoTabItem.getTrackInfo(), categoryPosition);
                if (categoryArgs != null) {
                    for (String categoryArgKey : categoryArgs.keySet()) {
                        params.put(categoryArgKey, categoryArgs.getString(categoryArgKey));
                    }
                }
                params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop." + categoryPosition);
                UTLog.pageButtonClickExt("home_newb_page_categoryPop_category", params);
                return;
            }
        }
        if (!TextUtils.isEmpty(haoHuoTabItem.getType())) {
            params.put("spm-cnt", DataTrackHelper.getSpmb() + ".channelPop." + haoHuoTabItem.getType());
        }
        UTLog.pageButtonClickExt("home_newb_page_channelPop_" + haoHuoTabItem.getType(), params);
    }

    /**
     * Reports exposure of the more button, named by the tabType current when it runs.
     */
    private void trackPopMoreExposed() {
        HashMap params = android.taobao.zenlarex.extra.uc.e.a("arg1_none_prefix", "true");
        if (this.tabType.equals(this.TAB_TYPE_FOR_LEADS_TAB)) {
            params.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.more");
            DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryTab_more", 0L, params);
            return;
        }
        params.put("spm-cnt", DataTrackHelper.getSpmb() + ".channelTab.more");
        DataTrack.getInstance().viewExpose(null, "home_newb_page_channelTab_more", 0L, params);
    }

    /**
     * An empty URL is ignored and the previous background stays.
     */
    public void bindBgImage(final String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
        } else {
            runAfterLayout(this.mBackground, () -> applyBgImageNow(str));
        }
    }

    /**
     * A null list is ignored. The current pager page, or page 0 before bindViewPager2, is kept
     * selected, so the new list must hold more items than that page index.
     */
    public void bindData(ArrayList<HaoHuoTabItem> arrayList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, arrayList});
        } else if (arrayList == null) {
        } else {
            this.models.clear();
            // addAll copies references, so the select flag set through models is the same one the
            // adapter's list sees.
            this.models.addAll(arrayList);
            int currentItem = this.viewPager2 == null ? 0 : this.viewPager2.getCurrentItem();
            this.models.get(currentItem).setSelect(true);
            this.adapter.setData(arrayList);
            // The list is scrolled first, then the sticky header is synced, and the indicator move
            // is posted (mode 0). This lets the list settle before the indicator is placed.
            this.tabRv.scrollToPosition(currentItem);
            registerHeaderView();
            resetIndicator(0);
        }
    }

    /**
     * An empty URL is ignored. Otherwise the load waits until the header has a size, because its
     * size bounds the request.
     */
    public void bindHeaderViewImage(final String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
        } else {
            runAfterLayout(this.headerView, () -> applyHeaderViewImageNow(str));
        }
    }

    public void bindHeaderViewNormalBg(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, str, str2});
        } else {
            // Replaces any image background previously applied to the header.
            this.headerView.setBackground(getNormalDrawable(str, str2));
        }
    }

    /**
     * The combined gradient view is hidden as soon as an image is requested, before the image
     * arrives.
     */
    public void bindMorBtnBgImage(final String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
        } else {
            this.mGradientView.setVisibility(View.INVISIBLE);
            runAfterLayout(this.popRl, () -> applyMoreButtonBgImageNow(str));
        }
    }

    /**
     * Paints the more button with the gradient and gives the same colours to the combined gradient
     * view, which it makes visible. A later line in applyTabStyle may hide it again.
     */
    public void bindMorBtnBgNormalBg(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, str, str2});
            return;
        }
        this.popRl.setBackground(getNormalDrawable(str, str2));
        this.mGradientView.setColors(str, str2);
        this.mGradientView.setVisibility(View.VISIBLE);
    }

    public void bindNormalBg(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, str, str2});
        } else {
            this.mBackground.setBackground(getNormalDrawable(str, str2));
        }
    }

    /**
     * An empty URL is ignored, leaving the current icon in place.
     */
    public void bindPopIvImage(final String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
        } else {
            runAfterLayout(this.popIv, () -> applyPopIconImageNow(str));
        }
    }

    /**
     * Stores the pager for tab clicks and for bindData. Registers a callback that tracks drag
     * state, slides the indicator during scrolls and updates selection when a page is chosen.
     */
    public void bindViewPager2(final ViewPager2 viewPager2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, viewPager2});
            return;
        }
        this.viewPager2 = viewPager2;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() { // from class: com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatTabView.3
            private static transient ISurgeon $surgeonFlag;

            @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
            public void onPageScrollStateChanged(int i) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
                    return;
                }
                super.onPageScrollStateChanged(i);
                // State 1 is dragging, 0 is idle and 2 is settling; only a drag marks the change
                // as user driven.
                if (i == 1) {
                    HomeFloatTabView.this.isUserDragging = true;
                    HomeFloatTabView.this.isScrolling = true;
                } else if (i == 0) {
                    HomeFloatTabView.this.isScrolling = false;
                } else if (i == 2) {
                    HomeFloatTabView.this.isScrolling = true;
                }
            }

            @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
            public void onPageScrolled(int i, float f, int i2) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "3")) {
                    surgeon2.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(i), Float.valueOf(f), Integer.valueOf(i2)});
                    return;
                }
                super.onPageScrolled(i, f, i2);
                if (HomeFloatTabView.this.tabRv == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = HomeFloatTabView.this.tabRv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                if (HomeFloatTabView.this.indicator == null) {
                    return;
                }
                int size = HomeFloatTabView.this.models.size();
                int nextPosition = i + 1;
                // A position past the last tab is ignored.
                if (nextPosition > size) {
                    return;
                }
                View findViewByPosition = layoutManager.findViewByPosition(i);
                // On the last page there is no next tab, so the indicator sits under that tab.
                // Example: a tab at 400–480 with the indicator laid out at 10–30 gives 440 − 20 =
                // 420.
                if (nextPosition == size) {
                    if (findViewByPosition == null) {
                        return;
                    }
                    int tabCenter = (findViewByPosition.getLeft() + findViewByPosition.getRight()) / 2;
                    int indicatorCenter = (HomeFloatTabView.this.indicator.getLeft() + HomeFloatTabView.this.indicator.getRight()) / 2;
                    HomeFloatTabView.this.indicator.setTranslationX(tabCenter - indicatorCenter);
                    return;
                }
                View nextView = layoutManager.findViewByPosition(nextPosition);
                if (findViewByPosition == null || nextView == null) {
                    return;
                }
                int tabCenter = (findViewByPosition.getLeft() + findViewByPosition.getRight()) / 2;
                int nextTabCenter = (nextView.getLeft() + nextView.getRight()) / 2;
                int indicatorCenter = (HomeFloatTabView.this.indicator.getLeft() + HomeFloatTabView.this.indicator.getRight()) / 2;
                // translationX is the gap between centres plus the share of the distance to the
                // next tab. Example: tab centre 100, next 220, indicator centre 40, f = 0.25 gives
                // 60 + 120 × 0.25 = 90. When the next tab lies to the left, the same formula
                // applies with a negative distance.
                float translationX = tabCenter - indicatorCenter
                        + (nextTabCenter - tabCenter) * f;
                AppLogger.log(HomeFloatTabView.TAG, "onPageScrolled translationX: " + translationX + " ,position: " + i);
                HomeFloatTabView.this.indicator.setTranslationX(translationX);
            }

            @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
            public void onPageSelected(int i) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "2")) {
                    surgeon2.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
                    return;
                }
                super.onPageSelected(i);
                if (HomeFloatTabView.this.adapter == null) {
                    return;
                }
                ArrayList<HaoHuoTabItem> data = HomeFloatTabView.this.adapter.getData();
                if (data == null) {
                    return;
                }
                // A page reached by swiping is reported as a tab click. Clicks have already
                // reported themselves and cleared the flag.
                if (HomeFloatTabView.this.isUserDragging && data.get(i) != null) {
                    HomeFloatTabView.this.tabClickTrack(data.get(i));
                }
                int i2 = 0;
                while (i2 < data.size()) {
                    data.get(i2).setSelect(i2 == i);
                    i2++;
                }
                HomeFloatTabView.this.adapter.notifyDataSetChanged();
                HomeFloatTabView.this.headerView.notifyDataChanged();
                AppLogger.log(HomeFloatTabView.TAG, "onPageSelected position: " + i + ",isUserDragging: " + HomeFloatTabView.this.isUserDragging);
                // Scrolls the tab list so the selected tab comes into view.
                HomeFloatTabView.this.tabRv.smoothScrollToPosition(i);
            }
        });
    }

    /**
     * Safe to call before the pop has been shown; only a non-null pop is dismissed.
     */
    public void dismissPopup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this});
            return;
        }
        HaoHuoTabsPop haoHuoTabsPop = this.pop;
        if (haoHuoTabsPop != null) {
            haoHuoTabsPop.dismiss();
        }
    }

    /**
     * Every image load in this class uses this listener. It scales the final drawable into view
     * and always reports the event as handled.
     */
    public IPhenixListener<ImageEvent> getIPhenixListener(final View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (IPhenixListener) surgeon.surgeon$dispatch("19", new Object[]{this, view});
        }
        return imageEvent -> scaleLoadedDrawable(view, imageEvent);
    }

    /**
     * Counts models, which bindData keeps in step with the adapter's list.
     */
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return ((Number) surgeon.surgeon$dispatch("38", new Object[]{this})).intValue();
        }
        ArrayList<HaoHuoTabItem> arrayList = this.models;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    /**
     * Uses the shared header height minus the status bar, so the pop opens just below the header.
     * While that height is still 0, 89dp + 44dp is used instead. Example: if those convert to 267
     * and 132 pixels with a 72-pixel status bar, the result is 327.
     */
    public int getPopDistanceFromTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Number) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        int height = V11HomeHeaderView2BV2.height;
        if (height == 0) {
            int headerHeight = DensityUtil2.dp2px(89.0f);
            return DensityUtil2.dp2px(44.0f) + headerHeight - DensityUtil2.getStatusBarHeight();
        }
        return height - DensityUtil2.getStatusBarHeight();
    }

    public String getTabType() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "33") ? (String) surgeon.surgeon$dispatch("33", new Object[]{this}) : this.tabType;
    }

    /**
     * Only dismisses the pop; the listeners registered on the list and pager stay in place.
     */
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        HaoHuoTabsPop haoHuoTabsPop = this.pop;
        if (haoHuoTabsPop != null) {
            haoHuoTabsPop.dismiss();
        }
    }

    /**
     * Each item is reported once, because its expo flag is set before tracking. Later visibility
     * events for the same item object are skipped, while new items from bindData report again.
     */
    @Override // com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener
    public void onItemViewVisible(RecyclerView recyclerView, boolean z, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, recyclerView, Boolean.valueOf(z), Integer.valueOf(i)});
            return;
        }
        ArrayList<HaoHuoTabItem> data = this.adapter.getData();
        if (data == null) {
            return;
        }
        HaoHuoTabItem haoHuoTabItem = data.get(i);
        if (haoHuoTabItem.isExpo()) {
            return;
        }
        haoHuoTabItem.setExpo(true);
        HashMap hashMap = new HashMap();
        hashMap.put("arg1_none_prefix", "true");
        if (this.tabType.equals(this.TAB_TYPE_FOR_LEADS_TAB)) {
            // Leads tabs use the same type branches as tabClickTrack, but send exposure events
            // instead of clicks.
            if ("tuijian".equals(haoHuoTabItem.getType())) {
                hashMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.tuijian");
                DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryTab_tuijian", 0L, hashMap);
            } else if ("dacu".equals(haoHuoTabItem.getType())) {
                hashMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.dacu");
                DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryTab_dacu", 0L, hashMap);
            } else if ("aplusdacu".equals(haoHuoTabItem.getType())) {
                hashMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab.activityday");
                hashMap.put("activityname", haoHuoTabItem.getTitle());
                DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryTab_activityday", 0L, hashMap);
            } else {
                String categoryPosition = getCategoryPosition(haoHuoTabItem.getUrl());
                hashMap.put("position", categoryPosition);
                // Args from track info overwrite position, and spm-cnt is written last, as in the
                // click tracking.
                JSONObject categoryArgs = getCategoryArgs(haoHuoTabItem.getTrackInfo(), categoryPosition);
                if (categoryArgs != null) {
                    for (String str : categoryArgs.keySet()) {
                        hashMap.put(str, categoryArgs.getString(str));
                    }
                }
                hashMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryTab." + categoryPosition);
                DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryTab_category", 0L, hashMap);
            }
        } else {
            // Unlike tabClickTrack, this channel branch sets spm-cnt even when the type is empty.
            hashMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".channelTab." + haoHuoTabItem.getType());
            DataTrack.getInstance().viewExpose(null, "home_newb_page_channelTab_" + haoHuoTabItem.getType(), 0L, hashMap);
        }
    }

    /**
     * headerView takes the colour string as given. popRl gets it through Color.parseColor, which
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public void setHeaderViewColor(String headerColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, headerColor});
            return;
        }
        this.headerView.setBackgroundColor(headerColor);
        this.popRl.setBackgroundColor(Color.parseColor(headerColor));
    }

    /**
     * Colours both the header's own indicator and the strip's indicator bar. The bar is a
     * rectangle (shape 0) with 2-pixel corner radius.
     */
    public void setIndicatorColor(Integer num) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, num});
            return;
        }
        this.headerView.setIndicatorColor(num);
        if (this.indicator != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setColor(num.intValue());
            float f = 2;
            gradientDrawable.setCornerRadius(f);
            this.indicator.setBackground(gradientDrawable);
        }
    }

    /**
     * A null bean is ignored and the previous theme stays. A new bean restyles at once, in pinned
     * or gray mode.
     */
    public void setSubPageTabbarThemeBean(SubPageTabbarThemeBean subPageTabbarThemeBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, subPageTabbarThemeBean});
        } else if (subPageTabbarThemeBean == null) {
        } else {
            this.tabThemeBean = subPageTabbarThemeBean;
            applyTabStyle();
        }
    }

    /**
     * Refreshes both the list and the header, so every visible tab redraws in the new style.
     */
    public void setTabTopWhiteStyle(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.headerView.setTopWhiteStyle(z);
        this.adapter.setIsisTopWhiteStyle(z);
        this.adapter.notifyDataSetChanged();
        this.headerView.notifyDataChanged();
    }

    /**
     * Also passes the type to the pop. Tracking reads tabType when each event fires, so later
     * events use the new type.
     */
    public void setTabType(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, str});
            return;
        }
        this.tabType = str;
        this.pop.setPopType(str);
    }

    /**
     * Reapplies the whole style only when the pinned flag actually changes.
     */
    public void updateTabPinnedStyle(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, Boolean.valueOf(z)});
        } else if (this.isPinnedStyle == z) {
        } else {
            this.isPinnedStyle = z;
            applyTabStyle();
        }
    }

    /**
     * Target of the move posted by resetIndicator mode 0.
     */
    private void translateIndicator(int i) {
        this.indicator.setTranslationX(i);
    }
}
