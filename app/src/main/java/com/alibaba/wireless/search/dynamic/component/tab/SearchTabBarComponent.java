/*
 * Extends the generic tab bar with search-specific filtering. It keeps a filter grid above the
 * pager and a fixed filter cell on the right, and turns tab selections into search parameters held
 * in the shared FilterManager. createView must run before onDataChange, because onDataChange fills
 * the grid that createView inflated and rebuilds the right cell from mData. Each tab selection,
 * and each price-tab reselection, asks FilterManager for the current filter parameter
 * asynchronously. It then fires a SEARCH_FILTER DataRouteEvent carrying that request and an
 * "isPriceChange" flag.
 */
package com.alibaba.wireless.search.dynamic.component.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.widget.CustomViewPager;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.event.model.DataRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.dynamic.component.tab.adapter.SearchFilterItemAdapter;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.event.FilterClickEvent;
import com.alibaba.wireless.search.dynamic.event.FilterIconEvent;
import com.alibaba.wireless.search.dynamic.fragment.SearchResultListFragment;
import com.alibaba.wireless.search.dynamic.util.ColorUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * Search result tab bar: adds a filter grid above the pager and a fixed filter cell on the right.
 * A tab titled "价格" toggles price sort order on reselect. Subscribes to EventBus and ZenlaRex in
 * createView; both are released in onDestroy.
 */
public class SearchTabBarComponent extends CTTabBaseComponent<SearchTabListDO> implements WVEventListener, OnItemClickListener {

    /**
     * Despite its name, holds the icon of the right-hand filter cell, set in initFilterTab;
     * updateFilterIcon does nothing while it is still null.
     */
    private ImageView priceSortIcon;
    private static final String PRICE_TAG = "价格";
    /**
     * The two arrow states of the price tab; DOWN is the one passed to FilterManager as descending
     * order.
     */
    private static final int PRICE_STATE_UP = 0;
    private static final int PRICE_STATE_DOWN = 1;
    //上一次点选价格tab图标的状态
    private int lastPriceState = PRICE_STATE_UP;

    /**
     * Shared FilterManager singleton that stores the search parameters, the filter data and the
     * sort order used by this component.
     */
    private FilterManager filterManager;

    private GridLayout filterGridLayout;
    /**
     * Height in dp that updateLayoutParams takes off the pager; it stays 0 until a data change
     * brings filter items, then becomes 40.
     */
    private int filterBarHeight;
    private SearchFilterItemAdapter filterAdapter;
    /**
     * The filter cell last added to mRightFixedContainer, kept so the next initFilterTab can
     * remove it instead of stacking a second cell.
     */
    private View filterTabView;

    static {
        ReportUtil.addClassCallTime(-1151686012);
        ReportUtil.addClassCallTime(-77250463);
        ReportUtil.addClassCallTime(1845411121);
    }

    public SearchTabBarComponent(Context context) {
        super(context);
        filterManager = FilterManager.getInstance();
    }

    @Override
    protected int getTabResID() {
        return R.layout.v8_search_result_tab_item_layout;
    }

    @Override
    public CyberDataTrackFragment getCybertronFragment() {
        // Builds a new result fragment for each call, bound to the parent's activity.
        return SearchResultListFragment.newInstance(mParent.getActivity());
    }

    @Override
    public Class<SearchTabListDO> getTransferClass() {
        return SearchTabListDO.class;
    }

