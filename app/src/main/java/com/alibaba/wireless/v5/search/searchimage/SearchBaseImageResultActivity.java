/*
 * Shows the results of an image search. On create it reads a SearchParamModel from the intent,
 * builds a private EventBus and a SearchImageFragmentManger, then reload() requests the first page
 * of offers for the stored key and region. offerCallBack checks the response, keeps it, and
 * switches to the no-data fragment when multi-category is flagged, or to the data fragment
 * otherwise, handing either one the same bus. Fragments post ScrollEventListener events on that
 * bus. onEvent stores the reported recycler view and toggles the back-to-top button, whose click
 * scrolls that view to the top and posts a ScrollAnimListener back.
 */
package com.alibaba.wireless.v5.search.searchimage;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.v5.search.searchimage.fragment.SearchAnimImageFragment;
import com.alibaba.wireless.v5.search.searchimage.fragment.SearchImageNoDataFragment;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollAnimListener;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollEventListener;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchBaseImageResultActivity extends V5BaseActivity {
    public static final int closeRequestCode = 1;
    public static final int resertRequestCode = 2;
    /**
     * Read once, when the activity is constructed, and used as the scroll-height threshold for
     * status -1 in onEvent.
     */
    private int screenHeight = DisplayUtil.getScreenHeight();
    protected FragmentManager fm;
    private EventBus eventBus;
    private SearchAnimImageFragment dataFragment;
    private AliRecyclerView aliRecyclerView;
    /**
     * Stays null until a response passes the check in onUIDataArrive; a rejected response leaves
     * the previous value in place.
     */
    private SearchImageOffersResponseModel initialList;
    private ResultBaseOnclick mClickListener = new ResultBaseOnclick();
    private AlibabaTitleBarView headerView;
    private RelativeLayout backTopButton;
    private RelativeLayout feedback_button;
    private String region;
    private String tFSkey;

    public SearchImageOffersResponseModel getInitialList() {
        return initialList;
    }

    private SearchParamModel searchParamModel; //记录从capture中传递的值
    protected SearchImageFragmentManger fragmentManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id comes from createContentView, which subclasses may override, and the
        // inflated view is wrapped by createCommonContentView.
        setContentView(createCommonContentView(getLayoutInflater().inflate(createContentView(), null)));
        // Must run before reload(), because reload sends the tFSkey and region set here.
        getParams(getIntent());
        fm = getSupportFragmentManager();
        eventBus = new EventBus();
        eventBus.register(this);
        // Has to exist before reload(), since the response callback switches fragments through it.
        fragmentManger = new SearchImageFragmentManger(fm);
        initView();
        reload();
    }

    /**
     * The intent must carry a SearchParamModel under "searchparam", because its fields are read
     * here without a null check.
     */
    private void getParams(Intent intent) {
        searchParamModel = (SearchParamModel) intent.getSerializableExtra("searchparam");
        tFSkey = searchParamModel.TFSkey;
        region = searchParamModel.queryRegion;

    }

    protected int createContentView() {
        return R.layout.search_image_activity;
    }

    protected void initView() {
        headerView = (AlibabaTitleBarView) findViewById(R.id.search_image_result_titleid);
        View titleView = LayoutInflater.from(this).inflate(R.layout.search_image_header_titlename, null);
        headerView.setCenterCustomView(titleView);
        backTopButton = (RelativeLayout) findViewById(R.id.back_top_button);
        backTopButton.setOnClickListener(mClickListener);
        backTopButton.setVisibility(View.INVISIBLE);
        feedback_button = (RelativeLayout) findViewById(R.id.feedback_button);
        feedback_button.setOnClickListener(mClickListener);

    }

    /**
     * Hides the title bar and brings the data-list fragment to the front. It then gives that
     * fragment the activity's bus so its scroll events reach onEvent.
     */
    protected void chageSwitchData(SearchImageOffersResponseModel res) {

        headerView.setVisibility(View.GONE);
        fragmentManger.setCurrentItem(SearchImageFragmentManger.DATALISTFRAGMENT);
        dataFragment = (SearchAnimImageFragment) fragmentManger.getItem(SearchImageFragmentManger.DATALISTFRAGMENT);
        dataFragment.setEventBus(eventBus);
    }

    /**
     * Same switch for the no-data fragment, but the title bar keeps its current visibility.
     */
    protected void chageSwitchNoData() {

        fragmentManger.setCurrentItem(SearchImageFragmentManger.NODATALISTFRAGMENT);
        SearchImageNoDataFragment noDataFragment = (SearchImageNoDataFragment) fragmentManger.getItem(SearchImageFragmentManger.NODATALISTFRAGMENT);
        noDataFragment.setEventBus(eventBus);
    }

    @Override
    protected void reload() {
        // Without a network, no request is sent and the no-network view is shown. Otherwise page 1
        // is requested and the result is delivered to offerCallBack.
        if(PhoneInfo.checkNetWork(AppUtil.getApplication())){
            showLoading();
            V5RequestApi.requestImageSearch(tFSkey, 1, region, null, offerCallBack);
        } else {
            showNoNet();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only for requestCode 0 together with resultCode resertRequestCode (2); all
        // other results are ignored.
        if(resultCode==resertRequestCode&&requestCode==0){
            this.finish();
        }
    }

    private V5RequestListener2<SearchImageOffersResponseModel> offerCallBack = new V5RequestListener2<SearchImageOffersResponseModel>() {

        @Override
        public void onUINoNet() {

        }

        @Override
        public void onUINoData() {

        }

        @Override
        public void onUIProgress(Object apiContext, String desc, int size, int total) {

        }

        @Override
        public void onProgress(String desc, int size, int total) {


        }

        @Override
        public void onUIDataArrive(Object apiContext, SearchImageOffersResponseModel res) {

            // A null response, a missing recognition, or a missing or empty category list is all
            // shown as no network, and nothing else changes.
            if (res == null || res.getImageRecognition() == null || res.getCategories() == null || res.getCategories().size() <= 0) {
                showNoNet();
                return;
            }
            initialList = res;
            if (res.getImageRecognition() != null) {
                // Callers of getSearchParamModel see the region the server checked. The region
                // field that reload() sends still holds the intent's value.
                searchParamModel.queryRegion = res.getImageRecognition().getCheckedRegion();
            }

            // The multi-category flag, not the offer list, decides which fragment is shown.
            if (res.getImageRecognition().isShowMultiCategory()) {
                chageSwitchNoData();
            } else {
                chageSwitchData(res);
            }
            dismissCommon();


        }
    };

    public class ResultBaseOnclick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The scroll happens only once a scroll event has reported a recycler view. The
            // ScrollAnimListener is posted either way.
            if (view.getId() == R.id.back_top_button) {
                if (aliRecyclerView != null) {
                    aliRecyclerView.getmRecyclerView().smoothScrollToPosition(0);
                }
                eventBus.post(new ScrollAnimListener(true));
            } else if (view.getId() == R.id.feedback_button) {
                toIntentBackFeed();
            }
        }
    }

    public SearchParamModel getSearchParamModel() {
        return searchParamModel;
    }

    protected void toIntentBackFeed() {
        Intent intent = new Intent("android.alibaba.action.feedback");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the button's visibility can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollEventListener clickEvent) {

        // Stored before the status check, so even events with an unhandled status update the view
        // that back-to-top scrolls.
        aliRecyclerView = clickEvent.getRecyclerView();

        if (clickEvent.getStatus() == 1) {
            backTopButton.setVisibility(View.VISIBLE);
        } else if (clickEvent.getStatus() == 2) {
            backTopButton.setVisibility(View.INVISIBLE);
        } else if (clickEvent.getStatus() == -1) {
            // For example, with a screen height of 1920, a scroll height of 2000 shows the button
            // and 1500 hides it.
            if (clickEvent.getScroolHeight() >= screenHeight) {
                backTopButton.setVisibility(View.VISIBLE);
            } else {
                backTopButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
