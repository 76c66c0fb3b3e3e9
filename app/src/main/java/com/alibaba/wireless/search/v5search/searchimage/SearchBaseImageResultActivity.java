/*
 * Shows the result of an image search. On create it reads the search parameters from the launching
 * intent, sets up the layout, an EventBus owned by this activity and a fragment manager, and then
 * requests page 1 of matching offers. The response callback stores the result and switches to
 * either the fragment at index 0 or the one at index 1, handing it the same bus.
 * ScrollEventListener events arriving on that bus show or hide the back-to-top button, and a tap
 * on that button posts a ScrollAnimListener back.
 */
package com.alibaba.wireless.search.v5search.searchimage;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.SearchV5BaseActivity;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.search.v5search.searchimage.fragment.SearchAnimImageFragment;
import com.alibaba.wireless.search.v5search.searchimage.fragment.SearchImageNoDataFragment;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollAnimListener;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollEventListener;
import com.alibaba.wireless.search.v5search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * des:以图搜图结果页面
 **/
public class SearchBaseImageResultActivity extends SearchV5BaseActivity {
    /**
     * 返回拍摄页的requestcode
     */
    public final static int closeRequestCode = 1;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult.
     */
    public final static int resertRequestCode = 2;
    /**
     * 标题View
     */
    private AlibabaTitleBarView headerView;
    /**
     * 返回顶部
     */
    private RelativeLayout backTopButton;
    /**
     * 用户反馈按钮
     */
    private RelativeLayout feedback_button;
    /**
     * 当前滑动的列表
     */
    private AliRecyclerView aliRecyclerView;
    /**
     * 筛选后的商品数据
     */
    private SearchAnimImageFragment dataFragment;
    /**
     * fragment管理器
     */
    protected SearchImageFragmentManger fragmentManger;
    /**
     * fragment管理器
     */
    protected FragmentManager fm;
    /**
     * event消息总控
     */
    private EventBus eventBus;
    /**
     * 屏幕高度
     */
    private int screenHeight = DisplayUtil.getScreenHeight();
    /**
     * UI交互全局控制
     */
    private ResultBaseOnclick mClickListener = new ResultBaseOnclick();

    /**
     * 页面接受到的初始化数据
     */
    private SearchImageOffersResponseModel initialList;

    /**
     * 点选标示
     */
    private String tFSkey;

    /**
     * 地区
     */
    private String region;

