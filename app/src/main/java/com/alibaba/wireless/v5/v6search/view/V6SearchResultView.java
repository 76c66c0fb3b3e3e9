/*
 * Shows a search results screen: a toolbar with the keyword, an ad strip, a row of result tabs
 * with a filter button, a quick filter row and a pager of result fragments. On inflation it reads
 * the search type and keyword from the launching intent and builds one tab and one fragment per
 * item from SearchFragmentMang. It links the tab row to the pager, so a tab change reaches both
 * the pager and the click tracking. The launching intent is the shared input: the title, the
 * filter icon and the pager are refreshed from it again in onNewIntent.
 */
package com.alibaba.wireless.v5.v6search.view;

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
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.search.view.SearchNewPersonView;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;
import com.alibaba.wireless.v5.v6search.V6SearchResultActivity;
import com.alibaba.wireless.v5.v6search.event.SearchTopEvent;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.v6search.filter.view.V6SearchFilterView;
import com.alibaba.wireless.v5.v6search.manage.SearchFragmentMang;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerExtraItem;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerFragmentView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V6SearchResultView extends V6SearchBaseView {

    /**
     * Parsed from the intent's "type" value and passed to SearchFragmentMang.addSearchTag; it
     * stays 0 when the value is missing or not a number.
     */
    private int searchType;                                     //搜索类型
    private String keyword;
    private V6SearchAdvView searchAdvView;
    private V6QuickFilterView quickFilterView;
    private V6SearchTabView searchTabView;
    private V6SearchPagerView searchPagerView;
    private Toolbar toolbar;                                    //搜索结果本身的toolbar
    private TextView titleTV;                                   //搜索框中关键字
    private TextView changeShowTypeBtn;
    private TabPagerExtraItem extraItem;

    private SearchFragmentMang searchFragmentMang;

    private DPath dPath;

    /**
     * Holds the most recent overlay made by showNewPerson or showNewUserDiaMond; each call
     * replaces it.
     */
    private SearchNewPersonView preView;
    /**
     * Shared by isShowNewPerson and isTaoNewUserOneDiamond, so only the first of those calls that
     * passes the PhoneUtils check schedules an overlay.
     */
    private boolean isOpenNew = true;

    private ImageView searchZujiBtn;

    private ImageView searchTopBtn;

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
        initIntent();
        DataTrack.getInstance().updatePageProperty(getContext(), "se_keyword", keyword);
        initViews();
        initData();
        addFiltBtn();
        initShowType();
    }

    private void initIntent() {
        // Reset first so a missing or bad value falls back to 0; for example "2" gives 2, while
        // "abc" is logged and leaves 0.
        searchType = 0;
        String type = SearchIntentUtil.getValueByIntent(getContext(), "type");
        if (!TextUtils.isEmpty(type)) {
            try {
                searchType = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                Log.e("V6SearchResultView", "NumberFormatException");
            }
        }
        keyword = SearchIntentUtil.getKey(getContext());
    }

    private void initViews() {
        searchFragmentMang = new SearchFragmentMang(getContext());
        String verticalProductFlag = SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag");
        if (!TextUtils.isEmpty(verticalProductFlag)) {
            searchFragmentMang.setVerticalProductFlag(verticalProductFlag);
        }
        // Must run before initData, which reads the tab list built here.
        searchFragmentMang.addSearchTag(searchType);

        toolbar = (Toolbar) findViewByID(R.id.v6_search_toolbar);
        toolbar.setNavigationIcon(R.drawable.v6_search_common_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host only when the context is an Activity; with any other context
                // the back button does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        titleTV = (TextView) findViewByID(R.id.v6_search_tab_pager_title);
        titleTV.setText(SearchIntentUtil.getKey(getContext()));
        titleTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                navToInput();
            }
        });
        changeShowTypeBtn = (TextView) findViewByID(R.id.v6_search_tab_pager_switch);
        changeShowTypeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeShowType();
            }
        });

        searchAdvView = (V6SearchAdvView) findViewByID(R.id.v6_search_adv_view);
        searchAdvView.setVisibility(View.VISIBLE);
        // Passes dPath as it is at inflation time; a later setdPath call on this view only
        // replaces the field.
        searchAdvView.setdPath(dPath);
        searchTabView = (V6SearchTabView) findViewByID(R.id.v6_search_tab_view);
        searchTabView.setVisibility(View.VISIBLE);
        searchPagerView = (V6SearchPagerView) findViewByID(R.id.v6_search_pager_view);
        searchPagerView.setVisibility(View.VISIBLE);
        quickFilterView = (V6QuickFilterView) findViewByID(R.id.v6_quick_filter_view);
        quickFilterView.setVisibility(View.VISIBLE);

        // The pager is registered first, so it switches page before the tracking listener below
        // runs.
        searchTabView.addTabChangerListener(searchPagerView);        //监听TAB导航器和viewpager
        searchTabView.addTabChangerListener(new TabPagerFragmentView.TabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                // Only the first three tab indexes are tracked; any other index records nothing.
                switch (index) {
                    case 0:
                        UTLog.pageButtonClick("search_btn_search_result_product_tab_pop");
                        break;
                    case 1:
                        UTLog.pageButtonClick("search_btn_search_result_product_tab_booked");
                        break;
                    case 2:
                        UTLog.pageButtonClick("search_btn_search_result_product_tab_price");
                        break;
                }
            }
        });

        searchZujiBtn=(ImageView)findViewByID(R.id.search_zuji);
        searchTopBtn=(ImageView)findViewByID(R.id.search_top);
        searchZujiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Nav.from(null).to(Uri.parse("http://mytrace.m.market.example/home.html"));
            }
        });
        searchTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the pager's current index to EventBus subscribers so the visible list can
                // be moved back to the top.
                EventBus.getDefault().post(new SearchTopEvent(searchPagerView.getCuttentIndex()));
            }
        });
    }

    private void initData() {
        // Gives the tab row and the pager the same list, so tab index n matches page n.
        searchTabView.setTabList(searchFragmentMang.getData());
        // Selecting tab 0 also notifies the listeners added in initViews.
        searchTabView.setCurrentTab(0);
        List<Fragment> fragList = new ArrayList<>();
        for (TabPagerItem tpi : searchFragmentMang.getData()) {
            fragList.add(tpi.getItemFragment());
        }
        searchPagerView.addPageData(fragList);


    }
    public void showNewPerson(){

        preView = new SearchNewPersonView(getContext());
        preView.setNewImageSrc(R.drawable.search_new_per);
        preView.show();
    }
    public void showNewUserDiaMond(){

        preView = new SearchNewPersonView(getContext());
        preView.setNewImageSrc(R.drawable.search_new_taomai);
        preView.show();
    }

    public SearchNewPersonView getPersonView(){
        return preView;
    }
    public void isShowNewPerson(){
        synchronized (this){
            // Locks on this view so the check and the clearing of isOpenNew happen together; the
            // overlay appears about 1000 ms later on the Handler_ instance.
            if (PhoneUtils.getIsOpenNewPerson()&&isOpenNew) {
                isOpenNew = false;
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNewPerson();
                    }
                }, 1000);
            }
        }
    }

    public void isTaoNewUserOneDiamond(){
        synchronized (this){
            if(PhoneUtils.getIsOpenNewPerson()&&isOpenNew){
                isOpenNew = false ;
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNewUserDiaMond();
                    }
                },1000);
            }
        }
    }
    public void initAd(String channel){
        searchAdvView.initAd(channel);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setdPath(DPath dPath) {
        // Cancels the previous path in DiagnoseMonitor before replacing it.
        DiagnoseMonitor.cancelPath(this.dPath);
        this.dPath = dPath;
    }

    private void addFiltBtn() {
        extraItem = new TabPagerExtraItem(getContext());
        extraItem.setText("筛选");
        // The filter icon shows whether the current intent carries filter data: filter2 when it
        // does, filter1 when it does not.
        if (SearchIntentUtil.hasFilterData(getContext())) {
            extraItem.setIcon(R.drawable.search_icon_offer_filter2);
        } else {
            extraItem.setIcon(R.drawable.search_icon_offer_filter1);
        }
        extraItem.setOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchFilterView();
            }
        });
        searchTabView.addFilterBtn(extraItem);
    }

    private void refreshFiltBtnStatus() {
        // extraItem is null until addFiltBtn has run during inflation, so nothing changes before
        // that.
        if (extraItem != null) {
            if (SearchIntentUtil.hasFilterData(getContext())) {
                extraItem.setIcon(R.drawable.search_icon_offer_filter2);
            } else {
                extraItem.setIcon(R.drawable.search_icon_offer_filter1);
            }
        }
    }

    private void showSearchFilterView() {
        // The cast requires the host context to be V6SearchResultActivity; any other context
        // throws ClassCastException here.
        final V6SearchFilterView filterView = new V6SearchFilterView((V6SearchResultActivity) getContext());
        final FullScreenPopupView filterPopWindow = new FullScreenPopupView(getContext());
        filterPopWindow.setPopContentView(filterView, 2);
        filterView.setVisibility(View.VISIBLE);
        filterView.setPopCallback(new FullScreenPopupView.PopDataCallback() {
            @Override
            public void onData(Object... object) {
                filterPopWindow.dismiss();
            }
        });
        filterPopWindow.show(this);

    }

    private void navToInput() {
        // Copies the current key, type, tags and verticalProductFlag into the query of the input
        // page, so that page opens with the same search.
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("key", SearchIntentUtil.getKey(getContext()));
        para.put("type", SearchIntentUtil.getValueByIntent(getContext(), "type"));
        para.put("tags", SearchIntentUtil.getValueByIntent(getContext(), "tags"));
        para.put("verticalProductFlag", SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag"));
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Nav.from(null).to(Tools.buildUri("http://search.m.market.example/input/index.htm", para), i);

        // Closes this results screen after starting the input page.
        mActivity.finish();
    }

    public void onNewIntent() {
        // Updates the title, the pager and the filter icon from the new intent; the tab list is
        // not rebuilt.
        titleTV.setText(SearchIntentUtil.getKey(getContext()));
        if (searchPagerView != null) {
            searchPagerView.onNewIntent();
        }
        refreshFiltBtnStatus();
    }

    public void setQuickFilterViewData(List<SearchFilterTagModel> list) {
        if (quickFilterView != null) {
            // An empty list hides the row and a non-empty list shows it again; the list is still
            // passed on.
            if (CollectionUtil.isEmpty(list)) {
                quickFilterView.setVisibility(View.GONE);
            } else {
                quickFilterView.setVisibility(View.VISIBLE);
            }
            quickFilterView.setQuickFilterData(list);
        }
    }

    private void initShowType() {
        // The saved display mode defaults to "img"; any other stored value is treated as
        // "shopwindow", and the switch is selected only in "shopwindow" mode.
        String viewShowTypeStr = PhoneUtils.getSearchShowType("img");
        if ("img".equals(viewShowTypeStr)) {
            changeShowTypeBtn.setSelected(false);
            searchPagerView.changeViewType("img");
        } else {
            changeShowTypeBtn.setSelected(true);
            searchPagerView.changeViewType("shopwindow");
        }
    }

    private void changeShowType() {
        // Flips the saved mode and stores it: "img" becomes "shopwindow" with the switch selected,
        // and any other value becomes "img" with it cleared.
        String viewShowTypeStr = PhoneUtils.getSearchShowType("img");
        if ("img".equals(viewShowTypeStr)) {
            changeShowTypeBtn.setSelected(true);
            searchPagerView.changeViewType("shopwindow");
            PhoneUtils.setSearchShowType("shopwindow");
        } else {
            changeShowTypeBtn.setSelected(false);
            searchPagerView.changeViewType("img");
            PhoneUtils.setSearchShowType("img");
        }
    }

    public void scrollToTop(int position){
        if(searchPagerView != null){
            searchPagerView.scrollToTop(position);
        }
    }

    public void setTopBtnVisible(boolean isShow){
        if(isShow){
            searchTopBtn.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the button's space in the layout, so the views around it do not
            // move.
            searchTopBtn.setVisibility(View.INVISIBLE);
        }
    }

}
