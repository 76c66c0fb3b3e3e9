package com.alibaba.wireless.v5.search.searchimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersResponseModel;

/**
 * Base of the image-search result pages: inflates the page's layout into {@link #rootView},
 * lets the page look up its views in {@link #initView()}, and wraps it in the common
 * loading / no-data / no-net container.
 */
public abstract class BaseFragment extends CommonAssembleViewFragment {

    protected View rootView;

    /** The first result page, as handed over by the result activity. */
    protected SearchImageOffersResponseModel listData;

    /** What the capture page searched with (picture key, region, url). */
    protected SearchParamModel searchParamModel;

    protected abstract int getRootLayoutId();

    /** Called once rootView is inflated, before it is shown. */
    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getRootLayoutId(), container, false);
        initView();
        return createCommonContentView(rootView);
    }
}
