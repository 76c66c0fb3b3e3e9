/*
 * One category page of image-search results. newInstance puts the column id and search parameters
 * in the arguments bundle and attaches the event bus; onCreate reads them back into inherited
 * query fields and registers on the bus. Data preloaded through setListData is rendered directly
 * as page 1 in onActivityCreated; otherwise reload fetches it. For the first page, the
 * image-recognition result picks the header: a low-quality notice with a retake holder, a hint
 * layout, or none. A ScrollEventOnclick with status 1 opens SearchImageCaptureActivity and
 * finishes the current activity.
 */
package com.alibaba.wireless.v5.search.searchimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.divine_imagesearch.capture.SearchImageCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.v5.search.searchimage.holder.SearchImageRemakeHolder;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollEventListener;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollEventOnclick;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchImageDataResultFragment extends SearchImageResultFragment {

    /**
     * Replaced only by the first page, so addHeaderLinght always judges the first response and
     * never a later page.
     */
    protected SearchImageOffersResponseModel listData;

    private SearchParamModel searchParamModel;


    public static SearchImageDataResultFragment newInstance(long columnId, SearchParamModel searchParamModel, EventBus eventBus) {
        SearchImageDataResultFragment searchDataFragment = new SearchImageDataResultFragment();
        // The bus is held on the instance and not in the Bundle, which only carries the column id
        // and the serializable parameters.
        searchDataFragment.setEvents(eventBus);
        Bundle args = new Bundle();
        args.putLong("columnId", columnId);
        args.putSerializable("searchParamModel", searchParamModel);
        searchDataFragment.setArguments(args);
        return searchDataFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(eventBus != null ) {
            // Each resume posts this page's scroll height and recycler view with status -1, so a
            // listener can sync with whichever page is visible.
            eventBus.post(new ScrollEventListener(-1,scroolHeight,aliRecyclerView));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the page receives events for
        // its whole lifetime.
        if(eventBus != null){
            eventBus.register(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getLong("columnId");
            searchParamModel = (SearchParamModel) bundle.getSerializable("searchParamModel");
            // tFSkey and region stay unset when no parameters were passed in the arguments.
            if(searchParamModel != null ){
                tFSkey = searchParamModel.TFSkey;
                region = searchParamModel.queryRegion;
            }
        }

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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs before super.onActivityCreated. Preloaded data is treated as page 1 so that
        // buildData also installs the header.
        if(listData != null){
            beginPage = 1;
            buildData(listData);
        }else{
            reload();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private View addHeaderNoLike( ) {
        return LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_nodata_my, null);
    }


    @Override
    public void buildData(SearchImageOffersResponseModel listData) {
        super.buildData( listData);
        // Only the first page replaces the stored response and gets a header; later pages are only
        // passed to super.buildData.
        if(beginPage == 1){
            this.listData = listData;
        }
        if(listData != null && beginPage == 1){
            View headView = addHeaderLinght();
            if(headView != null) {
                aliRecyclerView.getAdapter().setCustomHeader(headView);
            }
        }

    }


    private View addHeaderLinght(){
        View view = null;
        // Checked in order: any nonzero picture quality wins, then the hint flag; otherwise no
        // header is added and only the match event is logged.
        if(listData != null && listData.getImageRecognition() != null && listData.getImageRecognition().getPictureQuality() != 0){
            UTLog.pageButtonClick("search_pic_offerlist_lowqualitypic");
            view = LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_nodata, null);
            SearchImageRemakeHolder remakeHolder = new SearchImageRemakeHolder(eventBus,view);
            remakeHolder.buildData(listData);
        }else if(listData.getImageRecognition() != null && listData.getImageRecognition().isShowHint()){
            UTLog.pageButtonClick("search_pic_offerlist_onemoretry");
            view = addHeaderNoLike();
        }else {
            UTLog.pageButtonClick("search_pic_offerlist_perfectmatch");
        }
        return view;
    }
    @Override
    public void reload() {
        super.reload();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollEventOnclick clickEvent) {
        // Status 1 asks to take a new picture; it is ignored when the fragment has no activity or
        // the activity is already finishing.
        if(clickEvent.getStatus() == 1&& getActivity() != null && !getActivity().isFinishing()){
            Intent intent = new Intent(getContext(),SearchImageCaptureActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Must be called before onActivityCreated for the data to be shown without a reload.
     */
    public void setListData(SearchImageOffersResponseModel listData) {
        this.listData = listData;
    }
}
