/*
 * Lays out the search result screen: a toolbar with back and keyword title, an ad view, the tab
 * row, quick filters, a pager of result fragments, a widget layout and a filter panel that slides
 * in from the right. On inflation, onCreateInflateView reads the type and keyword from the intent,
 * finds and wires the views, builds tabs and fragments from SearchFragmentMang, adds the filter
 * button, and then applies the stored image or shop-window display mode. That order matters
 * because the later steps use views found in initViews. Tab changes reach the pager through the
 * tab view's listener list. The filter panel's open or closed state lives only in its
 * translationX.
 */
package com.alibaba.wireless.search.v6search.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.util.PhoneUtils;
import com.alibaba.wireless.search.v5search.view.SearchNewPersonView;
import com.alibaba.wireless.search.v6search.card.WidgetLayout;
import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import com.alibaba.wireless.search.v6search.event.SearchTopEvent;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterView;
import com.alibaba.wireless.search.v6search.manage.SearchFragmentMang;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专做整个布局的排版
 */
public class V6SearchResultView extends V6SearchBaseView implements V6SearchFilterView.OnBackViewClickListener {
    private TextView titleTV;
    private ImageView searchZujiBtn;
    private ImageView searchTopBtn;
    private Toolbar toolbar;
    /**
     * initViews hands the ad view whatever value this field holds at inflation time. A later
     * setdPath call replaces the field but does not update the ad view.
     */
    private DPath dPath;
    private V6SearchAdvView searchAdvView;
    private V6SearchTabView searchTabView;
    private V6QuickFilterView quickFilterView;
    private V6SearchPagerView searchPagerView;
    private WidgetLayout mWidgetLayout;
    private TextView changeShowTypeBtn;

    private TabPagerExtraItem extraItem;//筛选
    private String keyword;
    /**
     * Parsed from the intent's "type" value. It defaults to 0 and is passed to addSearchTag to
     * choose the tabs.
     */
    private int searchType;
    private SearchFragmentMang searchFragmentMang;
    private SearchNewPersonView preView;

    private boolean isOpenNew = true;
    private V6SearchFilterView filterView;
    private View filterAnimLayout;

    static {
        ReportUtil.addClassCallTime(-2056847644);
        ReportUtil.addClassCallTime(-2125764427);
    }

