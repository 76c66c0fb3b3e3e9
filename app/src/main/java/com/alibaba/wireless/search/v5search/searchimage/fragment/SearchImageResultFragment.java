/*
 * Shows image-search offers in a grid list, loads further pages on demand, and reports over an
 * event bus when the list scrolls past one screen height. buildData turns a response into
 * listOffers. onActivityCreated shows a list built before the view existed. loadMore and reload
 * both request a page through SearchRequestApi, and the shared offerCallBack either replaces or
 * appends rows depending on beginPage. The scroll listener keeps a running offset, and the
 * isScrollTrue flag makes each crossing of the threshold post only one event. In this class only
 * eventBus is ever assigned, through setEvents; tFSkey, region and columnId are only read here.
 */
package com.alibaba.wireless.search.v5search.searchimage.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.WapOfferResultOffers;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.searchimage.listener.ScrollEventListener;
import com.alibaba.wireless.search.v5search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.search.v5search.searchimage.view.SearchImageGridRecyclerView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照模块商品列表
 *
 */
public abstract class SearchImageResultFragment extends BaseFragment implements AliRecyclerView.OnLoadMoreListener {
    /** 二级列ID */
    protected long columnId = -1;
    /**数据起始页*/
    protected int beginPage = 1;
    /**
     * Read by the scroll listener; while it is null, no scroll events are posted.
     */
    protected EventBus eventBus;
    /**
     * 列表数据源
     */
    protected List<SearchItemModel> listOffers;
    /**
     * 地域
     */
    protected String region;

    /**
     * Passed as the first argument of every image search request made here.
     */
    protected String tFSkey;

    /**
     * Set in initView and used without null checks by onActivityCreated and the callback, so
     * initView must have run before either.
     */
    protected SearchImageGridRecyclerView aliRecyclerView;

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
        // The cast requires the element with this id in search_image_list to be a
        // SearchImageGridRecyclerView. Registering this fragment as the load-more listener is what
        // lets the view trigger loadMore.
        aliRecyclerView = (SearchImageGridRecyclerView) rootView.findViewById(R.id.search_image_listid);
        aliRecyclerView.setOnLoadMoreListener(this);
        aliRecyclerView.addOnScrollListener(new RecyClerLister());
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.search_image_list;
    }

    /**
     * Builds a new list on every call rather than adding to the old one, so after a page arrives
     * listOffers holds only that page's items; this is what appendList receives. A null response
     * or null offer list keeps the previous listOffers. For example, 3 offers give 3 items, each
     * of type 22.
     */
    public void buildData(SearchImageOffersResponseModel listData) {
        if (listData != null) {
            if (listData.getOffers() != null) {
                listOffers = new ArrayList<SearchItemModel>();
                for (WapOfferResultOffers offer : listData.getOffers()) {
                    SearchOfferModel offerModel = SearchOfferModel.transToSearchOfferModel(offer);
                    SearchItemModel searchItemModel = new SearchItemModel();
                    searchItemModel.setItemType(22);
                    searchItemModel.setSearchOfferModel(offerModel);
                    listOffers.add(searchItemModel);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A full page of 20 or more rows allows further loading, and a shorter page ends it. For
        // example, 20 rows pass true and 19 rows pass false; an empty list sets no rows and passes
        // false.
        if (listOffers != null) {
            if(listOffers.size()>0){
                aliRecyclerView.setList(listOffers);
            }
            if(listOffers.size()>=20){
                aliRecyclerView.loadMoreComplete(true);
            }else {
                aliRecyclerView.loadMoreComplete(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public EventBus getEvents() {
        return eventBus;
    }

    public void setEvents(EventBus events) {
        this.eventBus = events;
    }

    @Override
    public void loadMore() {
        if (PhoneInfo.checkNetWork(getActivity())) {
            // The page number goes up before the request, so the callback sees the page that was
            // just asked for. Without a network connection nothing changes.
            beginPage++;
            SearchRequestApi.requestImageSearch(tFSkey, beginPage, region, columnId, offerCallBack);
        }
    }

    @Override
    public void reload() {
        // Asks again for the current beginPage rather than page 1. The loading view shown here is
        // dismissed by dismissCommon in the callback.
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            showLoading();
            SearchRequestApi.requestImageSearch(tFSkey, beginPage, region, columnId, offerCallBack);
        } else {
            showNoNet();
        }
    }

    /**
     * Shared by loadMore and reload. Only onUIDataArrive acts on the result; the other callbacks
     * are empty.
     */
    private V5RequestListener2<SearchImageOffersResponseModel> offerCallBack = new V5RequestListener2<SearchImageOffersResponseModel>() {


        @Override
        public void onProgress(String phase, int bytesHandled, int bytesTotal) {

        }

        @Override
        public void onUIDataArrive(Object context, SearchImageOffersResponseModel res) {
            dismissCommon();
            // A page with offers is appended when beginPage is above 1 and replaces the list
            // otherwise. An empty or null result shows the no-data view only on the first page. On
            // later pages it just stops loading and keeps the rows already shown; for example, an
            // empty page 3 leaves the rows of pages 1 and 2.
            if (res != null && res.getOffers() != null && res.getOffers().size() > 0) {
                buildData(res);
                if (beginPage > 1) {
                    aliRecyclerView.appendList(listOffers);
                } else {
                    aliRecyclerView.setList(listOffers);
                }
                if (res.getOffers().size() >= 20) {
                    aliRecyclerView.loadMoreComplete(true);
                } else {
                    aliRecyclerView.loadMoreComplete(false);
                }
            } else {
                if (beginPage == 1) {
                    showNoData();
                }
                aliRecyclerView.loadMoreComplete(false);
            }
        }

        @Override
        public void onUIProgress(Object context, String phase, int bytesHandled, int bytesTotal) {

        }

        // These two outcomes change nothing, so the list and the loading state stay as they were.
        @Override
        public void onUINoData() {
        }

        @Override
        public void onUINoNet() {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page enter and page leave are paired through onResume and onPause.
        UTLog.pageEnter(getActivity(), "search_pic_offerlist");
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    /**
     * Read once, when the fragment instance is created, and used as the scroll threshold.
     */
    private int screenHeight = DisplayUtil.getScreenHeight();

    protected int scroolHeight = 0;

    /**
     * true:显示大tab;false:关闭大tab
     */
    private boolean isScrollTrue = true;

    /**
     * The offset adds every dy, including upward scrolls. With a screen height of 1920, scrolling
     * down to 2000 posts code 1 once and clears the flag. Scrolling back up to 1900 posts code 2
     * and sets the flag again. More movement on the same side of the threshold posts nothing.
     */
    protected class RecyClerLister extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scroolHeight = scroolHeight + dy;
            if (dy > 0) {
                if (scroolHeight > screenHeight) {
                    if (isScrollTrue) {
                        isScrollTrue = false;
                        if (eventBus != null) {
                            eventBus.post(new ScrollEventListener(1, scroolHeight, aliRecyclerView));
                        }
                    }
                }

            } else if (dy < 0) {
                if (scroolHeight <= screenHeight) {
                    if (!isScrollTrue) {
                        isScrollTrue = true;
                        if (eventBus != null) {
                            eventBus.post(new ScrollEventListener(2, scroolHeight, aliRecyclerView));
                        }
                    }
                }

            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }


}
