/*
 * Shows image-search offer results in a grid list and pages through them. buildData wraps each
 * offer of a response as a list item. onActivityCreated shows a list built before the view
 * existed. reload and loadMore send requests whose results arrive in offerCallBack, which replaces
 * or appends the list depending on beginPage. A page of 20 or more offers keeps loading more open.
 * A scroll listener tracks the total scroll distance and posts an event on the shared EventBus
 * when the list passes one screen height and again when it comes back to the first screen.
 */
package com.alibaba.wireless.v5.search.searchimage.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.WapOfferResultOffers;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollEventListener;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.v5.search.searchimage.view.SearchImageGridRecyclerView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchImageResultFragment extends BaseFragment implements AliRecyclerView.OnLoadMoreListener {
    protected SearchImageGridRecyclerView aliRecyclerView;
    /**
     * Stays -1 until a caller sets it; it is sent with tFSkey and region on every image-search
     * request.
     */
    protected long columnId = -1l;
    /**
     * Page number sent with each request, where 1 is the first page; loadMore raises it before
     * requesting, and offerCallBack reads it to choose between replacing and appending.
     */
    protected int beginPage = 1;
    /**
     * Holds only the most recently built page, not everything the list shows.
     */
    protected List<SearchItemModel> listOffers;
    protected String tFSkey;
    protected String region;
    protected EventBus eventBus;
    private int screenHeight = DisplayUtil.getScreenHeight();
    /**
     * Running sum of vertical scroll deltas since the listener was attached, compared against
     * screenHeight.
     */
    protected int scroolHeight = 0;
    /**
     * True while the list is within the first screen; it flips at each threshold crossing so each
     * crossing posts only one event.
     */
    private boolean isScrollTrue = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        // onActivityCreated, offerCallBack and the scroll listener all read aliRecyclerView, which
        // is assigned only here.
        aliRecyclerView = (SearchImageGridRecyclerView) rootView.findViewById(R.id.search_image_listid);
        aliRecyclerView.setOnLoadMoreListener(this);
        aliRecyclerView.addOnScrollListener(new RecyClerLister());
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.search_image_list;
    }

    /**
     * Replaces listOffers with a fresh list holding one item per offer, each converted to a
     * SearchOfferModel and tagged with item type 22. A null response or null offers keeps the
     * previous listOffers.
     */
    public void buildData(SearchImageOffersResponseModel listData) {
        if (listData != null && listData.getOffers() != null) {
            listOffers = new ArrayList<SearchItemModel>();
            for (WapOfferResultOffers grantCouponOffersOfItem : listData.getOffers()) {
                SearchOfferModel searchOfferModel = SearchOfferModel.transToSearchOfferModel(grantCouponOffersOfItem);
                SearchItemModel seatchItemModel = new SearchItemModel();
                seatchItemModel.setItemType(22);
                seatchItemModel.setSearchOfferModel(searchOfferModel);
                listOffers.add(seatchItemModel);

            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null listOffers leaves the list untouched. A non-empty list is set, and
        // loadMoreComplete gets true only for 20 or more items: 20 gives true, 7 gives false.
        if (listOffers != null) {
            if (listOffers.size() > 0) {
                aliRecyclerView.setList(listOffers);
            }
            if (listOffers.size() >= 20) {
                aliRecyclerView.loadMoreComplete(true);
            } else {
                aliRecyclerView.loadMoreComplete(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private V5RequestListener2<SearchImageOffersResponseModel> offerCallBack = new V5RequestListener2<SearchImageOffersResponseModel>() {

        @Override
        public void onUINoNet() {
        }

        @Override
        public void onUINoData() {
        }

        @Override
        public void onUIDataArrive(Object s, SearchImageOffersResponseModel res) {
            // Clears the common loading state whatever the outcome. A non-empty page is rebuilt
            // into listOffers, then set as the whole list on page 1 or appended on later pages.
            dismissCommon();
            if (null != res && null != res.getOffers() && res.getOffers().size() > 0) {
                buildData(res);
                if (beginPage > 1) {
                    aliRecyclerView.appendList(listOffers);
                } else {
                    aliRecyclerView.setList(listOffers);
                }

                // Counts raw offers rather than built items; the two match because buildData adds
                // one item per offer.
                if (res.getOffers().size() >= 20) {
                    aliRecyclerView.loadMoreComplete(true);
                } else {
                    aliRecyclerView.loadMoreComplete(false);
                }
            } else {
                // An empty or null response shows the no-data view only on the first page; on
                // later pages it just stops further loading.
                if (beginPage == 1) {
                    showNoData();
                }
                aliRecyclerView.loadMoreComplete(false);
            }
        }

        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }

        @Override
        public void onProgress(String s, int i, int i1) {

        }

    };

    public EventBus getEvents() {
        return eventBus;
    }

    public void setEvents(EventBus events) {
        this.eventBus = events;
    }

    @Override
    public void loadMore() {
        // Without network nothing happens and beginPage stays put. Otherwise the page number is
        // raised before the request, so from page 1 the request asks for page 2.
        if (PhoneInfo.checkNetWork(getActivity())) {
            beginPage = beginPage + 1;
            V5RequestApi.requestImageSearch(tFSkey, beginPage, region, columnId, offerCallBack);
        }
    }

    @Override
    public void reload() {
        // Re-requests the current beginPage instead of resetting to 1. It shows a loading state
        // first, or the no-network view when offline.
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            showLoading();
            V5RequestApi.requestImageSearch(tFSkey, beginPage, region, columnId, offerCallBack);
        } else {
            showNoNet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), "search_pic_offerlist");
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    protected class RecyClerLister extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // dy is positive when the content moves toward later items. Example with screenHeight
            // 1920: reaching a total of 2000 while dy>0 posts type 1 once and clears isScrollTrue;
            // scrolling back to 1900 with dy<0 posts type 2 and sets it again. Nothing is posted
            // when no EventBus was set.
            scroolHeight = scroolHeight + dy;

            if (dy > 0) {
                //上滑
                if (scroolHeight > screenHeight) {
                    if (isScrollTrue) {
                        //滑动一屏幕高度，发送通知，并上滑方向
                        isScrollTrue = false;
                        if (eventBus != null) {
                            eventBus.post(new ScrollEventListener(1, scroolHeight, aliRecyclerView));
                        }
                    }
                }
            } else if (dy < 0) {

                //下滑
                if (scroolHeight <= screenHeight) {
                    if (!isScrollTrue) {
                        //返回第一屏，设置提示隐藏，下滑方向
                        isScrollTrue = true;
                        if (eventBus != null) {
                            eventBus.post(new ScrollEventListener(2, scroolHeight, aliRecyclerView));
                        }
                    }

                }

            }


        }
    }


}
