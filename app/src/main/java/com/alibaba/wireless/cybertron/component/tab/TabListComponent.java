/*
 * Builds a tab bar linked to a ViewPager from a CTTabListDO and keeps the tab styles in step with
 * which tab is selected. createView inflates the host layout and looks up its views. Each
 * onDataChange needs a fragment manager from setParentFragment or setParentActivity. With it,
 * onDataChange builds a fresh adapter, links the tab layout to the pager, installs
 * TabSelectionHandler and runs setTabListStyle to style the bar and every tab and pick the
 * starting tab. Selection callbacks restyle the affected tab, move the pager, write the selected
 * type into the page options and report to the page monitor object made in setParentFragment.
 * Subclasses customise it through getAdapter, getTabResID, getTabLayoutBgId and setCustomTabView.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.PageFactoryProxy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import logging.GlobalFlags;
import service.ServiceLocator;

import event.TabSelectedEvent;

/**
 * Passes itself to each adapter it builds as the fragment generator, so the IFragmentGenerator
 * methods below supply the pages.
 */
public class TabListComponent<T extends CTTabListDO> extends RocUIComponent<T> implements IFragmentGenerator {
    protected ImageService imageService;
    protected DPLTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected LinearLayout tabLayoutWrapper;
    protected FrameLayout mExtContainer;

    protected FrameLayout mTopExtContainer;

    protected FrameLayout mRightFixedContainer;

    /**
     * Bar height in dp, as stored by setTabHeight; the value in pixels goes to the layout.
     */
    protected int tabHeight;

    protected ViewPagerAdapter mAdapter;
    protected Fragment mParent;
    /**
     * Fallback source of a fragment manager when no added parent fragment is set.
     */
    private FragmentActivity mParentActivity;
    // 当前选中Tab的索引值
    protected int currentTabIndex = 0;

    private int titleBarHeight;
    /**
     * Made only in setParentFragment and may stay null, so every use is null-checked; onDestroy
     * releases it.
     */
    private IPage cyberMultiTabPageAPM;

    public TabListComponent(Context context){
        super(context);
        shouldExpose = true;
        imageService = ServiceLocator.get(ImageService.class);
        isContainer = true;
    }

