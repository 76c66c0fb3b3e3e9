/*
 * Builds a tab container: a horizontally scrolling strip of tab cells above a ViewPager whose
 * pages are the component's child views. Tab cell data (titles, icons, badges, background images)
 * and per-tab tracking come from a list bound in the header's data binding. That list is parsed in
 * order, so list index equals tab index. init creates the backing lists, lets the container build
 * and bind, then attaches a SliderTabViewPageAdapter and binds the header to the pager at an
 * initial index read from the data pool. The header and the outer class share mSelectedTabIndex: a
 * tap or swipe updates it, restyles and recenters the strip, then runs the outer page listener,
 * which lazily builds that tab's content and reports a tracking click.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.WeAppDataParser;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppTabCellDO;
import com.taobao.weapp.style.WeAppStyleBindingManager;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.IconPagerAdapter;
import com.taobao.weapp.view.IcsLinearLayout;
import com.taobao.weapp.view.PageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;
import com.taobao.weapp.view.WeTabCellRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tabs
 */
public class WeAppSimpleTabView extends WeAppContainer {

    /**
     * Index of the selected tab, written by the header's setCurrentItem and by setAdapter. In lazy
     * mode addSubview puts a newly built child into the placeholder at this index, so it must
     * point at the tab being loaded.
     */
    protected int mSelectedTabIndex;
    public NativeTabView mTabHeader;
    public ViewPager mTabBody;
    /**
     * Pages handed to the pager adapter: one FrameLayout placeholder per subview in lazy mode,
     * otherwise each child's view in the order addSubview receives it.
     */
    public ArrayList<View> mTabBodyViewsList;
    public LinearLayout tabView;
    /**
     * Set when the header is bound to a pager; onMeasure recenters the strip only after this.
     */
    private boolean isInitSuccess = false;
    /**
     * One cell per entry of the bound tab array, in array order, so index i describes tab i for
     * addTab and setTabCellBackground.
     */
    private ArrayList<WeAppTabCellDO> mTabCellsList;
    /**
     * Tracking data keyed by tab index; stays null until some tab entry carries a userTrack map.
     */
    private SparseArray<UserTrack> mUserTrackTab;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public WeAppSimpleTabView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, final Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    /**
     * Builds the vertical layout with the header strip above the pager, plus the page listener.
     * The placeholder loop appends to mTabBodyViewsList, which init creates before calling
     * super.init. Placeholders are added when lazy loading is on and no foreach is set, one per
     * configured subview.
     */
    @Override
    protected void initView() {
        tabView = new LinearLayout(context);
        tabView.setOrientation(LinearLayout.VERTICAL);
        mTabHeader = new NativeTabView(context, null, configurableViewDO);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            // Runs after the header has already moved mSelectedTabIndex to position, so the lazily
            // built child lands in that tab's placeholder. It then reports a click for the tab if
            // its tracking entry has a type.
            public void onPageSelected(int position) {
                WeAppSimpleTabView.this.lazyLoadComponent(position);
                if (mUserTrackTab != null && mUserTrackTab.get(position) != null && mUserTrackTab.get(position).utType != null) {
                    WeAppSimpleTabView.this.getEngine().clickUserTrack(mUserTrackTab.get(position).utType.toString(), mUserTrackTab.get(position).utName, mUserTrackTab.get(position).utParams);
                }

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        // The header forwards pager events to this listener, while the pager itself reports to the
        // header.
        mTabHeader.setOnPageChangeListener(mPageChangeListener);
        mTabBody = new ViewPager(context, null);
        tabView.addView(mTabHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tabView.addView(mTabBody, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view = tabView;
        if (configurableViewDO.isLazyLoadOpen && configurableViewDO.subViews != null && configurableViewDO.foreach == null) {
            for (int i = 0; i < configurableViewDO.subViews.size(); i++) {
                mTabBodyViewsList.add(new FrameLayout(context));
            }
        }
    }

    /**
     * The lists are created before the container's own initialization, because initView and
     * addSubview append to them. The adapter is attached last, once pages and tab cells have been
     * collected.
     */
    @Override
    protected void init() {
        initBaseData();
        super.init();
        setAdapter();
    }

    /**
     * The selected index is read from the data pool under the key the style names. A Number is
     * truncated to int and a string of digits is parsed; anything else, such as "-1" or "abc",
     * leaves 0. For example "2" selects the third tab. mSelectedTabIndex is set before binding
     * because the header's rebuild reads and clamps it.
     */
    private void setAdapter() {
        PagerAdapter pager = new SliderTabViewPageAdapter(mTabBodyViewsList, mTabCellsList);
        mTabBody.setAdapter(pager);
        int index = 0;
        Object indexObj = mDataManager.getObjectFromDataPool(mStyleManager.getSelectedIndex());
        if (indexObj != null) {
            if (indexObj instanceof Number) {
                index = ((Number) indexObj).intValue();
            } else if (indexObj instanceof String) {
                if (!TextUtils.isEmpty(indexObj.toString()) && TextUtils.isDigitsOnly(indexObj.toString())){
                    index = Integer.parseInt(indexObj.toString());
                }
            }
        }
        mSelectedTabIndex = index;
        // A pager at item 0 does not report a page selection when asked to select 0, so the first
        // tab's lazy content is loaded here directly.
        if (index == 0) {
            lazyLoadComponent(0);
        }
        mTabHeader.setViewPager(mTabBody, index);
    }

    private void initBaseData() {
        mTabCellsList = new ArrayList<WeAppTabCellDO>();
        mTabBodyViewsList = new ArrayList<View>();
    }

    @Override
    public View getView() {
        return tabView;
    }

    /**
     * Header visibility and heights are applied when the container's own CSS binding succeeds and
     * a header and style binding exist; otherwise the method returns false. The pager gets the
     * total height minus the tab strip: a height of 400 with tab cell height 80 gives the pager
     * getSize(320), and with no tab cell height it gets the whole 400. Both views already have
     * LayoutParams from initView, so their heights can be set in place.
     */
    @Override
    protected boolean bindingCSS() {
        if (mTabHeader != null
                && configurableViewDO != null && configurableViewDO.headerView != null && mStyleManager != null
                && configurableViewDO.styleBinding != null && super.bindingCSS()) {

            WeAppStyleBindingManager styleBinding = mStyleManager;
            if (!styleBinding.isShowTab()) {
                mTabHeader.setVisibility(View.GONE);
            }
            if (styleBinding.getTabCellHeight() > 0) {
                mTabHeader.getLayoutParams().height = getSize(styleBinding.getTabCellHeight());
            }
            if (mStyleManager.getHeight() > 0) {
                mTabBody.getLayoutParams().height = getSize(mStyleManager.getHeight() - styleBinding.getTabCellHeight());
            }
            return true;
        }
        return false;
    }

    /**
     * The header's "array" binding is either a data pool key or the list itself. Each element map
     * is parsed into a tab cell, and its tracking entry is stored under the same index, keeping
     * cells, tracking and tabs aligned. A value that is not a List adds no cells.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void bindingData() {
        if (mTabHeader != null
                && configurableViewDO != null && configurableViewDO.headerView != null && mStyleManager != null) {
            Object arrKey = configurableViewDO.headerView.dataBinding.get("array");
            Object arr;
            if (arrKey instanceof String) {
                arr = getDataManager().getObjectFromDataPool((String) arrKey);
            } else {
                arr = arrKey;
            }
            if (arr instanceof List) {
                List<Map<String, Object>> arrList = (List<Map<String, Object>>) arr;
                for (int i = 0; i < arrList.size(); i++) {
                    Map<String, Object> tabMap = arrList.get(i);
                    parseJsonObj(tabMap);
                    getUtParam(tabMap, i);
                }
            }
        }
    }

    /**
     * In lazy mode without foreach the children are not built here. Instead lazyLoadComponent
     * builds each one when its tab is first selected.
     */
    @Override
    protected void addSubViews(Activity context, WeAppComponentDO cv, View parent, List<WeAppComponentDO> subViews, WeAppEngine engine, boolean isHeader, Map<String, Object> initData) {
        if (configurableViewDO != null && (!configurableViewDO.isLazyLoadOpen
                || configurableViewDO.foreach != null)) {
            super.addSubViews(context, cv, parent, subViews, engine, isHeader, initData);
        }
    }

    /**
     * Returns false when the child, its view or the parent is missing. In lazy mode the view goes
     * into the FrameLayout placeholder of the selected tab and the adapter is told to refresh; if
     * that slot is not a FrameLayout it falls through. Otherwise the view is appended as a new
     * page, since getRealView returns the pager.
     */
    @Override
    protected boolean addSubview(WeAppComponent child, View parent, boolean isHeader) {
        if (child != null && child.getView() != null && parent != null) {
            boolean isLazyLoad = configurableViewDO.isLazyLoadOpen && configurableViewDO.foreach == null;
            if (isLazyLoad) {
                View tabBodyView = mTabBodyViewsList.get(mSelectedTabIndex);
                if (tabBodyView instanceof FrameLayout) {
                    ((FrameLayout) tabBodyView).addView(child.getView());
                    this.notifyDataSetChanged();
                    return true;
                }
            }
            if (getRealView() instanceof ViewPager) {
                mTabBodyViewsList.add(child.getView());
                return true;
            }

        }
        return false;
    }

    /**
     * Builds the subview at tabIndex on its first selection. The subview's own isLazyLoadOpen flag
     * serves as a built marker: it is set after generation, so selecting the same tab again does
     * nothing. An index outside the subview list matches no entry and nothing is built.
     */
    protected void lazyLoadComponent(int tabIndex) {
        if (configurableViewDO.isLazyLoadOpen && configurableViewDO.foreach == null) {
            if (configurableViewDO == null || configurableViewDO.subViews == null || configurableViewDO.subViews.size() == 0) {
                return;
            }

            for (int i = 0; i < configurableViewDO.subViews.size(); i++) {
                WeAppComponentDO wvd = configurableViewDO.subViews.get(i);
                if (wvd == null) {
                    continue;
                }
                if (i == tabIndex) {
                    if (!wvd.isLazyLoadOpen) {
                        generateAndAddSubView(wvd, i, getRealView(), false, null);
                        wvd.isLazyLoadOpen = true;
                    }
                }
            }
        }

    }

    @Override
    public ViewGroup getRealView() {
        return mTabBody;
    }

    /**
     * Reads utName and utType by toString and copies utParams. String values that start with "$"
     * are replaced by their lookup in the engine's shared data pool. After that lookup only String
     * and Integer values are kept; nulls and other types, such as a Double, are dropped. The
     * result is stored under the tab index, and the sparse array is created on first use.
     */
    @SuppressWarnings("unchecked")
    private void getUtParam(Map<String, Object> elementMap, int index) {
        Map<String, Object> userTrackMap = (Map<String, Object>) elementMap.get("userTrack");
        if (userTrackMap != null) {
            UserTrack userTrack = new UserTrack();
            userTrack.utName = userTrackMap.get("utName").toString();
            userTrack.utType = userTrackMap.get("utType").toString();
            userTrack.utParams = new HashMap<String, Serializable>();
            Map<String, Object> utParamsMap = (Map<String, Object>) userTrackMap.get("utParams");
            Iterator iterator = utParamsMap.entrySet().iterator();
            if (iterator != null && iterator.hasNext()) {
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    if (key != null) {
                        Object value = entry.getValue();
                        if (value == null) {
                            continue;
                        }
                        if (value instanceof String) {
                            String strValue = (String) value;
                            if (strValue.startsWith("$")) {
                                value = WeAppDataParser.getData(engine.getSharedDataPool(), strValue);
                            }
                        }
                        if (value instanceof String) {
                            userTrack.utParams.put(key, (String) value);
                        } else if (value instanceof Integer) {
                            userTrack.utParams.put(key, (Integer) value);
                        }
                    }
                }
            }
            if (mUserTrackTab == null) {
                mUserTrackTab = new SparseArray<UserTrack>();
            }
            mUserTrackTab.put(index, userTrack);
        }
    }

    /**
     * Returns the header font size in sp, or 0 when the header or style is missing. On screens
     * narrower than WeAppConfig.BASE_WIDTH the configured size is reduced by 6 before conversion,
     * so a header size of 28 becomes 22 there.
     */
    @Override
    public float getTextSize() {
        float headerFontSize = 0;
        if (mTabHeader != null && configurableViewDO != null && configurableViewDO.headerView != null && mStyleManager != null) {
            float width = WeAppConfig.getCurrentApplication().getResources().getDisplayMetrics().widthPixels;
            if (width < WeAppConfig.BASE_WIDTH) {
                headerFontSize = ViewUtils.px2sp(getTextSize(mStyleManager.getHeaderFontSize() - 6));
            } else {
                headerFontSize = ViewUtils.px2sp(getTextSize(mStyleManager.getHeaderFontSize()));
            }
        }
        return headerFontSize;
    }

    /**
     * Same rule as getTextSize, applied to the selected tab's font size.
     */
    public float getSelectedTextSize() {
        float headerFontSize = 0;
        if (mTabHeader != null && configurableViewDO != null && configurableViewDO.headerView != null && mStyleManager != null) {
            float width = WeAppConfig.getCurrentApplication().getResources().getDisplayMetrics().widthPixels;
            if (width < WeAppConfig.BASE_WIDTH) {
                headerFontSize = ViewUtils.px2sp(getTextSize(mStyleManager.getSelectedFontSize() - 6));
            } else {
                headerFontSize = ViewUtils.px2sp(getTextSize(mStyleManager.getSelectedFontSize()));
            }
        }
        return headerFontSize;
    }

    /**
     * 设置TabCell的背景、背景图
     */
    protected void setTabCellBackground(WeTabCellRelativeLayout tabCell, boolean isSelected, int tabCellIndex) {
        if (tabCell != null && configurableViewDO != null && configurableViewDO.headerView != null
                && mStyleManager != null) {
            if (mTabCellsList.size() > tabCellIndex) {
                WeAppTabCellDO cellStyle = mTabCellsList.get(tabCellIndex);
                if (isSelected) {
                    if (!TextUtils.isEmpty(mStyleManager.getSelectedBackgroundImage())) {
                        setBackground(tabCell, mStyleManager.getSelectedBackgroundImage());
                    } else if (!TextUtils.isEmpty(cellStyle.mSelectedBackgroundImage) && cellStyle.mSelectedBackgroundImage.length() > 7 && (StringUtils.substring(cellStyle.mSelectedBackgroundImage, 0, 7).compareToIgnoreCase("http://") == 0
                            || (cellStyle.mSelectedBackgroundImage.length() > 8 && StringUtils.substring(cellStyle.mSelectedBackgroundImage, 0, 8).compareToIgnoreCase("https://") == 0))) {
                        setBackground(tabCell, cellStyle.mSelectedBackgroundImage);
                    } else if (!TextUtils.isEmpty(mStyleManager.getSelectedBackgroundColor()) && mStyleManager.getSelectedBackgroundColor().startsWith("#")) {
                        int resId = ResourceUtils.getColor(mStyleManager.getSelectedBackgroundColor());
                        // A result of Integer.MIN_VALUE is treated as no color, and the existing
                        // background is kept.
                        if (resId != Integer.MIN_VALUE) {
                            tabCell.setBackgroundColor(resId);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mStyleManager.getHeaderBackgroundImage())) {
                        setBackground(tabCell, mStyleManager.getHeaderBackgroundImage());
                    } else if (!TextUtils.isEmpty(cellStyle.mBackgroundImage) && cellStyle.mBackgroundImage.length() > 7 && (StringUtils.substring(cellStyle.mBackgroundImage, 0, 7).compareToIgnoreCase("http://") == 0
                            || (cellStyle.mBackgroundImage.length() > 8 && StringUtils.substring(cellStyle.mBackgroundImage, 0, 8).compareToIgnoreCase("https://") == 0))) {
                        setBackground(tabCell, cellStyle.mBackgroundImage);
                    } else if (!TextUtils.isEmpty(mStyleManager.getHeaderBackgroundColor()) && mStyleManager.getHeaderBackgroundColor().startsWith("#")) {
                        int resId = ResourceUtils.getColor(mStyleManager.getHeaderBackgroundColor());
                        if (resId != Integer.MIN_VALUE) {
                            tabCell.setBackgroundColor(resId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one cell per call, whatever keys are present; absent keys keep the cell's defaults.
     * newMsgNum is read as a Double and rounded, so 3.6 becomes 4. The red dot flag is read from
     * the "isShowRedHot" key.
     */
    @SuppressWarnings("unchecked")
    public void parseJsonObj(Map<String, Object> map) {
        WeAppTabCellDO cell = new WeAppTabCellDO();

        if (map.containsKey("selectedBackgroundImage")) {
            cell.mSelectedBackgroundImage = (String) map.get("selectedBackgroundImage");
        }

        if (map.containsKey("iconUrl")) {
            cell.mIconUrl = (String) map.get("iconUrl");
        }
        if (map.containsKey("isShowRedHot")) {
            cell.mIsShowRedDot = (Boolean) map.get("isShowRedHot");
        }
        if (map.containsKey("newMsgNum")) {
            cell.mNewMsgNum = Long.valueOf(Math.round(((Double) map.get("newMsgNum"))));
        }
        if (map.containsKey("backgroundImage")) {
            cell.mBackgroundImage = (String) map.get("backgroundImage");
        }
        if (map.containsKey("title")) {
            cell.mTitle = (String) map.get("title");
        }

        mTabCellsList.add(cell);
    }

    /**
     * Refreshes the pager's adapter; the header's tab cells are rebuilt separately by
     * NativeTabView.notifyDataSetChanged.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mTabBody.getAdapter() != null) {
            mTabBody.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Removes the view from the page list without notifying the adapter.
     */
    @Override
    public void removeView(View view) {
        if (mTabBodyViewsList != null && mTabBodyViewsList.size() > 0) {
            mTabBodyViewsList.remove(view);
        }
    }

    /**
     * Tracking data for one tab, passed to the engine's clickUserTrack when that tab's page is
     * selected.
     */
    private class UserTrack {
        public HashMap<String, Serializable> utParams;
        public String utType;
        public String utName;
        public boolean isFirstEnter = true;
    }

    /**
     * Tab strip that scrolls horizontally and mirrors a bound ViewPager. It receives the pager's
     * events, restyles cells and recenters the selected one, then forwards each event to the
     * listener set through setOnPageChangeListener. It reads the outer class's style manager, tab
     * cells and selected index.
     */
    public class NativeTabView extends HorizontalScrollView implements PageIndicator {
        protected final IcsLinearLayout mTabLayout;
        /**
         * Pending scroll that centers the selected tab; it is kept while detached so it can be
         * posted again on attach.
         */
        protected Runnable mTabSelector;
        protected ViewPager mViewPager;
        protected ViewPager.OnPageChangeListener mListener;
        protected final View.OnClickListener mTabClickListener;
        protected int mMaxTabWidth;
        private final CharSequence EMPTY_TITLE = "";
        private WeAppComponentDO configurableViewDO;

        public NativeTabView(Context context, AttributeSet attrs, WeAppComponentDO configurableViewDO) {
            super(context, attrs);
            // Tapping a cell moves the pager to that cell's index, and the resulting page
            // selection restyles the strip. Tapping the current tab instead notifies the reselect
            // listener, if one is set.
            mTabClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    WeTabCellRelativeLayout tabView = (WeTabCellRelativeLayout) view;
                    final int oldSelected = mViewPager.getCurrentItem();
                    final int newSelected = tabView.tabCellIndex;
                    mViewPager.setCurrentItem(newSelected);
                    if (oldSelected == newSelected && mTabReselectedListener != null) {
                        mTabReselectedListener.onTabReselected(newSelected);
                    }
                }
            };
            this.configurableViewDO = configurableViewDO;
            setHorizontalScrollBarEnabled(false);

            // Cells go in a wrap-content row so the strip can scroll when they are wider than the
            // view.
            mTabLayout = new IcsLinearLayout(context);
            addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        protected OnTabReselectedListener mTabReselectedListener;

        public void setOnTabReselectedListener(OnTabReselectedListener listener) {
            mTabReselectedListener = listener;
        }

        /**
         * With an exact width the row is stretched to fill the viewport. The tab width cap is 40%
         * of the width for more than two tabs and half for exactly two, for example 432 or 540 on
         * a 1080-pixel width, and -1 otherwise. When a bound strip changes its measured width, the
         * current tab is selected again so it stays centered.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
            setFillViewport(lockedExpanded);

            final int childCount = mTabLayout.getChildCount();
            if (childCount > 1 &&
                    (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
                if (childCount > 2) {
                    mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
                } else {
                    mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
                }
            } else {
                mMaxTabWidth = -1;
            }

            final int oldWidth = getMeasuredWidth();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int newWidth = getMeasuredWidth();

            if (isInitSuccess && lockedExpanded && oldWidth != newWidth) {
                // Recenter the tab display if we're at a new (scrolled) position
                setCurrentItem(mSelectedTabIndex);
            }
        }

        /**
         * Replaces any pending scroll with one posted to run after layout, when the cell's
         * position and widths are known. It scrolls so the cell is centered: a cell at left 600
         * and width 200 in a 1000-pixel strip gives 600 - (1000 - 200) / 2 = 200.
         */
        private void animateToTab(final int position) {
            final View tabView = mTabLayout.getChildAt(position);
            if (mTabSelector != null) {
                removeCallbacks(mTabSelector);
            }
            mTabSelector = new Runnable() {
                public void run() {
                    final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                    smoothScrollTo(scrollPos, 0);
                    mTabSelector = null;
                }
            };
            post(mTabSelector);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (mTabSelector != null) {
                // Re-post the selector we saved
                post(mTabSelector);
            }
        }

        /**
         * Cancels the pending scroll but keeps it in mTabSelector, so onAttachedToWindow can post
         * it again.
         */
        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (mTabSelector != null) {
                removeCallbacks(mTabSelector);
            }
        }

        /**
         * Builds one cell for position with the shared click listener. Per-tab data is read when
         * any cells were parsed, and then mTabCellsList must hold an entry at position. The red
         * dot is shown when flagged, and the count badge is shown when the formatted count parses
         * above zero.
         */
        protected void addTab(final int position, CharSequence text, int iconResId) {
            if (configurableViewDO.headerView != null && mStyleManager != null) {
                WeTabCellRelativeLayout tabCellRel = new WeTabCellRelativeLayout(WeAppConfig.getCurrentApplication(), null);
                tabCellRel.tabCellIndex = position;
                tabCellRel.setFocusable(true);
                tabCellRel.setOnClickListener(mTabClickListener);
                tabCellRel.mTvTabLabel.setText(text);

                if (mTabCellsList.size() > 0) {
                    String iconUrl = mTabCellsList.get(position).mIconUrl;
                    long newMsgNum = mTabCellsList.get(position).mNewMsgNum;
                    String formatNewMsgNum = StringUtils.numberToStringMax99(newMsgNum);
                    boolean isRedHot = mTabCellsList.get(position).mIsShowRedDot;
                    //Tab图标优先级为数据中的图标信息>样式中iconUrl定义的图标信息
                    if (!TextUtils.isEmpty(iconUrl)) {
                        WeAppSimpleTabView.this.setImage(tabCellRel.mImgIcon, iconUrl, 0, 0);
                        tabCellRel.mImgIcon.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(mStyleManager.getIconUrl())) {
                        WeAppSimpleTabView.this.setImage(tabCellRel.mImgIcon, mStyleManager.getIconUrl(), 0, 0);
                        tabCellRel.mImgIcon.setVisibility(View.VISIBLE);
                    }

                    if (isRedHot) {
                        tabCellRel.mImgTabRedHot.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt(formatNewMsgNum) > 0) {
                        tabCellRel.mTvTabNewMsgNum.setText(formatNewMsgNum);
                        tabCellRel.mTvTabNewMsgNum.setVisibility(View.VISIBLE);
                    }
                }

                setTabCellDefaultStyle(tabCellRel);

                // A positive tabCellWidth gives every cell that fixed width. Otherwise cells get
                // zero width with weight 1 and share the row's width equally.
                LinearLayout.LayoutParams lp = null;
                if (configurableViewDO.headerView != null && mStyleManager != null
                        && mStyleManager.getTabCellWidth() > 0) {
                    lp = new LinearLayout.LayoutParams(mStyleManager.getTabCellWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                }
                mTabLayout.addView(tabCellRel, lp);
            }
        }

        public void onPageScrollStateChanged(int arg0) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(arg0);
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (mListener != null) {
                mListener.onPageScrolled(arg0, arg1, arg2);
            }
        }

        /**
         * The strip is restyled and mSelectedTabIndex updated before the outer listener runs,
         * which that listener's lazy loading relies on.
         */
        public void onPageSelected(int arg0) {
            setCurrentItem(arg0);
            if (mListener != null) {
                mListener.onPageSelected(arg0);
            }
        }

        /**
         * Binding the same pager again does nothing. The previous pager's listener is cleared, and
         * a pager without an adapter is rejected with IllegalStateException, so the adapter must
         * be set first, as setAdapter does. Binding marks the outer view initialized and rebuilds
         * the tabs.
         */
        public void setViewPager(ViewPager view) {
            if (mViewPager == view) {
                return;
            }
            if (mViewPager != null) {
                mViewPager.setOnPageChangeListener(null);
            }
            final PagerAdapter adapter = view.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException(
                        "ViewPager does not have adapter instance.");
            }

            mViewPager = view;
            isInitSuccess = true;
            view.setOnPageChangeListener(this);
            notifyDataSetChanged();
        }

        /**
         * Rebuilds every cell from the adapter's count and titles, using an empty title where the
         * adapter gives null. The icon id is read when the adapter is an IconPagerAdapter.
         */
        public void notifyDataSetChanged() {
            mTabLayout.removeAllViews();
            PagerAdapter adapter = mViewPager.getAdapter();
            IconPagerAdapter iconAdapter = null;
            if (adapter instanceof IconPagerAdapter) {
                iconAdapter = (IconPagerAdapter) adapter;
            }
            final int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                if (title == null) {
                    title = EMPTY_TITLE;
                }
                int iconResId = 0;
                if (iconAdapter != null) {
                    iconResId = iconAdapter.getIconResId(i);
                }
                addTab(i, title, iconResId);
            }
            // Clamps any index at or past count to the last tab before calling setCurrentItem.
            if (count > 0 && mSelectedTabIndex >= count) {
                // With 3 pages and a stored index of 5 the selection becomes 2; with no pages the
                // index is left as it is.
                mSelectedTabIndex = count - 1;
            }
            setCurrentItem(mSelectedTabIndex);
            requestLayout();
        }

        /**
         * If the pager is already bound, binding is skipped but the selection is still applied.
         */
        @Override
        public void setViewPager(ViewPager view, int initialPosition) {
            setViewPager(view);
            setCurrentItem(initialPosition);
        }

        /**
         * Throws IllegalStateException before a pager is bound. Otherwise it stores the index and
         * moves the pager. It then gives every cell its selected or default style and background,
         * and scrolls the strip to the selected cell. An index with no cell leaves every cell
         * styled as unselected.
         */
        @Override
        public void setCurrentItem(int item) {
            if (mViewPager == null) {
                throw new IllegalStateException("ViewPager has not been bound.");
            }
            mSelectedTabIndex = item;
            mViewPager.setCurrentItem(item);

            final int tabCount = mTabLayout.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                final View child = mTabLayout.getChildAt(i);
                final boolean isSelected = (i == item);
                changeTabCellState((WeTabCellRelativeLayout) child, isSelected, i);
                if (isSelected) {
                    animateToTab(item);
                }
            }
        }

        @Override
        public void setOnPageChangeListener(
                ViewPager.OnPageChangeListener listener) {
            mListener = listener;
        }

        /**
         * Gives the label centered text with 11 dp horizontal and 6 dp vertical padding and the
         * header text size. It is made bold when the style asks for it and gets the header text
         * color when that color resolves.
         */
        private void setTabCellDefaultStyle(WeTabCellRelativeLayout tabCell) {
            if (tabCell != null && configurableViewDO != null && configurableViewDO.headerView != null && mStyleManager != null) {
                tabCell.mTvTabLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tabCell.mTvTabLabel.setPadding(ViewUtils.dip2px(11), ViewUtils.dip2px(6), ViewUtils.dip2px(11), ViewUtils.dip2px(6));
                tabCell.mTvTabLabel.setMaxHeight(1);
                tabCell.mTvTabLabel.setTextSize(getTextSize());
                if (mStyleManager.isFontBold()) {
                    tabCell.mTvTabLabel.getPaint().setFakeBoldText(true);
                }
                int resId = ResourceUtils.getColor(mStyleManager.getHeaderTextColor());
                if (resId != Integer.MIN_VALUE) {
                    tabCell.mTvTabLabel.setTextColor(resId);
                }
            }
        }

        /**
         * Selecting a cell hides its red dot and clears its count badge, and they stay hidden
         * after it is deselected until the tabs are rebuilt. For both states the background is set
         * after the text style.
         */
        private void changeTabCellState(WeTabCellRelativeLayout tabCell, boolean isSelected, int tabCellIndex) {
            if (tabCell != null && configurableViewDO != null && configurableViewDO.headerView != null && mStyleManager != null) {
                if (isSelected) {
                    tabCell.mImgTabRedHot.setVisibility(View.GONE);
                    tabCell.mTvTabNewMsgNum.setVisibility(View.GONE);
                    tabCell.mTvTabNewMsgNum.setText("");
                    setTabCellSelectedStyle(tabCell);
                } else {
                    setTabCellDefaultStyle(tabCell);
                }
                setTabCellBackground(tabCell, isSelected, tabCellIndex);
            }
        }

        /**
         * Sets the selected text size and color on top of the default style the cell already has.
         */
        private void setTabCellSelectedStyle(WeTabCellRelativeLayout tabCell) {
            if (tabCell != null && configurableViewDO != null && configurableViewDO.headerView != null && mStyleManager != null) {
                tabCell.mTvTabLabel.setTextSize(getSelectedTextSize());
                int resId = ResourceUtils.getColor(mStyleManager.getSelectedTextColor());
                if (resId != Integer.MIN_VALUE) {
                    tabCell.mTvTabLabel.setTextColor(resId);
                }
            }
        }

    }

    /**
     * Called with the tab index when the already selected tab is tapped.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
}
