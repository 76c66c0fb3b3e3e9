package com.alibaba.wireless.v5.search.searchimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;

/**
 * Result list of the single-result screen: one column of an image search. The search params and
 * the column id come with the screen's intent ("searchParamModel", "columId"), and the scroll
 * events go to the bus the screen hands over with setEvents.
 */
public class SearchImageSingleDataFragment extends SearchImageResultFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent != null) {
            // A missing "columId" extra leaves -1, which the request passes on as no column.
            columnId = intent.getLongExtra("columId", -1L);
            SearchParamModel searchParamModel = (SearchParamModel) intent.getSerializableExtra("searchParamModel");
            if (searchParamModel != null) {
                tFSkey = searchParamModel.TFSkey;
                region = searchParamModel.queryRegion;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Nothing is handed over beforehand, so the first page is always requested here.
        reload();
        super.onActivityCreated(savedInstanceState);
    }
}