    /**
     * 拍摄带的参数
     */
    private SearchParamModel searchParamModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout goes through the base class's createCommonContentView and the result
        // becomes the content view; the findViewById calls in initView need this to run first.
        setContentView(createCommonContentView(getLayoutInflater().inflate(createContentView(), null)));
        // Must run before reload, which sends the tFSkey and region read here.
        getParams(getIntent());
        fm = getSupportFragmentManager();
        eventBus = new EventBus();
        // Registering here lets onEvent receive events posted on this bus by the fragments it is
        // handed to; onDestroy unregisters it.
        eventBus.register(this);
        // Created before reload, because the response callback switches pages through it.
        fragmentManger = new SearchImageFragmentManger(fm);
        initView();
        reload();
    }

    private void getParams(Intent intent) {
        // Requires the "searchparam" serializable extra; TFSkey and queryRegion are copied into
        // fields once, so later changes to the model do not reach those fields.
        searchParamModel = (SearchParamModel) intent.getSerializableExtra("searchparam");
        tFSkey = searchParamModel.TFSkey;
        region = searchParamModel.queryRegion;
    }

    protected int createContentView() {
        return R.layout.search_image_activity;
    }

    protected void initView() {
        //顶部头部搜索栏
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
     * 有数据的处理
     */
    protected void chageSwitchData(SearchImageOffersResponseModel res) {
        // The data fragment sits at index 1, and the title bar is hidden only on this path.
        headerView.setVisibility(View.GONE);
        fragmentManger.setCurrentItem(1);
        dataFragment = (SearchAnimImageFragment) fragmentManger.getItem(1);
        dataFragment.setEventBus(eventBus);
    }

    /**
     * 没有数据的处理
     */
    protected void chageSwitchNoData() {
        fragmentManger.setCurrentItem(0);
        // The cast relies on index 0 holding the no-data fragment.
        SearchImageNoDataFragment noDataFragment = (SearchImageNoDataFragment) fragmentManger.getItem(0);
        noDataFragment.setEventBus(eventBus);
    }

    @Override
    protected void reload() {
        // Without a network, no request is sent and the no-network view is shown instead.
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            showLoading();
            // Asks for page 1, and offerCallBack receives the response.
            SearchRequestApi.requestImageSearch(tFSkey, 1, region, null, offerCallBack);
        } else {
            showNoNet();
        }
    }

    @Override
    public void onPause() {
        // initialList is set only by a usable response, so no abtest property is written before
        // one arrives.
        if (initialList != null) {
            DataTrack.getInstance().updatePageProperty(this, "abtest_info", initialList.getAbtest_info());
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 0 paired with resultCode 2 closes this page; any other combination is
        // ignored, and the super method is not called.
        if (requestCode == 0 && resultCode == resertRequestCode) {
            finish();
        }
    }

    /**************数据接口上代码start*****************/

    /**
     * 搜索结果请求接口
     */
    private V5RequestListener2<SearchImageOffersResponseModel> offerCallBack = new V5RequestListener2<SearchImageOffersResponseModel>() {
        @Override
        public void onUINoNet() {

        }

        @Override
        public void onUINoData() {

        }

        @Override
        public void onUIDataArrive(Object apicontext, SearchImageOffersResponseModel res) {
            // A response counts as usable only when it is non-null, has image recognition data and
            // has at least one category; for example, an empty category list falls to the else
            // branch and shows the no-network view.
            if (res != null && res.getImageRecognition() != null && res.getCategories() != null && res.getCategories().size() > 0) {
                initialList = res;
                if (res.getImageRecognition() != null) {
                    // Writes the checked region back into the shared model returned by
                    // getSearchParamModel; the region field that reload sends is left unchanged.
                    searchParamModel.queryRegion = res.getImageRecognition().getCheckedRegion();
                }
                // When the response asks for multiple categories, the page switches to the index 0
                // fragment; otherwise it switches to the index 1 fragment.
                if (res.getImageRecognition().isShowMultiCategory()) {
                    chageSwitchNoData();
                } else {
                    chageSwitchData(res);
                }
                // The loading state is dismissed only after a fragment has been chosen and given
                // the bus.
                dismissCommon();
            } else {
                showNoNet();
            }
        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int step, int totalsize) {

        }

        @Override
        public void onProgress(String desc, int step, int totalsize) {

        }
    };

    /**
     * 把最新的请求结果返回
     */
    public SearchImageOffersResponseModel getInitialList() {
        return initialList;
    }

    /**
     * 获取一些参数
     */
    public SearchParamModel getSearchParamModel() {
        return searchParamModel;
    }

    /**************数据接口上代码end*****************/

    /**
     * 底部UI交互点击效果
     */
    public class ResultBaseOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_top_button) {
                if (aliRecyclerView != null) {
                    // The list reference comes from the latest scroll event, so before any event
                    // arrives only the ScrollAnimListener is posted.
                    aliRecyclerView.getmRecyclerView().smoothScrollToPosition(0);
                }
                eventBus.post(new ScrollAnimListener(true));
            } else if (v.getId() == R.id.feedback_button) {
                toIntentBackFeed();
            }
        }
    }


    /**
     * 跳转用户反馈
     */
    protected void toIntentBackFeed() {
        Intent intent = new Intent("android.alibaba.action.feedback");
        // Limiting the intent to this app's package means only an activity of this app can handle
        // the feedback action.
        intent.setPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * 统一scroolEvent处理事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollEventListener clickEvent) {
        // Each event replaces the tracked list, so back-to-top scrolls whichever list reported
        // last.
        aliRecyclerView = clickEvent.getRecyclerView();
        // Status 1 shows the button and status 2 hides it, while -1 decides by scroll distance;
        // any other status only updates the tracked list.
        if (clickEvent.getStatus() == 1) {
            backTopButton.setVisibility(View.VISIBLE);
        } else if (clickEvent.getStatus() == 2) {
            backTopButton.setVisibility(View.INVISIBLE);
        } else if (clickEvent.getStatus() == -1) {
            int height = clickEvent.getScroolHeight();
            // For example, with a screen height of 1920, a scroll height of 1920 shows the button
            // and 1919 hides it; screenHeight is read once, when the activity object is created.
            if (height >= screenHeight) {
                backTopButton.setVisibility(View.VISIBLE);
            } else {
                backTopButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
