/*
 * Hosts the image-search result pages: it pulls the starting category list and search parameters
 * from the host activity, pages through them with a SearchImageAdapter in a ViewPager, and mirrors
 * the categories as tabs. onActivityCreated needs viewPager and the tab component already bound by
 * initView, and hands the adapter whatever EventBus setEventBus stored before then. Selecting a
 * page logs tracking and refreshes that child page. The header click listener, or a
 * ScrollEventOnclick with status 2, opens the image editor, whose result returns to the host
 * activity.
 */
package com.alibaba.wireless.search.v5search.searchimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.search.v5search.searchimage.SearchBaseImageResultActivity;
import com.alibaba.wireless.search.v5search.searchimage.adapter.SearchImageAdapter;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollEventOnclick;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class SearchImageDataFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final int EDIT_IMAGE_REUEST = 0;
    protected SearchBaseImageResultActivity activity;
    protected ViewPager viewPager;
    protected SearchImageAdapter adapter;
    protected DPLTabComponent dplTabComponent;
    protected AlibabaTitleBarView dataTitle;
    protected View titleView;
    protected AlibabaImageView headImage;
    protected EventBus eventBus;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null host leaves activity null, which initParams tolerates; a host of any other type
        // throws ClassCastException here.
        activity = (SearchBaseImageResultActivity) getActivity();

        initParams();

    }

    /**
     * Without a host both fields keep their previous values, and initTabList returns early while
     * listData is null.
     */
    public void initParams() {
        if (activity != null) {
            listData = activity.getInitialList();
            searchParamModel = activity.getSearchParamModel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter takes eventBus as it is at this moment, so setEventBus must run before this
        // callback for child pages to get a bus.
        adapter = new SearchImageAdapter(getChildFragmentManager(), eventBus, listData);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        initTabList();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.search_image_result;
    }

    @Override
    protected void initView() {
        super.initView();

        dataTitle = (AlibabaTitleBarView) rootView.findViewById(R.id.search_data_title);
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.search_image_header_titlename, null);
        dataTitle.setCenterCustomView(titleView);
        dataTitle.setBarBackgroundAlpha(0);
        titleView.setVisibility(View.VISIBLE);

        dplTabComponent = (DPLTabComponent) rootView.findViewById(R.id.search_image_tab);
        dplTabComponent.enableBottomLine(false);
        dplTabComponent.getDPLTabLayout().setTabTextColors(getActivity().getResources().getColor(R.color.text_222222), getActivity().getResources().getColor(R.color.text_FF7300));

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Page changes come back to this fragment, driving the tracking and child refresh in
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Clears existing tabs first so repeated calls do not stack duplicates, loads titles and
     * search parameters into the adapter before the tab layout reads it, then ties the layout to
     * the pager before applying the preselected category.
     */
    public void initTabList() {
        if (listData == null || listData.getCategories() == null) {
            return;
        }
        dplTabComponent.getDPLTabLayout().removeAllTabs();
        adapter.setTitles(listData.getCategories());
        adapter.setSearchParamModel(searchParamModel);
        dplTabComponent.getDPLTabLayout().setTabsFromPagerAdapter(adapter);
        dplTabComponent.getDPLTabLayout().setupWithViewPager(viewPager);
        selectTab();

        // Wrapped so a serialization or logging failure cannot abort tab setup.
        try {
            HashMap<String, String> args = new HashMap<String, String>(1);
            args.put("tabs", JSON.toJSONString(listData.getCategories()));
            UTLog.viewExpose("search_pic_offerlist_tab_expose", args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first checked category's index. With none checked the loop leaves index on the
     * last position, e.g. three unchecked categories give 2 and the last tab is selected; -1
     * results only from a null listData or an empty list.
     */
    private int getTabSelectPosition() {
        int index = -1;
        if (listData != null) {
            for (SearchImageOffersType item : listData.getCategories()) {
                index++;
                if (item != null) {
                    if (item.isChecked()) {
                        return index;
                    }
                }
            }
        }
        return index;
    }

    private void selectTab() {
        final int position = getTabSelectPosition();
        if (position != -1) {
            dplTabComponent.getDPLTabLayout().selectTab(position);
        }
    }


    protected class DataClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.search_image_header_imageIds) {
                toImageEditorActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any failure here, such as a null list or an out-of-range position, is printed and
        // ignored so the page refresh below still runs.
        try {
            SearchImageOffersType item = listData.getCategories().get(position);
            HashMap<String, String> args = new HashMap<>();
            args.put("checked", "true");
            args.put("icon", item.getImagUrl());
            args.put("id", String.valueOf(item.getId()));
            args.put("name", item.getName());
            args.put("odds", item.getOdds());
            UTLog.pageButtonClickExt("search_pic_offerlist_tab_click", args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Calls onResume on the selected child directly so it refreshes on selection; the size
        // check skips positions not yet in the adapter's page list.
        if (adapter != null && adapter.getmPageList()!=null
                && position < adapter.getmPageList().size()) {
            SearchImageResultFragment baseFragment = adapter.getmPageList().get(position);
            if (adapter.getmPageList().get(position) != null) {
                baseFragment.onResume();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void toImageEditorActivity() {
        UTLog.pageButtonClick("search_pic_eofferlist_editbutton");
        // Implicit intent by action string carrying the current search parameters; it is launched
        // through the host activity, so that activity's onActivityResult receives
        // EDIT_IMAGE_REUEST.
        Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.capture.imageedit.searchImageEditorActivity");
        intent.putExtra("searchParamModel", searchParamModel);
        getActivity().startActivityForResult(intent, EDIT_IMAGE_REUEST);
    }

    /**
     * Passing null throws a NullPointerException at register; onDestroy unregisters whatever bus
     * is stored here.
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
        this.eventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollEventOnclick clickEvent) {
        // status 2 requests the image editor
        if (clickEvent.getStatus() == 2) {
            toImageEditorActivity();
        }
    }
}
