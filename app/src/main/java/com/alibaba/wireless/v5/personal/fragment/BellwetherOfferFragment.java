/*
 * Shows one tab's offers in two parts: a banner pager of up to six offers with a circle indicator,
 * and below it a list of every offer loaded so far. onCreateView wires the views and requests page
 * 1. Each response from PersonalBO reaches handleOfferData, which refills both parts on page 1 and
 * appends to the list on later pages. Pull-down reloads page 1, and pull-up asks for pageNum + 1
 * until mLoadOver is set. The change button swaps the banner to another slice of the loaded list.
 * mDisplayBUModel must be set before any request, because its id keys every request and every
 * click log.
 */
package com.alibaba.wireless.v5.personal.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.category.view.LinearLayoutForListView;
import com.alibaba.wireless.v5.home.widget.BannerViewPager;
import com.alibaba.wireless.v5.personal.mtop.PersonalBO;
import com.alibaba.wireless.v5.personal.mtop.data.GetBellwetherOfferListResponseData;
import com.alibaba.wireless.v5.personal.mtop.model.BellwetherOffer;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;
import com.alibaba.wireless.v5.personal.view.adapter.BellwetherOfferAdapter;
import com.alibaba.wireless.v5.personal.view.adapter.BellwetherOfferPagerAdapter;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.v5.util.CommonUtil;
import com.alibaba.wireless.widget.banner.CirclePageIndicator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.List;

/**
 * 风向标商品
 */
public final class BellwetherOfferFragment extends CommonAssembleViewFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2{