    public V6SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_result_content_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // Must run first, because initViews uses searchType when building the tags.
        initIntent();
        initViews();
        initData();
        addFiltBtn();
        //设置图片和橱窗切换
        initShowType();
    }

    private void initIntent() {
        // Stays 0 when the value is missing or not a number. For example, "abc" logs a
        // NumberFormatException and leaves 0.
        searchType = 0;
        String typeStr = SearchIntentUtil.getValueByIntent(getContext(),"type");
        if(!TextUtils.isEmpty(typeStr)){
            try {
                searchType = Integer.parseInt(typeStr);
            }catch (NumberFormatException e){
                Log.e("V6SearchResultView","NumberFormatException");
            }
        }
        keyword = SearchIntentUtil.getKey(getContext());
    }

    private void initViews() {
        searchFragmentMang = new SearchFragmentMang(getContext());
        String verticalProductFlag = SearchIntentUtil.getValueByIntent(getContext(),"verticalProductFlag");
        if(!TextUtils.isEmpty(verticalProductFlag)){
            // The flag is passed on only when the intent carries a non-empty value.
            searchFragmentMang.setVerticalProductFlag(verticalProductFlag);
        }
        searchFragmentMang.addSearchTag(searchType);

        toolbar = findViewByID(R.id.v6_search_toolbar);
        toolbar.setNavigationIcon(R.drawable.v6_search_common_back);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen only when the context is an Activity; otherwise the tap
                // does nothing.
                if (getContext() instanceof Activity) {
                    UTLog.pageButtonClick("search_result_back_item_click");
                    ((Activity)getContext()).finish();
                }
            }
        });

        titleTV = findViewByID(R.id.v6_search_tab_pager_title);
        titleTV.setText(SearchIntentUtil.getKey(getContext()));
        titleTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick("search_result_input_click");
                navToInput();
            }
        });

        changeShowTypeBtn = findViewByID(R.id.v6_search_tab_pager_switch);
        changeShowTypeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowType();
            }
        });

        searchAdvView = findViewByID(R.id.v6_search_adv_view);
        searchAdvView.setVisibility(VISIBLE);
        // Passes the dPath held right now, which is null unless setdPath ran before inflation.
        searchAdvView.setdPath(dPath);

        searchTabView = findViewByID(R.id.v6_search_tab_view);
        searchTabView.setVisibility(VISIBLE);

        searchPagerView = findViewByID(R.id.v6_search_pager_view);
        searchPagerView.setAttachActivity(getAttachActivity());
        searchPagerView.setVisibility(VISIBLE);

        quickFilterView = findViewByID(R.id.v6_quick_filter_view);
        quickFilterView.setVisibility(VISIBLE);

        // The pager is registered first, so it hears each tab change before the analytics listener
        // does.
        searchTabView.addTabChangerListener(searchPagerView);
        searchTabView.addTabChangerListener(new TabPagerFragmentView.TabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                // Only tabs 0, 1 and 2 have an analytics event; any other position logs nothing.
                switch (position) {
                    case 0:
                        UTLog.pageButtonClick("search_btn_search_result_product_tab_pop");
                        break;
                    case 1:
                        UTLog.pageButtonClick("search_btn_search_result_product_tab_booked");
                        break;
                    case 2:
                        UTLog.pageButtonClick("search_btn_search_result_product_tab_price");
                        break;
                    default:
                        break;
                }
            }
        });

        searchZujiBtn = findViewByID(R.id.search_zuji);
        searchTopBtn = findViewByID(R.id.search_top);
        searchZujiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开足迹
                Nav.from(null).to(Uri.parse("http://mytrace.m.market.example/home.html"));
            }
        });
        searchTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the pager's current page index.
                EventBus.getDefault().post(new SearchTopEvent(searchPagerView.getCuttentIndex()));
            }
        });

        mWidgetLayout = findViewByID(R.id.v6_search_widget_layout);

        filterView = findViewByID(R.id.v6_search_filter_view);
        filterView.setVisibility(VISIBLE);
        filterAnimLayout = findViewByID(R.id.v6_search_filter_layout);
        // Starts the panel one full screen width to the right. It stays VISIBLE but off screen
        // until showFilterViewAnimation(true) slides it to 0.
        filterAnimLayout.setTranslationX(DisplayUtil.getScreenWidth());
        filterAnimLayout.setVisibility(VISIBLE);
        filterView.setBackViewClickListener(this);
    }

    private void initData() {
        // setCurrentTab(0) already notifies the pager registered in initViews, before addPageData
        // runs below. With no tabs, the call returns early and notifies nobody.
        searchTabView.setTabList(searchFragmentMang.getData());
        searchTabView.setCurrentTab(0);

        List<Fragment> fragmentList = new ArrayList<>();
        // Fragments are added in tab order, so tab i matches page i.
        for (TabPagerItem item : searchFragmentMang.getData()) {
            fragmentList.add(item.getItemFragment());
        }

        searchPagerView.addPageData(fragmentList);
    }

    /**
     * 初始化搜索广告
     */
    public void initAd(String success) {
        searchAdvView.initAd(success);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setdPath(DPath dPath) {
        // Cancels the previously held path before the new one replaces it.
        DiagnoseMonitor.cancelPath(this.dPath);
        this.dPath = dPath;
    }

    private void addFiltBtn(){
        // The icon shows whether the intent already carries filter data, and tapping the button
        // slides the filter panel in.
        extraItem = new TabPagerExtraItem(getContext());
        extraItem.setText("筛选");
        //判断用户是否选择了筛选
       if (SearchIntentUtil.hasFilterData(getContext())){
           extraItem.setIcon(R.drawable.search_icon_offer_filter2);
       }else {
           extraItem.setIcon(R.drawable.search_icon_offer_filter1);
       }
        extraItem.setOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterViewAnimation(true);
            }
        });
        // Runs after initData, so the button sits after all tabs and leaves tab indices 0..n-1
        // unchanged.
        searchTabView.addFilterBtn(extraItem);
    }

    /**
     * Same icon choice as addFiltBtn, re-run from onNewIntent because the intent may have changed.
     * It does nothing if the button was never created.
     */
    private void refreshFiltBtnStatus(){
        if (extraItem != null){
            //判断用户是否选择了筛选
            if (SearchIntentUtil.hasFilterData(getContext())){
                extraItem.setIcon(R.drawable.search_icon_offer_filter2);
            }else {
                extraItem.setIcon(R.drawable.search_icon_offer_filter1);
            }
        }
    }

    private void navToInput(){
        HashMap<String, String> kvs = new HashMap<String, String>();
        kvs.put("key", SearchIntentUtil.getKey(getContext()));
        kvs.put("type", SearchIntentUtil.getValueByIntent(getContext(), "type"));
        kvs.put("tags",SearchIntentUtil.getValueByIntent(getContext(), "tags"));
        kvs.put("verticalProductFlag", SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag"));
        Intent intent = new Intent();
        // Opens the input page as a new task and then finishes mActivity when it is set, so this
        // result screen closes behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Nav.from(null).to(Tools.buildUri("http://search.m.market.example/input/index.htm", kvs), intent);

        if(null != mActivity){
            mActivity.finish();
        }
    }

    /**
     * Refreshes only the title, the pager and the filter icon. searchType and the tab list are not
     * re-read from the new intent.
     */
    public void onNewIntent(){
        titleTV.setText(SearchIntentUtil.getKey(getContext()));
        if(null != searchPagerView){
            searchPagerView.onNewIntent();
        }
        refreshFiltBtnStatus();
    }

    public void setQuickFilterViewData(List<SearchFilterTagModel> ltFilterModels){
        if(null != quickFilterView){
            // An empty or null list hides the view and a non-empty list shows it again; the data
            // is still passed on.
            if(CollectionUtil.isEmpty(ltFilterModels)){
                quickFilterView.setVisibility(GONE);
            }else{
                quickFilterView.setVisibility(VISIBLE);
            }
            quickFilterView.setQuickFilterData(ltFilterModels);
        }
    }

    private void initShowType() {
        // A missing stored value reads as "img". Any value other than "img" is shown as shop
        // window, with the button selected.
        String type = PhoneUtils.getSearchShowType("img");
        if("img".equals(type)){
            changeShowTypeBtn.setSelected(false);
            searchPagerView.changeViewType("img");
        }else{
            changeShowTypeBtn.setSelected(true);
            searchPagerView.changeViewType("shopwindow");
        }
    }

    private void changeShowType() {
        // Toggles between the two modes and stores the new one. For example, a stored "img"
        // selects the button, switches the pager to "shopwindow" and saves "shopwindow".
        String type = PhoneUtils.getSearchShowType("img");
        if("img".equals(type)){
            changeShowTypeBtn.setSelected(true);
            searchPagerView.changeViewType("shopwindow");
            PhoneUtils.setSearchShowType("shopwindow");
        }else{
            changeShowTypeBtn.setSelected(false);
            searchPagerView.changeViewType("img");
            PhoneUtils.setSearchShowType("img");
        }
    }

    public void scrollToTop(int index){
        if(null != searchPagerView)
            searchPagerView.scrollToTop(index);
    }

    public void setTopBtnVisible(boolean isVisible) {
        if(isVisible){
            searchTopBtn.setVisibility(VISIBLE);
        }else{
            // INVISIBLE keeps the button's space in the layout, so nearby views do not shift.
            searchTopBtn.setVisibility(INVISIBLE);
        }
    }

    public void setWidgetData(SearchWidgetModel model) {
        mWidgetLayout.setWidgetData(model);
    }

    public void onDestroy() {
        if(null != quickFilterView){
            // Only the quick filter's event listener is released here.
            quickFilterView.removeEventListener();
        }
    }

    /**
     * Moves the panel relative to its current translationX: left by one screen width to show,
     * right by one to hide. From the start position of screen width W, show ends at 0 and hide
     * returns it to W. A second show in a row would move it a further W to the left.
     */
    public void showFilterViewAnimation(boolean show){
        int width = DisplayUtil.getScreenWidth();
        width = show ? -width : width;
        ObjectAnimator animator = ObjectAnimator.ofFloat(filterAnimLayout, "translationX", filterAnimLayout.getTranslationX(), filterAnimLayout.getTranslationX() + width);
        animator.setDuration(200).start();
    }

    @Override
    public void onBackViewClick() {
        // The panel's back view closes the panel with the same 200 ms slide.
        showFilterViewAnimation(false);
    }

    /**
     * Handles the back key only when the panel sits exactly at 0, i.e. fully shown; it then starts
     * the hide and returns true. While sliding or hidden, the translation is not 0, so it returns
     * false and leaves the key to the caller.
     */
    public boolean onBackKeyClick(){
        if(filterAnimLayout != null && filterAnimLayout.getTranslationX() == 0){
            showFilterViewAnimation(false);
            return true;
        }
        return false;
    }
}
