/*
 * Builds a tab strip tied to a ViewPager whose pages are fragments supplied through this
 * component's IFragmentGenerator methods. createView inflates the host layout and finds the strip,
 * pager and extra containers. onDataChange needs a FragmentManager from the parent fragment or
 * activity; it then builds an adapter over the tab list, links the strip to the pager, applies the
 * list-wide style and picks the initial tab. Every select, unselect and reselect passes through
 * the inner listener, which restyles that tab in setTabItemStyle and reports page lifecycle to an
 * APM page made in setParentFragment. Subclasses adjust layouts, backgrounds and tab views through
 * the protected hooks.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.PageFactoryProxy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Cybertron tab bar
 *
 */
@SuppressWarnings({"rawtypes"})
public class CTTabBaseComponent<T extends CTTabListDO> extends RocUIComponent<T> implements IFragmentGenerator {

    protected FrameLayout mExtContainer;
    protected FrameLayout mTopExtContainer;
    protected ViewPager mViewPager;
    protected Fragment mParent;
    protected DPLTabLayout mTabLayout;
    protected ViewPagerAdapter mAdapter;
    protected ImageService imageService;
    // Requested tab position, kept even before any adapter exists; onDataChange moves the pager
    // there only when it is above 0 and below the page count, and setTabListStyle uses it as the
    // default selection.
    protected int currentTabIndex = 0;
    // Tab bar height in dp as last applied by setTabHeight, before conversion to pixels.
    protected int tabHeight;

    protected LinearLayout tabLayoutWrapper;

    protected FrameLayout mRightFixedContainer;

    private int titleBarHeight;
    // Fallback source of a FragmentManager, used only when the parent fragment is missing or not
    // added.
    private FragmentActivity mParentActivity;

    // Created only when the parent fragment has its own parent fragment with a view; while null,
    // every lifecycle report in this class is skipped.
    private IPage cyberMultiTabPageAPM;

    // Installed in onDataChange after setupWithViewPager; each callback restyles the tab at its
    // position and then reports the state change.
    public class PickTabSelectedListener implements OnTabSelectedListener {
        @Override
        public void onTabSelected(Tab tab) {
            int position = tab.getPosition();
            CTTabBaseComponent.this.setTabItemStyle(position, true);
            // Keeps the pager in step when selection starts from the tab strip.
            mViewPager.setCurrentItem(position);

            if (mComponentContext != null
                    && mComponentContext.getPageContext() != null
                    && mComponentContext.getPageContext().getOption() != null) {
                // String.valueOf turns a tab with no tag into the text "null"; tags are set in
                // setTabItemStyle only for tabs with a non-empty type.
                mComponentContext.getPageContext().getOption().put("selectedType", String.valueOf(tab.getTag()));
            }

            CTTabBaseComponent.this.onTabStateChange(position, true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            int position = tab.getPosition();
            CTTabBaseComponent.this.setTabItemStyle(position, false);
            // The entering flag is passed along, but onTabStateChange does not read it and reports
            // onPageCreate here as well.
            CTTabBaseComponent.this.onTabStateChange(position, false);

        }

        @Override
        public void onTabReselected(Tab tab) {
            int position = tab.getPosition();
            CTTabBaseComponent.this.setTabItemStyle(position, true);
            // Reselecting restyles the tab as selected, which posts a PageVisibleEvent again.
            CTTabBaseComponent.this.onTabStateChange(position, true);
        }

        @Override
        public void onTabClicked(Tab tab) {

        }
    }

    public CTTabBaseComponent(Context context) {
        super(context);
        // Looked up once and shared by the background download and the per-tab image binding.
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        shouldExpose = true;
        isContainer = true;
    }

    @Override
    protected View createView() {
        // Inflated with no parent; the casts below expect tabs_host_layout to hold these view
        // types under these ids.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.tabs_host_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container);
        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        tabLayoutWrapper = (LinearLayout) mHost.findViewById(R.id.tab_layout_wrapper);
        mViewPager.setNestedScrollingEnabled(false);

        return mHost;
    }
    /**
     * add dividers between tabs
     */
    public void setDivider(){
        // Expects the first child of the tab layout to be the LinearLayout that holds the tab
        // views, so call this only after createView.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(DisplayUtil.dipToPixel(9));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.tab_divider));
    }

    @Override
    public void onPause() {
        super.onPause();
        if(cyberMultiTabPageAPM != null){
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageDisappear();
        }
    }