    /**
     * Returns true only when the __weex__ query parameter is exactly "true": "?__weex__=true"
     * gives true, "?__weex__=TRUE" gives false because equals is case-sensitive.
     */
    private boolean isRoc(String url){
        try{
            Uri uri = Uri.parse(url);
            String rocFlag = uri.getQueryParameter("__weex__");
            if("true".equals(rocFlag)){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            if(GlobalFlags.isDebuggable()){
                // Debuggable builds rethrow the parse failure; other builds fall through and
                // return false.
                throw e;
            }
        }
        return false;
    }

    @Override
    public View createView() {
        // Inflated with no parent, so the root's layout params are not resolved here; the caller
        // attaches mHost.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.tabs_host_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container);
        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        tabLayoutWrapper = (LinearLayout) mHost.findViewById(R.id.tab_layout_wrapper);
        // Keeps the pager out of nested scrolling with any scrolling parent.
        mViewPager.setNestedScrollingEnabled(false);
        return mHost;
    }

    /**
     * Factory hook called on every onDataChange, so a subclass can return its own adapter type.
     */
    public ViewPagerAdapter getAdapter(FragmentManager manager){
        return new ViewPagerAdapter(manager);
    }
    /**
     * The *Url field wins whenever it is non-empty; otherwise the back-image field is used. For
     * example, selected with slectedBgImageUrl empty and backImageSelected "a" gives "a". If both
     * are null, null is returned.
     */
    public String getBackImageUrl(boolean selected, CTTabDO cttdo){
        String ret = "";
        String bgImageUrl = selected ? cttdo.backImageSelected : cttdo.backImage;
        String slectedBgImageUrl = selected ? cttdo.slectedBgImageUrl : cttdo.bgImageUrl;
        if(!TextUtils.isEmpty(slectedBgImageUrl)){
            ret = slectedBgImageUrl;
        } else{
            ret = bgImageUrl;
        }
        return ret;
    }
    public Fragment getCurrentFragment() {
        if (this.mAdapter == null) {
            return null;
        } else {
            return this.mAdapter.getCurrentFragment();
        }
    }

    /**
     * Uses the parent fragment's child manager only while it is added, then the activity's manager
     * if it is not finishing. A null result makes onDataChange skip all setup.
     */
    public FragmentManager getFragmentManager(){
        if(mParent != null && mParent.isAdded()){
            return mParent.getChildFragmentManager();
        }else if(mParentActivity != null && !mParentActivity.isFinishing()){
            return mParentActivity.getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Same rule as getBackImageUrl: the image-URL field wins when it is non-empty, else the plain
     * icon field is used.
     */
    public String getIconUrl(boolean selected, CTTabDO cttdo){
        String ret = "";
        String icon = selected ? cttdo.iconSelected : cttdo.icon;
        String imageUrl = selected ? cttdo.selectedIconImageUrl : cttdo.iconImageUrl;
        if(!TextUtils.isEmpty(imageUrl)){
            ret = imageUrl;
        } else{
            ret = icon;
        }
        return ret;
    }

    @Override
    public String getPageLifeId(){
        // Returns an empty string if any link in the component, context or page-context chain is
        // null.
        if(mRocComponent != null && mRocComponent.getComponentContext() != null && mRocComponent.getComponentContext().getPageContext() != null){
            return mRocComponent.getComponentContext().getPageContext().getPageId();
        }else{
            return "";
        }
    }
    @Override
    public Fragment getParentFragment(){
        return mParent;
    }

    @Override
    public Fragment getWeexFragment(String url) {
        // Returns a new blank Fragment for any URL.
        return new Fragment();
    }


    public ViewPagerAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void onDataChange(){
        super.onDataChange();
        // Each data change replaces the previous adapter and listener with new ones.
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null && mData != null && ((CTTabListDO)mData).tabs != null) {

            mAdapter = getAdapter(fragmentManager);
            mAdapter.setData(((CTTabListDO) mData).tabs);
            mAdapter.setFragmentGenerator(this);
            mViewPager.setAdapter(mAdapter);
            // Keeps up to two pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(2);

            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setOnTabSelectedListener(new TabSelectionHandler());

            // 设置当前显示的页面
            if (this.currentTabIndex > 0 && this.currentTabIndex < mAdapter.getCount()) {
                mViewPager.setCurrentItem(this.currentTabIndex);
            }

            // Runs after setupWithViewPager so getTabAt finds the tabs that are being styled.
            setTabListStyle((CTTabListDO) mData);

        }

    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // onDataLoaded, onPause and onDestroy map to the monitor's appear, disappear and destroy
        // callbacks.
        if(cyberMultiTabPageAPM != null)
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageAppear();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(cyberMultiTabPageAPM != null){
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageDestroy();
            cyberMultiTabPageAPM = null;
        }
        if(mAdapter != null){
            // Clears the adapter's current fragment before dropping it; getCurrentFragment then
            // returns null.
            mAdapter.clearCurrentFragment();
            mAdapter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(cyberMultiTabPageAPM != null)
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageDisappear();
    }

    /**
     * Reports onPageCreate to the monitor for both selection and unselection. The page name is the
     * parent class name plus the tab type: a parent class "XFragment" and type "news" give
     * "XFragment_news". It stays empty when there is no parent or no tab at that position.
     */
    public void onTabStateChange(int position, boolean selected){
        String pageName = "";
        if(mParent != null && mTabLayout != null && mTabLayout.getTabAt(position) != null){
            pageName = mParent.getClass().getSimpleName()+"_"+mTabLayout.getTabAt(position).getType();
        }
        if(cyberMultiTabPageAPM != null)
            cyberMultiTabPageAPM.getPageLifecycleCallback().onPageCreate(pageName, getUrl(), new HashMap<String,String>());

    }

    public void setCurrentTab(int index) {
        // Stored even when the pager is not ready, so the next onDataChange and setTabListStyle
        // start on this tab.
        this.currentTabIndex = index;

        if (this.mViewPager != null && this.mAdapter != null) {
            // 设置当前显示的页面
            this.mViewPager.setCurrentItem(index);
        }
    }

    public void setDivider(){

        // Expects the tab layout's first child to be the LinearLayout strip that holds the tab
        // views.
        LinearLayout lin = (LinearLayout) mTabLayout.getChildAt(0);
        lin.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        int padding = DensityUtil2.dipToPx(9.0f);
        lin.setDividerPadding(padding);
        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.tab_divider);
        lin.setDividerDrawable(drawable);
    }

    public void setParentActivity(FragmentActivity activity){
        this.mParentActivity = activity;
    }

    public void setParentFragment(Fragment parent){
        // The monitor page is made only when the parent has an activity and a grandparent fragment
        // with a view. A page skip is logged against the parent's activity whenever it has one.
        this.mParent = parent;
        if(mParent != null && mParent.getActivity() != null){
            if(mParent.getParentFragment() != null && mParent.getParentFragment().getView() != null){
                View rootView = mParent.getParentFragment().getView().getRootView();
                cyberMultiTabPageAPM = PageFactoryProxy.getInstance().createPage(rootView, true);
            }
            DataTrack.getInstance().pageSkip(mParent.getActivity());
        }
    }

    public void setTabBackground(CTTabListDO listDO){

        // Sources are applied in order: resource, then colour, then image. Each later one
        // overrides the earlier, and the image arrives asynchronously.
        if(getTabLayoutBgId() != 0){
            mTabLayout.setBackgroundResource(getTabLayoutBgId());
        }
        if(!TextUtils.isEmpty(listDO.backgroundColor)){
            // Color.parseColor throws on a malformed string. setTabListStyle catches it, but that
            // also skips the height, bottom line, mode and gravity steps after it.
            mTabLayout.setBackgroundColor(Color.parseColor(listDO.backgroundColor));
        }
        if(!TextUtils.isEmpty(listDO.backgroundImage)){
            imageService.asynDownloadImageData(listDO.backgroundImage,new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean downloadSucc) {
                    if(downloadSucc){
                        final Bitmap bitmap = BitmapUtils.decodeBitmap( bytes);
                        if(bitmap != null) {
                            // Posts to the main handler so the view is changed on the UI thread.
                            // The image is applied only if the download succeeds and decodes to a
                            // bitmap.
                            Handler_.getMainHandler().post(new Runnable() {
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

    public void setTabBottomLineStyle(CTTabListDO listDO){
        // bottomLineHeight is in dp. A hidden line is made by setting the indicator height to 0,
        // and the colour is applied only when the line is shown.
        if(listDO.isShowBottomLine){
            this.mTabLayout.setSelectedTabIndicatorHeight(DensityUtil2.dipToPx(listDO.bottomLineHeight));
            if(!TextUtils.isEmpty(listDO.bottomLineColor)){
                this.mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(listDO.bottomLineColor));
            }
        }else {
            this.mTabLayout.setSelectedTabIndicatorHeight(0);
        }
    }

    public void setTabGravity(CTTabListDO listDO){
        if(!TextUtils.isEmpty(listDO.tabGravity)){
            // "fill" maps to 0 and "center" to 1; any other value leaves the gravity unchanged.
            switch (listDO.tabGravity){
                case "fill":
                    this.mTabLayout.setTabGravity(0);
                    break;
                case "center":
                    this.mTabLayout.setTabGravity(1);
                    break;
            }
        }
    }

    public void setTabHeight(CTTabListDO listDO){
        // A non-positive tabBarHeight falls back to 45: 0 gives 45dp and 50 gives 50dp.
        int height = listDO.tabBarHeight > 0 ? listDO.tabBarHeight : 45;
        tabHeight = height;
        this.mTabLayout.setTabLayoutHeight(DensityUtil2.dipToPx(height));
    }

    //根据tab的数据设置tab状态
    public void setTabItemStyle(int position, boolean selected){
        ComponentData data = mData;
        if(data == null)
            return;
        List<CTTabDO> tabs = ((CTTabListDO)mData).tabs;
        // Positions past the tab list are ignored, which guards late callbacks after the data has
        // changed.
        if(tabs == null || position >= tabs.size()){
            return;
        }
        CTTabDO tabDO = ((CTTabListDO)mData).tabs.get(position);
        Tab tab = this.mTabLayout.getTabAt(position);
        TabView tabView = this.mTabLayout.getTabViewByIndex(position);
        //设置Tab样式
        View customView = tab.getCustomView();
        // Reuses the tab's existing custom view so restyling does not re-inflate it. The view is
        // inflated unattached because tab.setCustomView attaches it below.
        if(customView == null){
            int resId = getTabResID() == 0 ? R.layout.tab_layout : getTabResID();
            customView = LayoutInflater.from(mContext).inflate(resId, tabView, false);
        }
        TextView titleTextView = (TextView) customView.findViewById(R.id.tab_textview);
        // The layout must contain tab_textview, tab_bg and tab_icon; if any is missing the tab is
        // left unstyled.
        if (titleTextView == null){
            return;
        }
        ImageView bgImageView = (ImageView) customView.findViewById(R.id.tab_bg);
        if(bgImageView == null){
            return;
        }
        ImageView iconImageView = (ImageView) customView.findViewById(R.id.tab_icon);
        if(iconImageView == null){
            return;
        }
        // The subclass hook runs before the built-in styling, so the title text, size, colour and
        // typeface and the icon's visibility set here overwrite whatever it sets for them.
        setCustomTabView(customView,position,selected);
        //字体大小
        int titleFontSize = selected ? tabDO.selectedTitleFontSize : tabDO.titleFontSize;
        //字体颜色
        String color = selected ? tabDO.selectedTitleColor : tabDO.titleColor;
        if(TextUtils.isEmpty(color)){
            // With no configured color the title falls back to white.
            color = "#FFFFFFFF";
        }
        //字体样式 粗体
        String textfontTheme = selected ? tabDO.selectedTitleFontTheme : tabDO.titleFontTheme;
        int textStyle = Typeface.NORMAL;
        // Only the exact string "bold" gives bold; any other value gives normal.
        if("bold".equals(textfontTheme)){
            textStyle = Typeface.BOLD;
        }
        //背景图
        String backGroundUrl = getBackImageUrl(selected, tabDO);
        //icon
        String iconUrl = getIconUrl(selected, tabDO);
        // An empty background URL leaves whatever image bgImageView already shows.
        if(!TextUtils.isEmpty(backGroundUrl)){
            imageService.bindImage(bgImageView, backGroundUrl);
        }
        if(!TextUtils.isEmpty(iconUrl)){
            iconImageView.setVisibility(View.VISIBLE);
            imageService.bindImage(iconImageView, iconUrl);
        }else{
            iconImageView.setVisibility(View.GONE);
        }

        iconImageView.setSelected(selected);
        titleTextView.setSelected(selected);

        if(selected){
            // Fires on every selected styling, including the initial pass in setTabListStyle and
            // reselection.
            EventBus.getDefault().post(new TabSelectedEvent(0));
        }
        titleTextView.setText(tabDO.title);
        // setTextSize takes the value in sp, and a font size of 0 is passed through unchanged.
        titleTextView.setTextSize(titleFontSize);
        titleTextView.setTypeface(null, textStyle);
        // A malformed colour is caught, so the title keeps its previous colour.
        try{
            titleTextView.setTextColor(Color.parseColor(color));
        }catch (Exception e){
            e.printStackTrace();
        }
        tab.setCustomView(customView);
        // An empty type leaves the tab's previous type in place.
        if(!TextUtils.isEmpty(tabDO.type)){
            tab.setType(tabDO.type);
        }
    }

    public void setTabListStyle(CTTabListDO listDO){
        try{
            setTabBackground(listDO);
            setTabHeight(listDO);
            setTabBottomLineStyle(listDO);
            setTabMode(listDO);
            setTabGravity(listDO);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The stored index is kept only if it is in range: currentTabIndex 3 with 5 tabs gives 3,
        // and 7 gives 0. tabs is non-null because onDataChange checks it.
        int pos = (currentTabIndex > 0 && currentTabIndex < listDO.tabs.size()) ? currentTabIndex : 0;
        // The last tab whose type equals selectedType wins; with no match pos stays at the stored
        // current tab, or 0. The position is found before any tab is styled.
        for(int i = 0; i < listDO.tabs.size(); i++){
            if(!TextUtils.isEmpty(listDO.selectedType) && listDO.selectedType.equals(listDO.tabs.get(i).type)){
                pos = i;
            }
        }
        // Every tab is restyled, so only pos shows the selected style.
        for(int i = 0; i < listDO.tabs.size(); i++){
            setTabItemStyle(i,pos == i);
        }
        mTabLayout.selectTab(pos);
    }

    public void setTabMode(CTTabListDO listDO){
        if(!TextUtils.isEmpty(listDO.tabMode)){
            switch (listDO.tabMode){
                case "fixed":
                    // "fixed" maps to 1, and every other non-empty value maps to 0; an empty value
                    // leaves the mode unchanged.
                    this.mTabLayout.setTabMode(1);
                    break;
                case "scroll":
                    this.mTabLayout.setTabMode(0);
                    break;
                default:
                    this.mTabLayout.setTabMode(0);
            }
        }
    }

    private void updateItem() {
    }

    @Override
    public CybertronFragment getCybertronFragment(){
        // Returns a new CyberDataTrackFragment on every call.
        return new CyberDataTrackFragment();
    }
    @Override
    public Fragment getCybertronFragment(String pageUrl) {
        return null;
    }
    @Override
    public Fragment getH5Fragment(String pageUrl) {
        return null;
    }
    //设置Tab背景
    public int getTabLayoutBgId(){
        // Zero means setTabBackground applies no background resource.
        return 0;
    }
    //获取Tab视图
    public int getTabResID(){
        // Zero makes setTabItemStyle inflate R.layout.tab_layout.
        return 0;
    }
    //设置Tab样式
    public void setCustomTabView(View customView, int position, boolean selected){

    }

    /**
     * Installed afresh by each onDataChange. It restyles one tab per callback and reports through
     * onTabStateChange.
     */
    public final class TabSelectionHandler implements OnTabSelectedListener{
        @Override
        public void onTabClicked(Tab tab){
        }
        @Override
        public void onTabReselected(Tab tab){
            // Restyles and reports without moving the pager, which is already on this tab.
            int position = tab.getPosition();
            setTabItemStyle(position, true);
            onTabStateChange(position,true);
        }

        @Override
        public void onTabSelected(Tab tab){
            int position = tab.getPosition();
            setTabItemStyle(position, true);
            // Keeps the pager in step with a selection made on the tab bar.
            mViewPager.setCurrentItem(position);
            if(mComponentContext != null &&
                    mComponentContext.getPageContext() != null &&
                    mComponentContext.getPageContext().getOption() != null){
                // String.valueOf stores the text "null" when the tab has no type.
                mComponentContext.getPageContext().getOption().put("selectedType", String.valueOf(tab.getType()));
            }
            onTabStateChange(position,true);
        }

        @Override
        public void onTabUnselected(Tab tab){
            // Restyles the tab that lost selection with the unselected fields.
            int position = tab.getPosition();
            setTabItemStyle(position, false);
            onTabStateChange(position,false);
        }
    }

}