    @Override
    public View createView() {
        // Registration is paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        View root = super.createView();

        // Inflated without attaching so the container supplies layout params, then added
        // explicitly; onDataChange later needs this field to be non-null.
        filterGridLayout = (GridLayout) LayoutInflater.from(mContext).inflate(R.layout.v8_search_filter_grid_layout, mExtContainer, false);
        mExtContainer.addView(filterGridLayout);

        // Swiping the pager is turned off, so pages change only through the tab bar.
        if (mViewPager instanceof CustomViewPager) {
            CustomViewPager vp = (CustomViewPager) mViewPager;
            vp.setScrollable(false);
        }
        root.setBackgroundColor(Color.parseColor("#FFFFFF"));

        //监听WindVane事件
        WVEventService.getInstance().addEventListener(this);

        // One-shot listener: it removes itself on the first layout pass so updateLayoutParams runs
        // once mHost has been measured; below API 16 only the older method name exists.
        mHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    mHost.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                updateLayoutParams();
            }
        });

        return root;
    }

    /**
     * 更新整个tab bar 的高度（当tab外的筛选数据显示之后可以增加高度以填充满整个fragment）
     */
    private void updateLayoutParams() {
        // mHost is made taller than the parent by the tab height, and the pager shorter by the
        // filter bar height. Example: parent 1000 px, density 2, tabHeight 44 dp and
        // filterBarHeight 40 dp give a host of 1088 px and a pager of 920 px.
        ViewGroup.LayoutParams hostLp = mHost.getLayoutParams();
        if (hostLp != null) {
            hostLp.height = mParent.getView().getHeight() + DisplayUtil.dipToPixel(tabHeight);
        }

        ViewGroup.LayoutParams vpLp = mViewPager.getLayoutParams();
        if (vpLp != null) {
            vpLp.height = mParent.getView().getHeight() - DisplayUtil.dipToPixel(filterBarHeight);
        }
        // Changing the params fields alone does not re-measure the views, so a layout pass is
        // requested.
        mHost.requestLayout();
    }

    @Override
    public void onDataChange() {
        super.onDataChange();

        // With no data, neither the background, the tab listener nor the layout listener below is
        // set.
        if (mData == null) {
            return;
        }

        mExtContainer.setBackgroundColor(ColorUtil.parseColor(mData.backgroundColor));

        if (mData.tabs != null) {
            // The listener and the right-hand filter cell are only set up when the tab list is
            // non-null. Each data change replaces the filter cell in mRightFixedContainer.
            mTabLayout.setOnTabSelectedListener(new OnTabSelectListener());
            initFilterTab();
        }

        // When the list is empty, the previous adapter and filterBarHeight are left as they were.
        final List<SearchFilterPOJO> filterData = mData.filterItems;
        if (!CollectionUtil.isEmpty(filterData)) {
            filterBarHeight = 40;
            //展示筛选标签
            filterAdapter = getFilterAdapter(mHost.getContext(), filterData);
            filterGridLayout.setAdapter(filterAdapter);
            //每行显示可选标签的个数最多为4
            filterGridLayout.setRowNum(4);
            //设置item间的水平间隔
            filterGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5.0f));
            // Grid item clicks come back to onClick(View, Object) below.
            filterAdapter.setOnItemClickListener(this);
            filterAdapter.notifyDataSetChanged();
        }

        // Unlike the listener in createView, this one stays registered while the soft keyboard
        // seems open, meaning the part below the visible frame exceeds a third of the root height.
        // Example: with a root of 1920 px and a visible bottom of 1000, 920 > 640 so it waits;
        // with a bottom of 1900 it removes itself and resizes. A null activity returns without
        // removing it.
        mHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                final Activity act = mParent.getActivity();
                if (act == null) {
                    return;
                }

                act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = act.getWindow().getDecorView().getRootView().getHeight();

                //判断View所在的Activity界面的可见高度
                boolean flag = screenHeight - r.bottom > screenHeight / 3;
                //键盘未显示
                if (!flag) {
                    if (Build.VERSION.SDK_INT < 16) {
                        mHost.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    updateLayoutParams();
                }

            }
        });
    }

    /**
     * Subclasses can override this to supply their own adapter for the filter grid.
     */
    protected SearchFilterItemAdapter getFilterAdapter(Context context, List<SearchFilterPOJO> models) {
        return new SearchFilterItemAdapter(context, models);
    }

    @Subscribe
    public void onEvent(FilterIconEvent event) {
        updateFilterIcon();
    }

    /**
     * 由于筛选icon默认展示在tab最右侧，可以根据需求修改
     */
    private void initFilterTab() {
        // A new cell is inflated on every call; its text colour and size are copied from the first
        // tab, and its background from the bar's background.
        final View filterTabCell = LayoutInflater.from(mContext).inflate(R.layout.v8_search_tab_filter, mRightFixedContainer, false);
        priceSortIcon = (ImageView) filterTabCell.findViewById(R.id.v8_search_tab_filter_iv);
        final TextView fitlerTv = (TextView) filterTabCell.findViewById(R.id.v8_search_tab_filter_tv);

        if (!CollectionUtil.isEmpty(mData.tabs)) {
            int color = ColorUtil.parseColor(mData.tabs.get(0).titleColor);
            int fontSize = mData.tabs.get(0).titleFontSize;
            fitlerTv.setTextColor(color);
            fitlerTv.setTextSize(fontSize);
            filterTabCell.setBackgroundColor(ColorUtil.parseColor(mData.backgroundColor));
        }
        updateFilterIcon();

        //筛选tab宽度为屏幕宽度的1/4
        final int filterTabWidth = DisplayUtil.getScreenWidth() / 4;
        filterTabCell.setLayoutParams(new ViewGroup.LayoutParams(filterTabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams rightHostLp = mRightFixedContainer.getLayoutParams();
        if (rightHostLp != null) {
            rightHostLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (filterTabView != null) {
            mRightFixedContainer.removeView(filterTabView);
        }
        mRightFixedContainer.addView(filterTabCell);
        filterTabView = filterTabCell;
        filterTabCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell only posts the event; opening the filter view is left to its
                // subscribers.
                EventBus.getDefault().post(new FilterClickEvent());
            }
        });
    }

    private void updateFilterIcon() {
        if (priceSortIcon == null) {
            return;
        }

        // The selected icon is shown only when FilterManager reports stored filter data for this
        // context.
        final int iconResId = filterManager.hasFilterData(mHost.getContext()) ? filterSelectIcon() : filterNormalIcon();
        priceSortIcon.setImageResource(iconResId);
    }

    /**
     * Overridable drawable for the filter cell when filters are active.
     */
    protected int filterSelectIcon() {
        return R.drawable.search_icon_offer_filter2;
    }

    /**
     * Overridable drawable for the filter cell when no filter is active.
     */
    protected int filterNormalIcon() {
        return R.drawable.search_icon_offer_filter1;
    }

    @Override
    public void onClick(View view, Object object) {
        // Clicks on items that are not SearchFilterPOJO are ignored.
        if (!(object instanceof SearchFilterPOJO)) {
            return;
        }

        final SearchFilterPOJO filterPOJO = (SearchFilterPOJO) object;
        // The position is found with indexOf on mData.filterItems, so the tracked name is, for
        // example, "filter2" for the third item.
        final int index = mData.filterItems.indexOf(object);

        final HashMap<String, String> extMap = new HashMap<>();
        // Records the state after the toggle, computed before the field flips below: a null or
        // false selection is reported as "true".
        extMap.put("selected", String.valueOf(!Boolean.TRUE.equals(filterPOJO.selected)));
        ClickHelper.clickComponent("filter" + String.valueOf(index), mData.trackInfo, extMap);

        filterPOJO.selected = !Boolean.TRUE.equals(filterPOJO.selected);
        // Lets the adapter respond to the changed selection.
        filterAdapter.afterSelected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps onDestroy from unregistering a component that was never registered, for
        // example when createView did not run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        WVEventService.getInstance().removeEventListener(this);
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        // ZenlaRex event id 3005 is handled only when params[0] is JSON whose "event" is
        // "newerSearchOffer". That event selects the first filter item, and true is returned only
        // when that item exists.
        if (id == 3005) {
            // Null or empty params are rejected before params[0] is read.
            if (params == null || params.length == 0) {
                return new WVEventResult(false);
            }

            final String paramsJson = String.valueOf(params[0]);
            JSONObject paramsObj;
            try {
                // Parse failures surface as RuntimeException and become a false result instead of
                // propagating.
                paramsObj = JSONObject.parseObject(paramsJson);
            } catch (RuntimeException e) {
                return new WVEventResult(false);
            }
            if (paramsObj == null) {
                return new WVEventResult(false);
            }
            String paramsEvent = paramsObj.getString("event");
            if (!"newerSearchOffer".equals(paramsEvent)) {
                return new WVEventResult(false);
            }

            //收到newerSearchOffer事件时选中第一个筛选项
            if (filterAdapter != null) {
                // filterAdapter is null until a data change brings filter items; item 0 may also
                // be absent, and both cases fall through to false.
                final SearchFilterPOJO model = filterAdapter.getItemModel(0);
                if (model != null) {
                    model.selected = true;
                    filterAdapter.afterSelected();
                    return new WVEventResult(true);
                }
            }
        }

        return new WVEventResult(false);
    }

    protected int priceUpIcon() {
        return R.drawable.v8_search_tab_arrow_up;
    }

    protected int priceDownIcon() {
        return R.drawable.v8_search_tab_arrow_down;
    }

    /**
     * A new instance is created on each data change with a non-null tab list, so isPriceTabUpdate
     * starts again at false after every such change.
     */
    private class OnTabSelectListener extends CTTabBaseComponent<SearchTabListDO>.PickTabSelectedListener {

        private boolean isPriceTabUpdate;

        @Override
        public void onTabSelected(Tab tab) {
            final boolean isPriceTab = isPriceTab(tab);
            //价格tab仅在首次选中时以true调用updateSearchParam，之后isPriceTabUpdate一直为true
            if (mData != null && mData.tabs != null) {
                // The tab position indexes mData.tabs directly, so the tab list and the data list
                // must stay the same length.
                final String url = mData.tabs.get(tab.getPosition()).url;
                if (isPriceTab) {
                    if (isPriceTabUpdate) {
                        filterManager.updateSearchParam(url, false);
                    } else {
                        filterManager.updateSearchParam(url, true);
                        isPriceTabUpdate = true;
                    }
                } else {
                    filterManager.updateSearchParam(url, false);
                }
            }

            if (isPriceTab) {
                // On selection the arrow is rebuilt from FilterManager's stored order, not from
                // the last toggle, so it shows the order actually in use.
                lastPriceState = filterManager.getDescendOrder() ? PRICE_STATE_DOWN : PRICE_STATE_UP;
                final View tabView = getTabViewAt(tab);
                setPriceIconState(tabView, lastPriceState);
            }

            if (mHost != null) {
                // isPriceTabUpdate is read when the callback runs; once the price tab has been
                // picked through this listener, every later tab selection also reports
                // isPriceChange as true.
                FilterManager.getInstance().getFilterParamAsync(mHost.getContext(), new FilterManager.OnFilterParamHandleListener() {
                    @Override
                    public void afterParamHandle(String param) {
                        JSONObject data = new JSONObject();
                        data.put("request", param);
                        data.put("isPriceChange", isPriceTabUpdate);

                        DataRouteEvent event = new DataRouteEvent(EventModel.SEARCH_FILTER, data);
                        EventRouter.getDefault().fireEvent(event);
                    }
                });
            }
            // The base handling runs after the search parameters have been updated and the request
            // has started.
            super.onTabSelected(tab);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            super.onTabUnselected(tab);

            // Only the price tab has an arrow to hide when it loses selection.
            if (isPriceTab(tab)) {
                setPriceIconGone(getTabViewAt(tab));
            }
        }

        @Override
        public void onTabReselected(Tab tab) {
            super.onTabReselected(tab);

            if (isPriceTab(tab)) {
                // Each reselect flips the arrow, for example UP to DOWN, and the next line stores
                // descending order as true.
                lastPriceState = lastPriceState == PRICE_STATE_UP ? PRICE_STATE_DOWN : PRICE_STATE_UP;
                final View tabView = getTabViewAt(tab);
                setPriceIconState(tabView, lastPriceState);

                filterManager.updateDescendOrder(lastPriceState == PRICE_STATE_DOWN);

                if (mHost != null) {
                    FilterManager.getInstance().getFilterParamAsync(mHost.getContext(), new FilterManager.OnFilterParamHandleListener() {
                        @Override
                        public void afterParamHandle(String param) {
                            JSONObject data = new JSONObject();
                            data.put("request", param);
                            // A reselect always changes the sort order, so the flag is fixed to
                            // true here.
                            data.put("isPriceChange", true);

                            DataRouteEvent event = new DataRouteEvent(EventModel.SEARCH_FILTER, data);
                            EventRouter.getDefault().fireEvent(event);
                        }
                    });
                }
            }
        }

        private View getTabViewAt(Tab tab) {
            if (mTabLayout != null && tab != null) {
                // The tab view is looked up by the tab's position in the tab layout.
                return mTabLayout.getTabView(tab.getPosition());
            } else {
                return null;
            }
        }

        private boolean isPriceTab(Tab tab) {
            // Matches only the exact displayed text "价格"; a null text becomes "null" and never
            // matches.
            return (tab != null ? PRICE_TAG.equals(String.valueOf(tab.getText())) : false);
        }

        private void setPriceIconGone(View tabView) {
            if (tabView == null) {
                return;
            }

            // The arrow lives inside the tab item layout returned by getTabResID; a missing view
            // is ignored.
            final ImageView priceSortIconView = (ImageView) tabView.findViewById(R.id.v8_search_tab_sort_iv);
            if (priceSortIconView == null) {
                return;
            }

            priceSortIconView.setVisibility(View.GONE);
        }

        private void setPriceIconState(View tabView, int priceState) {
            if (tabView == null) {
                return;
            }

            final ImageView priceSortIconView = (ImageView) tabView.findViewById(R.id.v8_search_tab_sort_iv);
            if (priceSortIconView == null) {
                return;
            }

            priceSortIconView.setVisibility(View.VISIBLE);
            // Shows the arrow that matches the state: up for PRICE_STATE_UP, down for any other
            // value.
            priceSortIconView.setImageResource(priceState == PRICE_STATE_UP ? priceUpIcon() : priceDownIcon());
        }
    }


}
