/*
 * Shows the image-search result list when no direct match is found, with a header at the top that
 * offers categories to refine the search. In onCreate it takes the initial response and the search
 * model from the host activity and builds the list from them. In onActivityCreated the header is
 * added: a tab row when there are at least three categories, otherwise a plain no-result layout.
 * Choosing a tab opens another screen through an implicit intent, with the category id and search
 * model as extras.
 */
package com.alibaba.wireless.search.v5search.searchimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.searchimage.SearchBaseImageResultActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.search.v5search.searchimage.holder.SearchNoDataViewHolder;
import com.alibaba.wireless.search.v5search.searchimage.mtop.SearchImageOffersResponseModel;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class SearchImageNoDataFragment extends SearchImageResultFragment implements SearchNoDataViewHolder.TabOnClickLister {

    private SearchImageOffersResponseModel listData;
    private SearchParamModel searchParamModel;
    private SearchBaseImageResultActivity activity;
    /**
     * Read once, when the fragment object is built.
     */
    private int screenHeight = DisplayUtil.getScreenHeight();
    private int scroolHeight = 0;

    public static SearchImageNoDataFragment newInstance() {
        return new SearchImageNoDataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SearchBaseImageResultActivity, or this cast throws
        // ClassCastException.
        activity = (SearchBaseImageResultActivity) getActivity();
        initParams();
        // If the activity was null, listData is still null when passed here.
        buildData(listData);
    }

    private void initParams() {
        // Without an activity every field stays null.
        if (activity != null) {
            listData = activity.getInitialList();
            searchParamModel = activity.getSearchParamModel();
            // The activity must give a search model here, since its key is read with no null
            // check.
            this.tFSkey = searchParamModel.TFSkey;
            this.region = searchParamModel.queryRegion;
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
        super.onActivityCreated(savedInstanceState);
        View headView = addHeaderView();
        if (headView != null) {
            aliRecyclerView.getAdapter().setCustomHeader(addHeaderView());
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public View addHeaderView() {
        View searchNoData;
        // Categories are shown only when there are at least three; for example, a response with
        // two categories gets the plain no-title layout. Both branches inflate a view, so a view
        // is always returned.
        if (listData != null && listData.getCategories() != null && listData.getCategories().size() >= 3) {
            searchNoData = LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_notable, null);
            SearchNoDataViewHolder noDataViewHolder = new SearchNoDataViewHolder(searchNoData);
            // The fragment acts as the tab listener, so taps reach onTabSelect.
            noDataViewHolder.setTabOnClickLister(this);
            noDataViewHolder.updateView(listData.getCategories());
        } else {
            searchNoData = LayoutInflater.from(getContext()).inflate(R.layout.search_image_result_notitle, null);
        }
        return searchNoData;
    }

    @Override
    public void onTabSelect(Long columId) {
        // The target activity is found by this action string, and it reads the extras under the
        // keys "columId" and "searchParamModel".
        Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.searchImageSingleActivity");
        intent.putExtra("columId", columId);
        intent.putExtra("searchParamModel", searchParamModel);
        startActivity(intent);
    }

    public void setEventBus(EventBus eventBus) {
        // Sets the inherited bus field directly; nothing in this class registers on it.
        this.eventBus = eventBus;
    }

}
