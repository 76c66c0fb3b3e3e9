/*
 * Result page for a search with no direct matches. onCreate pulls the initial list and search
 * parameters from the hosting SearchBaseImageResultActivity, copies the TFS key and region into
 * inherited query fields and builds the list right away. onActivityCreated then adds a header.
 * With three or more categories the header is a category table whose taps open a single-category
 * result screen through onTabSelect; otherwise it is a plain no-title layout.
 */
package com.alibaba.wireless.v5.search.searchimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.search.searchimage.SearchBaseImageResultActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.v5.search.searchimage.holder.SearchNoDataViewHolder;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;

import de.greenrobot.event.EventBus;

public class SearchImageNoDataFragment  extends SearchImageResultFragment implements SearchNoDataViewHolder.TabOnClickLister{

    private SearchImageOffersResponseModel listData;
    private SearchParamModel searchParamModel;
    /**
     * Read once, when the fragment is constructed.
     */
    private int screenHeight = DisplayUtil.getScreenHeight();
    private SearchBaseImageResultActivity activity;
    /**
     * Because this private field is declared here, it hides any inherited scroolHeight inside this
     * class.
     */
    private int scroolHeight = 0;//下拉距离；

    public SearchImageNoDataFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SearchBaseImageResultActivity) getActivity();
        initParams();
        buildData(listData);
    }

    private void initParams() {
        if(activity != null) {
            listData = activity.getInitialList();
            searchParamModel = activity.getSearchParamModel();
            tFSkey = searchParamModel.TFSkey;
            region = searchParamModel.queryRegion;
        }
    }

    public static SearchImageNoDataFragment newInstance() {
        return new SearchImageNoDataFragment ();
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
        super.onActivityCreated(savedInstanceState);
        View headView = addHeaderView( );
        if(headView != null){
            aliRecyclerView.getAdapter().setCustomHeader(addHeaderView());
        }

    }
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onTabSelect(Long columId) {
        // Opens the single-category screen through an implicit action, passing the tapped category
        // id under "columId" together with the current search parameters.
        Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.searchImageSingleActivity");
        intent.putExtra("columId", columId);
        intent.putExtra("searchParamModel", searchParamModel);
        startActivity(intent);
    }

    public  View addHeaderView( ) {
        View view = null;
        // Three is the minimum category count for the table layout; with two categories, for
        // example, the plain no-title layout is used.
        if(listData != null && listData.getCategories() != null && listData.getCategories().size() >= 3){
            view = LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_notable, null);
            SearchNoDataViewHolder noDataViewHolder = new SearchNoDataViewHolder(view);
            noDataViewHolder.setTabOnClickLister(this);
            noDataViewHolder.updateView(listData.getCategories());
        }else {
            view =  LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_notitle, null);
        }
        return view;

    }

    /**
     * Unlike SearchImageDataFragment.setEventBus, this only stores the bus and does not register,
     * so this fragment receives no events from it.
     */
    public void setEventBus(EventBus eventBus ) {
        this.eventBus = eventBus;
    }
}