    @Override
    public void onDestroy() {
        // The APM page and adapter are nulled after teardown, so later lifecycle calls skip
        // reporting and getCurrentFragment returns null.
        super.onDestroy();
        if (cyberMultiTabPageAPM != null) {
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageDestroy();
            cyberMultiTabPageAPM = null;
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
    }

    // Call before data arrives, because getFragmentManager prefers this fragment's child manager
    // once it is added.
    public void setParentFragment(Fragment fragment) {
        mParent = fragment;
        if (mParent != null && mParent.getActivity() != null) {

            if(mParent.getParentFragment() != null && mParent.getParentFragment().getView()!=null) {
                // The APM page is bound to the root view of the grandparent fragment, not of the
                // parent itself.
                cyberMultiTabPageAPM = PageFactoryProxy.getInstance().createPage(mParent.getParentFragment().getView().getRootView(), true);
            }
            DataTrack.getInstance().pageSkip(mParent.getActivity());
        }
    }

    public void setParentActivity(FragmentActivity activity) {
        mParentActivity = activity;
    }

    protected void onTabStateChange(int pos, boolean entering) {
        String pageName = "";
        if(mParent!=null && mTabLayout!=null && mTabLayout.getTabAt(pos) !=null) {
            // For a parent class named X and a tab tagged "sale" the name is "X_sale"; it stays
            // empty without a parent, tab strip or tab at pos.
            pageName = mParent.getClass().getSimpleName() +"_"+ mTabLayout.getTabAt(pos).getTag();
        }
        if (cyberMultiTabPageAPM != null) {
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageCreate(pageName, getUrl(), new HashMap<>());
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        if (cyberMultiTabPageAPM != null) {
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageAppear();
        }
    }

    // Returns a new instance on every call.
    @Override
    public CybertronFragment getCybertronFragment() {
        return new CyberDataTrackFragment();
    }

    @Override
    public Fragment getCybertronFragment(String url) {
        // This base returns null for Cybertron pages by URL and for H5 pages and a blank Fragment
        // for Weex pages; subclasses can override these.
        return null;
    }

    @Override
    public Fragment getWeexFragment(String url) {
        return new Fragment();
    }

    @Override
    public Fragment getH5Fragment(String url) {
        return null;
    }

    @Override
    public Fragment getParentFragment() {
        return mParent;
    }

    @Override
    public String getPageLifeId() {
        //取页面的页面ID
        if (mRocComponent != null &&
                mRocComponent.getComponentContext() != null &&
                mRocComponent.getComponentContext().getPageContext() != null) {
            // Returns an empty id when there is no component, component context or page context.
            return mRocComponent.getComponentContext().getPageContext().getPageId();
        }
        return "";
    }


    // Only the exact query value "true" for __weex__ counts, so "?__weex__=true" gives true and
    // "?__weex__=TRUE" gives false; parse errors are printed and rethrown in debug builds, and
    // give false otherwise.
    private boolean isRoc(String url) {
        try {
            Uri uri = Uri.parse(url);
            String param = uri.getQueryParameter("__weex__");
            if ("true".equals(param)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Global.isDebug()) { // 测试环境直接抛出异常
                throw e;
            }
        }
        return false;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        FragmentManager manager = getFragmentManager();

        // Without a manager nothing is built, e.g. when neither setParentFragment with an added
        // fragment nor setParentActivity with a live activity came first.
        if (manager != null && mData != null && mData.tabs != null) {
            // A fresh adapter replaces the old one on every data change.
            mAdapter = getAdapter(manager);
            // Data and generator are set before the pager gets the adapter, so the adapter is
            // complete when the pager first asks it for pages.
            mAdapter.setData(mData.tabs);
            mAdapter.setFragmentGenerator(this);
            mViewPager.setAdapter(mAdapter);
            // Keeps two pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(2);
            mTabLayout.setupWithViewPager(mViewPager);
            // The listener is set after setupWithViewPager links the strip and the pager.
            mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());

            int pos = currentTabIndex;
            // Position 0 is skipped as the pager already starts there; e.g. an index of 5 with 3
            // tabs leaves the pager at 0.
            if (pos > 0 && pos < mAdapter.getCount()) {
                mViewPager.setCurrentItem(pos);
            }
            setTabListStyle(mData);
        }
    }

    // Before onDataChange has run this only stores the index, which onDataChange applies later.
    public void setCurrentTab(int position) {
        currentTabIndex = position;
        if (mViewPager != null && mAdapter != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    // Subclasses can override this to supply their own adapter type.
    protected ViewPagerAdapter getAdapter(FragmentManager manager) {
        return new ViewPagerAdapter(manager);
    }


    public Fragment getCurrentFragment() {
        if (mAdapter == null) {
            return null;
        }
        return mAdapter.getCurrentFragment();
    }

    protected void setTabListStyle(CTTabListDO data) {

        // Color.parseColor throws on a malformed string, so e.g. a bad backgroundColor aborts the
        // height, bottom line, mode and gravity settings that follow, while tab selection below
        // still runs.
        try {
            setTabBackground(data);
            setTabHeight(data);
            setTabBottomLineStyle(data);
            setTabMode(data);
            setTabGravity(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // E.g. stored index 2, four tabs and selectedType "b" matching tab 1 gives 1; an index of
        // 7 with four tabs falls back to 0.
        int defaultSelectItem = (currentTabIndex > 0 && currentTabIndex < data.tabs.size()) ? currentTabIndex : 0;

        // defaultSelectItem stays at the stored current tab, or 0, when selectedType is empty or
        // matches no tab; if several tabs share the type, the last match wins.
        for (int i = 0; i < data.tabs.size(); i++) {

            if(!TextUtils.isEmpty(data.selectedType) && data.selectedType.equals(data.tabs.get(i).type)) {
                defaultSelectItem = i;
            }
        }
        // The position is found before any tab is styled.
        for (int i = 0; i < data.tabs.size(); i++) {
            setTabItemStyle(i, i == defaultSelectItem);
        }

        mTabLayout.selectTab(defaultSelectItem);
    }

    protected void setTabHeight(CTTabListDO data) {

        // 45 dp is used when tabBarHeight is 0 or negative; e.g. 50 gives dipToPixel(50).
        int height = 45;
        if (data.tabBarHeight > 0) {
            height = data.tabBarHeight;
        }
        tabHeight = height;
        mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(height));
    }

    protected void setTabGravity(CTTabListDO data) {
        // "fill" maps to 0 and "center" to 1; any other value leaves the gravity unchanged.
        if(!TextUtils.isEmpty(data.tabGravity)) {
            switch (data.tabGravity) {
                case "fill":
                    mTabLayout.setTabGravity(0);
                    break;
                 case "center":
                    mTabLayout.setTabGravity(1);
                    break;
            }
        }
    }

    protected void setTabMode(CTTabListDO data) {
        // "fixed" maps to 1 and every other non-empty value to 0, the same as "scroll"; an empty
        // value leaves the mode unchanged.
        if(!TextUtils.isEmpty(data.tabMode)) {
            switch (data.tabMode) {
                case "scroll":
                    mTabLayout.setTabMode(0);
                    break;
                case "fixed":
                    mTabLayout.setTabMode(1);
                    break;
                default:
                    mTabLayout.setTabMode(0);
            }
        }
    }

    protected void setTabBottomLineStyle(CTTabListDO data) {
        // bottomLineHeight is taken in dp; without a color the indicator keeps its current color,
        // and hiding works by a zero height.
        if (data.isShowBottomLine) {
            mTabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(data.bottomLineHeight));
            if (!TextUtils.isEmpty(data.bottomLineColor)) {
                mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(data.bottomLineColor));
            }
        } else {
            mTabLayout.setSelectedTabIndicatorHeight(0);

        }
    }

    // Later steps win: the resource background is replaced by a color, and a downloaded image
    // replaces both when it arrives.
    protected void setTabBackground(CTTabListDO data) {

        if (getTabLayoutBgId() != 0) {
            mTabLayout.setBackgroundResource(getTabLayoutBgId());
        }

        if (!TextUtils.isEmpty(data.backgroundColor)) {
            mTabLayout.setBackgroundColor(Color.parseColor(data.backgroundColor));
        }

        if (!TextUtils.isEmpty(data.backgroundImage)) {
            // A failed download or bytes that do not decode leave the earlier background in place.
            imageService.asynDownloadImageData(data.backgroundImage, new ImageDataListener() {
                @Override
                public void onResponse(final byte[] data, boolean success) {

                    if (success) {

                        final Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                        if (bitmap != null) {

                            Handler_.getInstance().post(new Runnable() {
                                @SuppressWarnings("deprecation")
                                @Override
                                public void run() {
                                    mTabLayout.setBackground(new BitmapDrawable(bitmap));
                                }
                            });
                        }
                    }
                }
            });
        }

    }

    // 0 means no resource background is applied.
    protected int getTabLayoutBgId() {
        return 0;
    }

    // 0 selects the default tab_layout layout.
    protected int getTabResID() {
        return 0;
    }

    protected void setTabItemStyle(int pos, boolean isSelect) {

        // Positions at or past the tab count return early, as can happen before data arrives.
        if (mData == null || mData.tabs == null || pos >= mData.tabs.size()) {
            return;
        }

        CTTabDO data = mData.tabs.get(pos);

        Tab tab = mTabLayout.getTabAt(pos);
        TabView tabView = mTabLayout.getTabViewByIndex(pos);
        View view = tab.getCustomView();

        // The custom view is reused once set; it is inflated only the first time a tab is styled.
        if (view == null) {
            int tabResId = getTabResID() == 0 ? R.layout.tab_layout : getTabResID();
            view = LayoutInflater.from(mContext).inflate(tabResId, tabView, false);
        }


        TextView textView = (TextView) view.findViewById(R.id.tab_textview);
        // If any of the three child views is missing the method stops early, so the tab never gets
        // this custom view.
        if (textView == null) {
            return;
        }
        ImageView ivBg = (ImageView) view.findViewById(R.id.tab_bg);
        if (ivBg == null) {
            return;
        }
        ImageView ivIcon = (ImageView) view.findViewById(R.id.tab_icon);
        if (ivIcon == null) {
            return;
        }

        // The hook runs before the default styling, so the text, color, typeface and icon settings
        // below replace any changes it makes to those views.
        setCustomTabView(view, pos, isSelect);

        int titleFontSize = isSelect ? data.selectedTitleFontSize : data.titleFontSize;
        String titleColor = isSelect ? data.selectedTitleColor : data.titleColor;
        // An empty color falls back to white.
        if (TextUtils.isEmpty(titleColor)) {
            titleColor = "#FFFFFF";
        }
        String fontTheme = isSelect ? data.selectedTitleFontTheme : data.titleFontTheme;
        // Only the exact value "bold" gives a bold typeface.
        boolean isBold = "bold".equals(fontTheme);
        int typeFace = Typeface.NORMAL;
        if (isBold) {
            typeFace = Typeface.BOLD;
        }

        String backImage = getBackImageUrl(isSelect, data);

        String iconImage = getIconUrl(isSelect, data);

        // Without a back image, ivBg keeps whatever image it last showed.
        if (!TextUtils.isEmpty(backImage)) {
            imageService.bindImage(ivBg, backImage);
        }

        if (!TextUtils.isEmpty(iconImage)) {
            ivIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(ivIcon, iconImage);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        ivIcon.setSelected(isSelect);
        textView.setSelected(isSelect);

        if(isSelect)
        {
            // Fires for every selected styling, including the initial pass in setTabListStyle and
            // reselects, on the default EventBus.
            EventBus.getDefault().post(new PageVisibleEvent(data.url));
        }

        textView.setText(data.title);
        // TextView.setTextSize with a plain number uses sp, so an unset size of 0 gives invisible
        // text.
        textView.setTextSize(titleFontSize);
        textView.setTypeface(null, typeFace);
        // A malformed color string is caught here so the tab still receives its view and tag.
        try {
            textView.setTextColor(Color.parseColor(titleColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tab.setCustomView(view);


        // The tag is set only for a non-empty type; the listener copies it into the page options
        // and onTabStateChange builds the page name from it.
        if(!TextUtils.isEmpty(data.type)) {

            tab.setTag(data.type);

        }

    }

    // hook for subclasses to customize the tab view
    protected void setCustomTabView(View customView, int tabIndex, boolean isSelect) {
    }

    // The bgImageUrl pair takes precedence when non-empty; e.g. selected with backImageSelected
    // "a" and slectedBgImageUrl "b" yields "b".
    protected String getBackImageUrl(boolean isSelect, CTTabDO data) {
        String backImage = isSelect ? data.backImageSelected : data.backImage;
        String bgImageUrl = isSelect ? data.slectedBgImageUrl : data.bgImageUrl;
        if (!TextUtils.isEmpty(bgImageUrl)) {
            backImage = bgImageUrl;
        }
        return backImage;
    }

    protected String getIconUrl(boolean isSelect, CTTabDO data) {
        // Same precedence as getBackImageUrl: the iconImageUrl pair wins over icon and
        // iconSelected when non-empty.
        String iconImage = isSelect ? data.iconSelected : data.icon;
        String iconImageUrl = isSelect ? data.selectedIconImageUrl : data.iconImageUrl;
        if (!TextUtils.isEmpty(iconImageUrl)) {
            iconImage = iconImageUrl;
        }
        return iconImage;
    }

    protected FragmentManager getFragmentManager() {

        // An added parent fragment wins; otherwise a live activity is used, and null makes
        // onDataChange do nothing.
        if (mParent != null && mParent.isAdded()) {
            return mParent.getChildFragmentManager();
        }

        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            return mParentActivity.getSupportFragmentManager();
        }

        return null;
    }
    // Null before data has been loaded and after onDestroy.
    public ViewPagerAdapter getmAdapter() {
        return mAdapter;
    }

    private void updateItem() {
    }

}
