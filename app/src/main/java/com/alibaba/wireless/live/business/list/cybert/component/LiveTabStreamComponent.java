/*
 * Builds the tab strip, view pager and filter row for a live-stream list page on top of the
 * Cybertron tab component. When tab data arrives, onDataChange resolves title and indicator
 * colours from the optional promotion config, builds the pager adapter, styles every tab, and
 * picks a start tab from a "resourceId" page option. setTabItemStyle runs for each tab when it is
 * selected or deselected: it swaps text or image content, shows a red dot, posts a visibility
 * event and fills the filter row from the selected tab's items. The icon on the right of the strip
 * opens a grid popup of all tabs, and tapping a cell selects the tab with the same title.
 * fenleiIconUrl is written by onDataChange and read later by setTabListStyle, so the data pass has
 * to run before the icon can be bound.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.live.business.list.LiveListWeexFragment;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;
import com.alibaba.wireless.live.business.list.cybert.component.data.StaticPromotionConfigBean;
import com.alibaba.wireless.live.business.list.cybert.component.filter.FilterAdapter;
import com.alibaba.wireless.live.business.list.cybert.component.filter.FilterBean;
import com.alibaba.wireless.categoryplus.component.filter.FilterItemDecoration;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cybertron tab stream component
 */
@Deprecated
public class LiveTabStreamComponent extends CTTabComponent implements View.OnClickListener {
    private AlibabaImageView fenleiIcon;
    /**
     * Written only by onDataChange from the promotion config; stays null when the config has no
     * icon, and then no image is bound.
     */
    private String fenleiIconUrl;
    /**
     * Horizontal filter row under the tabs; only setTabItemStyle changes its visibility, for
     * selected tabs.
     */
    private HorizontalRecyclerView filterRv;
    private FilterAdapter filterAdapter;