    private static final String KEY_MODEL = "BellwetherOfferFragment_Model";
    private BannerViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private BellwetherOfferPagerAdapter mAdapter;
    private TextView mBtnChange;
    /**
     * Counts change-button presses since the banner last went back to the first group; each press
     * moves the banner's slice one group further back from the end of the loaded list.
     */
    private int mChangeTimes;
    private LinearLayoutForListView mOffersListView;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private DisplayBUModel mDisplayBUModel;
    private BellwetherOfferAdapter mBellwetherOfferAdapter;
    private RelativeLayout mViewPagerContent;
    public static BellwetherOfferFragment newInstance(DisplayBUModel model) {
        BellwetherOfferFragment fragment = new BellwetherOfferFragment();
        fragment.mDisplayBUModel = model;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets the model as a plain field, not as fragment arguments, so after the
        // system recreates the fragment this saved copy is its only source; onSaveInstanceState
        // writes it under KEY_MODEL.
        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_MODEL)){
            this.mDisplayBUModel = (DisplayBUModel)savedInstanceState.getSerializable(KEY_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createCommonContentView(inflater.inflate(R.layout.v5_personal_bell_wether_offer_content, null));
        mPullToRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.common_ptr_scrollview);
        ScrollView mScrollView = mPullToRefreshScrollView.getRefreshableView();
        if (null != mPullToRefreshScrollView){
            mPullToRefreshScrollView.setOnRefreshListener(this);
        }
        mPullToRefreshScrollView.getFooterLayout().setPullLabel("上拉加载");
        mPullToRefreshScrollView.getFooterLayout().setReleaseLabel("松开加载");
        mPullToRefreshScrollView.getFooterLayout().reset();
        View scrollViewContent = inflater.inflate(R.layout.v5_personal_bell_wether_offer_content1, null);
        mScrollView.addView(scrollViewContent);
        mViewPagerContent = (RelativeLayout)scrollViewContent.findViewById(R.id.pager_layout);
        // Touches anywhere in the pager's container, including the margins beside the pager, are
        // forwarded to the pager, so a swipe there still turns pages; mViewPager is assigned
        // below, but it is only read when a touch arrives.
        mViewPagerContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mViewPager = (BannerViewPager)scrollViewContent.findViewById(R.id.bellwether_viewpager);
        // Puts a 10 dp gap, converted to pixels, between banner pages.
        mViewPager.setPageMargin(DisplayUtil.dipToPixel(10));
        mIndicator = (CirclePageIndicator)scrollViewContent.findViewById(R.id.circle_indicator);
        // The indicator is driven by hand from the pager's callbacks, which pass on selection,
        // scroll offset and scroll state one to one.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }
        });
        mBtnChange = (TextView)scrollViewContent.findViewById(R.id.btn_change_bell_wether_offer);

        mAdapter = new BellwetherOfferPagerAdapter(getActivity(), mDisplayBUModel);
        mOffersListView = (LinearLayoutForListView)scrollViewContent.findViewById(R.id.v5_bellwether_listview);
        // A click on either grid cell reads the offer id stored in that cell's tag, opens the
        // offer's detail page through Nav and logs the click with the tab id.
        mBellwetherOfferAdapter = new BellwetherOfferAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bellwetheroffer_grid_item1:
                    case R.id.bellwetheroffer_grid_item2: {
                        final Long id = (Long) v.getTag(R.id.bellwetheroffer_grid_item);
                        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Nav.from(v.getContext())
                                .to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s", id)));
                        String spm = "scene_id=55,recom_area_id=1223,interface_id=1223,cms_object_type=offer," + "cms_object_id="
                                + id + "," + 110706;
                        UTLog.pageButtonClickExt("FengXiangBiao_btn_offer_item_click", "offer_id=" + id, "tab_id=" + mDisplayBUModel.getId(), spm);
                        break;
                    }
                }
            }
        });

        mOffersListView.setAdapter(mBellwetherOfferAdapter);

        // Each press shows the group of offerCount offers just before the previous one, counted
        // back from the end of the list adapter's offers, and wraps to the first group once it
        // runs out.
        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spm = "scene_id=55,recom_area_id=1223,interface_id=1223,cms_object_type=other";
                UTLog.pageButtonClickExt("FengXiangBiao_btn_change_group_click", spm);
                mChangeTimes ++;
                if (mAdapter != null && mAdapter.getList() != null){
                    int offerCount = mAdapter.getList().size();
                    // Example with 20 loaded and 6 in the banner: presses give slices 14 to 20, 8
                    // to 14 and 2 to 8; then startPos is -4, so the count resets to 0 and the
                    // first 6 are shown, and the next press starts again at 14 to 20. A startPos
                    // of exactly 0 also takes the reset branch.
                    int startPos = mBellwetherOfferAdapter.getRealCount() - mChangeTimes * offerCount;
                    int endPos = mBellwetherOfferAdapter.getRealCount() - (mChangeTimes - 1) * offerCount;
                    List<BellwetherOffer> bellwetherOffers = null;
                    if (startPos > 0){//直接显示offset
                        bellwetherOffers = CommonUtil.subList(mBellwetherOfferAdapter.getList(), startPos, endPos);
                    }else{//回到第一组offset
                        mChangeTimes = 0;
                        List<BellwetherOffer> result = mBellwetherOfferAdapter.getList();
                        bellwetherOffers = CommonUtil.subList(result, 0, mBellwetherOfferAdapter.getRealCount() < offerCount ? mBellwetherOfferAdapter.getRealCount() : offerCount);
                    }
                    mAdapter.setList(bellwetherOffers);
                }
            }
        });
        // The loading view stays until the first response; page 1 is requested every time the view
        // is created.
        showLoading();
        loadData(1);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_MODEL, mDisplayBUModel);
    }

    @Override
    public void onPullDownToRefresh() {
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh() {
        // mLoadOver is set by handleOfferData; once it is set, a pull-up only stops the spinner
        // and shows the no-more toast.
        if(!mLoadOver){
            loadData(pageNum + 1);
        }else{
            onLoadCompleted();
            Toast.makeText(getActivity(),"没有更多了哦～,查看更多请更换类目", Toast.LENGTH_SHORT).show();
        }
    }
    private void onLoadCompleted() {
        mPullToRefreshScrollView.onRefreshComplete();
    }


    private int pageNum = 1;
    private boolean mLoadOver;
    /**
     * Clears mLoadOver before every request so a reload can page again. pageNum only advances in
     * handleOfferData, so a failed load-more leaves it unchanged and the next pull-up asks for the
     * same page again.
     */
    private void loadData(final int desPageNum) {
        mLoadOver = false;
        PersonalBO.instance().getBellwetherOfferList(mDisplayBUModel.getId(), desPageNum, new V5RequestListener2<GetBellwetherOfferListResponseData>() {
            @Override
            public void onUINoData() {
                showNoData();
            }

            @Override
            public void onUINoNet() {
                showNoNet();
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onUIDataArrive(Object apicontext, GetBellwetherOfferListResponseData res) {
                // The refresh spinner is stopped first so it also ends on the no-data path; a null
                // response or null list shows the no-data view and leaves both adapters as they
                // were.
                onLoadCompleted();
                if(res == null || res.getList() == null){
                    onUINoData();
                    return;
                }

                dismissCommon();

                List<BellwetherOffer> bellwetherOffers = res.getList();

                handleOfferData(desPageNum, res.getCount(), bellwetherOffers);
            }
        });

    }

    protected void handleOfferData(int desPageNum, int totalCount, List<BellwetherOffer> list) {
        // pageNum becomes desPageNum only here, once data has arrived.
        this.pageNum = desPageNum;
        if(pageNum == 1){//刷新
            mOffersListView.removeAllViewsInLayout();
            // The pager and the list below are filled only when more than six offers arrive; the
            // first six feed the banner. With six or fewer offers, only the pager is filled. The
            // list view keeps the rows that were just removed.
            if (list.size() > 6){//添加
                // The banner takes the first six offers, while the list adapter takes the whole
                // page, including those six.
                mAdapter.setList(CommonUtil.subList(list,0,6));
                mBellwetherOfferAdapter.setList(list);
                mOffersListView.bindLinearLayout(0);
                mViewPager.setAdapter(mAdapter);
                mIndicator.setViewPager(mViewPager);
            }else{//仅仅设置viewPager
                mAdapter.setList(list);
                mViewPager.setAdapter(mAdapter);
                mIndicator.setViewPager(mViewPager);
            }
            // The indicator is told the real count, and the pager, indicator and adapter all start
            // at size times 10000 (60000 for six offers), far from position 0, so the banner can
            // also be swiped backwards from its first page; an empty list gives position 0.
            mIndicator.setActualCount(mAdapter.getList().size());
            mIndicator.setCurrentItem(mAdapter.getList().size() * 10000);
            mIndicator.setSnap(true);
            mViewPager.setCurrentItem(mAdapter.getList().size() * 10000);
            mAdapter.instantiateItem(mViewPager, mAdapter.getList().size() * 10000);
            mAdapter.notifyDataSetChanged();
            mAdapter.setPrivousPos(mAdapter.getList().size() * 10000);
        }else{//加载更多
            mBellwetherOfferAdapter.echoList(list);
            // (list.size() + 1) / 2 rounds the new offers up to pairs, one pair per row of two
            // grid cells; with 7 new offers it is 4, so binding starts 4 positions before the
            // adapter's count.
            mOffersListView.bindLinearLayout(mBellwetherOfferAdapter.getCount() - (list.size() + 1) / 2);
        }
        // Paging ends when the total reported with the response equals the number of offers held
        // by the list adapter.
        if(totalCount == mBellwetherOfferAdapter.getRealCount()){
            mLoadOver = true;
        }
    }

    @Override
    public void reload() {
        loadData(1);
    }
}
