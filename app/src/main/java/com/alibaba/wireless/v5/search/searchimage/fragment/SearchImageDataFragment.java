/*
 * Hosts the tabbed image-search results: it reads the initial result list and search parameters
 * from the hosting SearchBaseImageResultActivity, builds one ViewPager page per category through
 * SearchImageAdapter, and binds the tab strip to the pager. onActivityCreated uses viewPager and
 * dplTabComponent, so initView must have found them before it runs. An EventBus passed to
 * setEventBus is registered here and unregistered in onDestroy. A ScrollEventOnclick with status
 * 2, like a click on the header image, opens the image editor with the current search parameters.
 */
package com.alibaba.wireless.v5.search.searchimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.searchimage.SearchBaseImageResultActivity;
import com.alibaba.wireless.v5.search.searchimage.adapter.SearchImageAdapter;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollEventOnclick;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchImageDataFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    protected AlibabaTitleBarView dataTitle;
    protected View titleView;
    protected SearchBaseImageResultActivity activity;
    protected ViewPager viewPager;
    protected DPLTabComponent dplTabComponent;
    protected AlibabaImageView headImage;
    /**
     * Supplied from outside through setEventBus and null until then; the adapter built in
     * onActivityCreated receives whatever value it holds at that moment.
     */
    protected EventBus eventBus;

    protected SearchImageAdapter adapter;
    /**
     * Request code given to startActivityForResult when opening the editor, so the host activity
     * can match the returning result.
     */
    public static final int EDIT_IMAGE_REUEST = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes a SearchBaseImageResultActivity host; any other activity throws
        // ClassCastException here.
        activity = (SearchBaseImageResultActivity) getActivity();
        initParams();
    }


    /**
     * When no activity is attached, both inherited fields keep their previous values.
     */
    public void initParams() {
        if(activity != null) {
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
        // The adapter gets the same event bus and initial list, so the pages it creates share this
        // fragment's bus.
        adapter = new SearchImageAdapter(getChildFragmentManager(), eventBus, listData);

        // Keeps one page on each side of the current one alive, so neighbouring category pages are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // Tabs are built only after the adapter is set, because initTabList gives it titles and
        // reads tabs back from it.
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
        // Alpha 0 makes the title bar background fully transparent at first.
        dataTitle.setBarBackgroundAlpha(0);
        titleView.setVisibility(View.VISIBLE);

        dplTabComponent = (DPLTabComponent) rootView.findViewById(R.id.search_image_tab);
        dplTabComponent.enableBottomLine(false);
        dplTabComponent.getDPLTabLayout().setTabTextColors(getActivity().getResources().getColor(R.color.text_222222), getActivity().getResources().getColor(R.color.text_FF7300));
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);

    }

    protected class  DataClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.search_image_header_imageIds){
                toImageEditorActivity();
            }
        }
    }
    /**
     * Runs only when categories exist. Old tabs are removed first, so a second call does not
     * duplicate them. Titles and search parameters reach the adapter before the tab layout reads
     * it and is linked to the pager.
     */
    public void initTabList() {
        if(listData != null && listData.getCategories()!= null){
            dplTabComponent.getDPLTabLayout().removeAllTabs();
            adapter.setTitles(listData.getCategories());
            adapter.setSearchParamModel(searchParamModel);
            dplTabComponent.getDPLTabLayout().setTabsFromPagerAdapter(adapter);
            dplTabComponent.getDPLTabLayout().setupWithViewPager(viewPager);
            selectTab();
        }
    }

    // Index of the first checked category; falls back to the last index when none is checked
    private int getTabSelectPosition() {
        // Starting at -1 and incrementing before each check makes position the current item's
        // index: for [unchecked, checked, checked] it returns 1, and with null listData or an
        // empty list it stays -1.
        int position  = -1;
        if(listData != null){
            for(SearchImageOffersType offersType : listData.getCategories()){
                position++;
                if(offersType != null && offersType.isChecked()){
                    return position;
                }
            }
        }
        return position;
    }

    private void selectTab( ) {
        int position = getTabSelectPosition();
        // A result of -1 means there were no categories, so the tab layout's own default selection
        // is left alone.
        if(position != -1){
            dplTabComponent.getDPLTabLayout().selectTab(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers the case where setEventBus was never called.
        if(eventBus != null){
            eventBus.unregister(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        UTLog.pageButtonClick("search_pic_offerlist_tab");
        // The size and null checks keep the lookup inside the adapter's page list, which can be
        // shorter than the pager's page count or hold null entries.
        if(adapter != null && adapter.getmPageList() != null && position < adapter.getmPageList().size()) {
            SearchImageResultFragment fragment = adapter.getmPageList().get(position);
            if(adapter.getmPageList().get(position) != null ) {

                // Calling onResume by hand lets the selected page react to being shown;
                // SearchImageDataResultFragment, for example, posts its scroll state from
                // onResume.
                fragment.onResume();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void toImageEditorActivity() {
        UTLog.pageButtonClick("search_pic_eofferlist_editbutton");
        // Opens the editor through an implicit action and passes the current search parameters
        // under "searchParamModel". The result goes to the host activity, because the activity's
        // startActivityForResult is used, not the fragment's.
        Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.capture.imageedit.searchImageEditorActivity");
        intent.putExtra("searchParamModel", searchParamModel);
        getActivity().startActivityForResult(intent, EDIT_IMAGE_REUEST);
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
        // Registering here lets this fragment, including subclass handlers, receive events as soon
        // as the bus is set, even before onCreate.
        this.eventBus.register(this);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollEventOnclick clickEvent) {
        // Only status 2 is handled here; status 1 is handled by SearchImageDataResultFragment.
        if(clickEvent.getStatus() == 2){
            toImageEditorActivity();

        }
    }
}