    public LiveTabStreamComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_list_tab_layout;
    }

    /**
     * Create component
     */
    @Override
    protected View createView() {
        // Inflated with no parent because the host view is returned as this component's root and
        // attached by the caller.
        mHost = LayoutInflater.from(this.mContext).inflate(R.layout.live_list_tabs_host_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        filterRv = (HorizontalRecyclerView) mHost.findViewById(R.id.ext_rv);
        filterRv.addItemDecoration(new FilterItemDecoration());
        filterAdapter = new FilterAdapter(mContext);
        filterAdapter.setItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FilterBean filterBean, int index) {
                // A filter only acts when the visible page is a LiveListContent, which reloads
                // with the filter's url; taps on other page types do nothing and are not tracked.
                if (filterBean != null && mAdapter != null && mAdapter.getCurrentFragment() instanceof LiveListContent) {
                    ((LiveListContent)mAdapter.getCurrentFragment()).reload(filterBean.url);
                    Map<String, String> spmMap = new HashMap<>();
                    spmMap.put("url", filterBean.url);
                    spmMap.put("title", filterBean.title);
                    spmMap.put("resourceId", filterBean.resourceId);
                    DataTrack.getInstance().viewClick("", "SubPageItem_Click", spmMap);
                }
            }
        });
        filterRv.setAdapter(filterAdapter);

        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        tabLayoutWrapper = (LinearLayout)mHost.findViewById(R.id.tab_layout_wrapper);
        if (Build.VERSION.SDK_INT >= 21) {
            // 关闭 横滚的ViewPager 嵌套滚动
            mViewPager.setNestedScrollingEnabled(false);
        }
        // Zero start and end padding lets the custom tab layout set the spacing.
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        return mHost;
    }

    @Override
    protected void setTabListStyle(CTTabListDO tabListComponentData) {
        try {
            // Each style setter runs inside the try, so a bad colour string in any of them skips
            // the remaining setters but not the tab styling below.
            setTabBackground(tabListComponentData);
            setTabHeight(tabListComponentData);
            setTabMode(tabListComponentData);
            setTabGravity(tabListComponentData);
            setTabBottomLineStyle(tabListComponentData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Styles every tab as unselected first. The selected look is applied later through the tab
        // selection callbacks.
        for (int i = 0; i < tabListComponentData.tabs.size(); i++) {
            setTabItemStyle(i, false);
        }

        // Cleared first because this runs again on each data change; without it a second "more"
        // view would be added next to the first.
        mRightFixedContainer.removeAllViews();
        View extView = LayoutInflater.from(mContext).inflate(R.layout.live_list_tab_more_layout, mTabLayout, false);
        mRightFixedContainer.addView(extView);
        mRightFixedContainer.setOnClickListener(this);
        fenleiIcon = (AlibabaImageView) extView.findViewById(R.id.img_fenlei);

        // fenleiIconUrl is only set in onDataChange, which calls this method after storing it, so
        // the icon appears on the same pass.
        if (!TextUtils.isEmpty(fenleiIconUrl)) {
            imageService.bindImage(fenleiIcon, fenleiIconUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Without tab data there is nothing to list, so the popup is not built.
        if (mData == null || mData.tabs == null) {
            return;
        }
        // The popup and its adapter are rebuilt on every tap, so they always show the current tab
        // list.
        initPopWindow();
        try {
            // Anchored at the bottom-left of the activity's decor view. If the view's context is
            // not an Activity, or the window cannot show, the cast or show throws and a short
            // failure toast is posted instead.
            popupWindow.showAtLocation(((Activity) getView().getContext()).getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } catch (Exception e) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "唤起分类失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Replaced on each open; the cell click handlers dismiss whichever instance is current.
     */
    PopupWindow popupWindow;
    AliRecyclerAdapter adapter;

    private void initPopWindow() {
        List<CTTabDO> tabDOS = mData.tabs;
        // A snapshot of the tabs at open time. The adapter reads this copy, while cell clicks
        // search the live mData.tabs by title.
        final List<CTTabDO> list = new ArrayList<CTTabDO>();
        for (int i = 0; i < tabDOS.size(); i++) {
            list.add(tabDOS.get(i));
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.live_list_pop_layout, null);
        AliRecyclerView recyclerView = (AliRecyclerView) contentView.findViewById(R.id.live_list_pop_recycler);
        if (Build.VERSION.SDK_INT >= 21) {
            recyclerView.setNestedScrollingEnabled(false);
        }
        // Each cell takes a fifth of the screen width to match the 5-column grid, e.g. 1080 px
        // wide gives 216 px per cell.
        final float itemWidth = ((float) DisplayUtil.getScreenWidth()) / 5f;
        adapter = new AliRecyclerAdapter() {
            @Override
            public int getDataItemCount() {
                return list.size();
            }

            @Override
            public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new PopWindowViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.live_list_pop_item, parent, false));
            }

            @Override
            public void onBindItemViewHolder(AliViewHolder holder, final int position) {
                final CTTabDO tabDO = list.get(position);
                if (holder instanceof PopWindowViewHolder) {
                    PopWindowViewHolder popwindowHolder = (PopWindowViewHolder)holder;
                    popwindowHolder.imageView.setImageUrl(tabDO.iconImageUrl);
                    popwindowHolder.textView.setText(tabDO.title);
                    popwindowHolder.wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tabTitle = tabDO.title;
                            // Matches by title, so when two tabs share a title the first one is
                            // selected; a tab with a null title would throw here.
                            for (int i = 0; i < mData.tabs.size(); i++) {
                                if (mData.tabs.get(i).title.equals(tabTitle)) {
                                    mTabLayout.selectTab(i);
                                    break;
                                }
                            }
                            popupWindow.dismiss();
                        }
                    });
                    // Overrides the inflated width so all five cells fill one row exactly.
                    holder.itemView.getLayoutParams().width = (int)itemWidth;
                }
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        // Height is 88 dp per row plus 34 dp. The row count is the tab count divided by 5, rounded
        // up, with at least 1 row: 7 tabs give (7+4)/5 = 2 rows, 88*2+34 = 210 dp; 0 tabs still
        // give 1 row, 122 dp.
        int maxHeight = 88*Math.max(1, (list.size() + 4) / 5) + 34;
        recyclerView.getLayoutParams().height = DisplayUtil.dipToPixel(maxHeight);
        contentView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Focusable and touchable outside, so a tap outside the popup dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.live_list_popup_style);
    }

    @Override
    protected void onTabStateChange(int position, boolean selected) {
        super.onTabStateChange(position, selected);

        // Relies on getTabAt returning a tab for every index the base class reports.
        View customView = mTabLayout.getTabAt(position).getCustomView();
        if (customView != null) {
            RedDot redPoint = (RedDot)customView.findViewById(R.id.live_tab_red_dot);
            if (selected) {
                // Selecting a tab clears its red-point flag in the data as well, so restyling it
                // later will not show the dot again.
                mData.tabs.get(position).isRedPoint = false;
                if (redPoint != null) {
                    redPoint.setNum(0, false);
                }
            }

            customView.findViewById(R.id.live_tab_textview).setSelected(selected);
        }
        // Selecting the tab titled "关注" also refreshes the tab red-point state through
        // LiveBusiness.
        if (mData.tabs.get(position).title.equals("关注") && selected) {
            LiveBusiness.updateTabRedPoint();
        }
    }

    static class PopWindowViewHolder extends AliRecyclerAdapter.AliViewHolder {
        public LinearLayout wrapper;
        public AlibabaImageView imageView;
        public TextView textView;

        public PopWindowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            this.wrapper = (LinearLayout) itemView.findViewById(R.id.pop_list_item_wrapper);
            this.imageView = (AlibabaImageView) itemView.findViewById(R.id.pop_list_item_img);
            this.textView = (TextView)itemView.findViewById(R.id.pop_list_item_text);
        }
    }

    @Override
    public Fragment getWeexFragment(String url) {
        LiveListWeexFragment fragment = LiveListWeexFragment.createWeexFragment(url);
        return fragment;
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Every native tab page is a LiveListContent, the type the filter row and the resourceId
        // matching expect. Its arguments are passed as strings: staggered layout, lazy loading and
        // video autoplay.
        CybertronFragment cybertronFragment = new LiveListContent();
        Bundle args = new Bundle();
        args.putString("pageLayoutType", "staggered");
        args.putString("isLazy", "true");
        args.putString("autoPlayVideo", "true");
        cybertronFragment.setArguments(args);
        return cybertronFragment;
    }

    @Override
    protected void setTabHeight(CTTabListDO tabListDO) {
        // A fixed 36 dp height; the height in the data is ignored.
        mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(36));
    }

    @Override
    protected void setTabBottomLineStyle(CTTabListDO tabListDO) {
        // A zero-height indicator hides the underline. The colour is still parsed, so an invalid
        // bottomLineColor throws into the try in setTabListStyle.
        mTabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(0));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabListDO.bottomLineColor));
    }

    @Override
    protected void setTabMode(CTTabListDO tabListDO) {
        // Passes mode 0 whatever the data says.
        mTabLayout.setTabMode(0);
    }

    @Override
    protected void setTabBackground(CTTabListDO tabListDO) {
    }

    @Override
    protected void onDataChange() {
        // Without a fragment manager the pager adapter cannot be built, so the whole data pass is
        // skipped.
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        if (mData == null) {
            return;
        }
        if(mData.tabs == null){
            return;
        }
        try {
            // Defaults used when the promotion config is missing or leaves a colour empty.
            String titleColor = "#999999", selectedColor="#6236FF";
            if (mData.staticPromotionConfig != null) {
                // The config is serialised and parsed again to bind it to the typed bean. A parse
                // failure jumps to the catch, which skips the colour and background setup while
                // the adapter is still built.
                StaticPromotionConfigBean configBean = JSONObject.parseObject(mData.staticPromotionConfig.toJSONString(), StaticPromotionConfigBean.class);
                if (!TextUtils.isEmpty(configBean.tabTitleColor)) {
                    titleColor = configBean.tabTitleColor;
                }
                if (!TextUtils.isEmpty(configBean.tabTitleSelectedColor)) {
                    selectedColor = configBean.tabTitleSelectedColor;
                }
                if (!TextUtils.isEmpty(configBean.tabTitleSelectedColor)) {
                    // The selected title colour also becomes the indicator colour used by
                    // setTabBottomLineStyle.
                    mData.bottomLineColor = configBean.tabTitleSelectedColor;
                }
                if (!TextUtils.isEmpty(configBean.fenleiIconUrl)) {
                    this.fenleiIconUrl = configBean.fenleiIconUrl;
                }
                boolean isLiveListActivity = getActivityContext(mComponentContext) instanceof LiveListActivity;
            } else {
                mData.bottomLineColor = "#6236FF";
            }
            // Forced to this grey whatever the data holds, and then applied to the wrapper below.
            mData.backgroundColor = "#F4F4F4";
            for (int i = 0; i < mData.tabs.size(); i++) {
                CTTabDO tabItem = mData.tabs.get(i);
                // Colours are stored on each tab so setTabItemStyle can read them later when
                // selection changes.
                tabItem.titleColor = titleColor;
                tabItem.selectedTitleColor = selectedColor;
            }
            tabLayoutWrapper.setBackgroundColor(Color.parseColor(mData.backgroundColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = new ListPagerAdapter(manager);
        mAdapter.setData(mData.tabs);
        mAdapter.setFragmentGenerator(this);
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new CTTabBaseComponent.PickTabSelectedListener());
        // Must follow setupWithViewPager, since styling reads the tabs it creates.
        setTabListStyle(mData);
        // Stays 0 when there is no option, no match or an exception before a match, so the first
        // tab is selected by default.
        int tabIndex = 0;
        try {
            if (mContext instanceof PageContext) {
                PageContext pageContext = (PageContext)mContext;
                if (pageContext.getOption().containsKey("resourceId")) {
                    String resourceId = pageContext.getOption().get("resourceId");
                    if (!TextUtils.isEmpty(resourceId)) {
                        String url = null;
                        boolean matched = false;
                        for (int i = 0; i < mData.tabs.size(); i++) {
                            url = mData.tabs.get(i).url;
                            // A null tab url makes this throw; the outer catch then keeps the
                            // default or any earlier match.
                            Uri uri = Uri.parse(url);
                            String tabResourceId = null;
                            try {
                                tabResourceId = mData.tabs.get(i).resourceId;
                            } catch (NoSuchFieldError e) {
                                e.printStackTrace();
                            }
                            // A tab matches on its own resourceId or on the resourceId query
                            // parameter of its url; the first match wins.
                            if (resourceId != null && (resourceId.equals(tabResourceId) || resourceId.equals(uri.getQueryParameter("resourceId")))) {
                                tabIndex = i;
                                matched = true;
                                break;
                            }
                        }
                        // carry the __bizValue__ of the launching url over to the matched tab
                        if (matched && getActivityContext(mComponentContext) instanceof LiveListActivity) {
                            // After the break, url still holds the matched tab's url, which is the
                            // one rewritten below.
                            String originUrl =((LiveListActivity) getActivityContext(mComponentContext)).urlFromIntent;
                            if (!TextUtils.isEmpty(originUrl)) {
                                Uri originUri = Uri.parse(originUrl);
                                String newQuery = originUri.getQueryParameter("__bizValue__");
                                // If the launching url has no __bizValue__, newQuery is null and
                                // is passed through to replaceQuery as is.
                                String newUrl = LiveListContent.replaceQuery(url, "__bizValue__", newQuery);
                                mData.tabs.get(tabIndex).url = newUrl;
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Called last so the start tab's selected styling and PageVisibleEvent use the rewritten
        // url.
        mTabLayout.selectTab(tabIndex);
    }

    /**
     * Unwraps a plain Activity, then a ComponentContext's page context, then a PageContext's base
     * context. Returns null when none of them is an Activity.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null) {
                Context activityContext = pageContext.getBaseContext();
                if (activityContext instanceof Activity) {
                    return (Activity) activityContext;
                }
            }
        }
        if (context instanceof PageContext) {
            Context activityContext = ((PageContext)context).getBaseContext();
            if (activityContext instanceof Activity) {
                return (Activity)activityContext;
            }
        }
        return null;
    }

    /**
     * 用以决定 Tab 的样式, 当选中tab 发生变化时会被调用
     *
     * @param tabIndex 被设置的 Tab index
     * @param selected 该 Tab 是否为当前选中
     */
    @Override
    protected void setTabItemStyle(final int tabIndex, boolean selected) {
        // Guards indices that can outlive a shorter tab list after a data change.
        if (mData == null || mData.tabs == null || tabIndex >= mData.tabs.size()) {
            return;
        }

        //根据 tabIndex 获取其对应的数据 entity
        CTTabDO tabData = mData.tabs.get(tabIndex);

        //tab 的容器 TabLayout.Tab 对象
        Tab tab = mTabLayout.getTabAt(tabIndex);
        TabView tabView = mTabLayout.getTabViewByIndex(tabIndex);

        if(selected){
            // The filter row follows the selected tab: it shows only when that tab's items is a
            // JSONArray. Deselecting leaves the row as it was.
            if(tabData.items instanceof JSONArray){
                filterRv.setVisibility(View.VISIBLE);
                filterAdapter.setData(tabIndex, tabData.items);
            } else {
                filterRv.setVisibility(View.GONE);
            }
        }

        // A fully transparent background, so the wrapper colour set in onDataChange shows through.
        tabView.setBackgroundColor(Color.parseColor("#00000000"));

        View tabContentView = tab.getCustomView();
        if (tabContentView == null) {
            if (getTabResID() == 0) {
                return;
            }
            // A tab with no custom view gets one inflated from getTabResID; a zero id leaves the
            // tab unstyled.
            tabContentView = LayoutInflater.from(mContext).inflate(getTabResID(), tabView, false);
        }

        // Each of the four views must exist in the layout, or styling stops before any content or
        // colour is set.
        TextView tabTextView = (TextView)tabContentView.findViewById(R.id.live_tab_textview);
        if (tabTextView == null) {
            return;
        }

        ImageView bgImageView = (ImageView)tabContentView.findViewById(R.id.live_tab_bg);
        if (bgImageView == null) {
            return;
        }

        TUrlImageView bgImgView = (TUrlImageView) tabContentView.findViewById(R.id.live_tab_img);
        if (bgImgView == null) {
            return;
        }

        RedDot redDot = (RedDot)tabContentView.findViewById(R.id.live_tab_red_dot);
        if (redDot == null) {
            return;
        }

        String textTypeface = selected ? "bold" : "normal";

        boolean isTextBold = "bold".equals(textTypeface);

        String bgUrl = getBackImageUrl(selected, tabData);

        String iconUrl = getIconUrl(selected, tabData);

        if (!TextUtils.isEmpty(bgUrl)) {
            imageService.bindImage(bgImageView, bgUrl);
        }

        //is Selected ，一系列操作，如刷新等
        if (selected) {
            // Posted on every selection with the tab's url, including the first selection in
            // onDataChange.
            EventBus.getDefault().post(new PageVisibleEvent(tabData.url));
        }

        // With no tabImageUrl the tab shows bold-when-selected 16 sp text; otherwise it shows only
        // the image.
        if (TextUtils.isEmpty(tabData.tabImageUrl)) {
            tabTextView.setSelected(selected);
            tabTextView.setText(tabData.title);
            tabTextView.setTextSize(16);
            tabTextView.setTypeface(null, isTextBold ? 1 : 0);//设置字体加粗
            bgImgView.setVisibility(View.GONE);
            tabTextView.setVisibility(View.VISIBLE);
        }else{
            tabTextView.setVisibility(View.GONE);
            bgImgView.setVisibility(View.VISIBLE);
            // Any url containing "gif" anywhere turns off auto sizing for the image view.
            if(tabData.tabImageUrl.contains("gif")){
                bgImgView.setSkipAutoSize(true);
            }else{
                bgImgView.setSkipAutoSize(false);
            }
            bgImgView.setImageUrl(tabData.tabImageUrl);
        }

        // The dot is only shown here, never hidden; onTabStateChange resets its count when the tab
        // is selected.
        if (tabData.isRedPoint) {
            redDot.setVisibility(View.VISIBLE);
            redDot.setNum(1, false);
        }

        //字体颜色
        try{
            // The titleColor values set on each tab in onDataChange are used here.
            if(selected){
                // An unparsable colour is caught, so the text keeps its previous colour and the
                // custom view is still set.
                tabTextView.setTextColor(Color.parseColor(tabData.selectedTitleColor));
            }else{
                tabTextView.setTextColor(Color.parseColor(tabData.titleColor));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        tab.setCustomView(tabContentView);
        // The tag is set only for tabs with a type, so tabs without one keep whatever tag they
        // had.
        if (!TextUtils.isEmpty(tabData.type)) {
            tab.setTag(tabData.type);
        }
    }

    @Override
    protected String getIconUrl(boolean selected, CTTabDO tabData) {
        return selected ? tabData.iconSelected : tabData.icon;
    }
}
