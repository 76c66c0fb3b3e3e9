/*
 * Builds the category content pages and delays their loading until the view exists and the page is
 * visible, then loads only once. newInstance packs the page URL, page name and query parameters
 * into the arguments. onActivityCreated and setUserVisibleHint each record one of the two
 * conditions and then call prepareFetchData. Whichever of them comes last triggers the load
 * through initInstance.
 */
package com.alibaba.wireless.categoryplus;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;

public class ContentFragment extends CybertronTabFragment {
    public static final String PRODUCT_FRAGMENT = "product";
    public static final String ORDER_FRAGMENT = "factory";
    public static final String PRODUCT_URL = "https://pages.shop.example/category/category/d4bxrcg3p/index.html?sceneName=pegasus_990326&pegasus_pageId=990326";
    public static final String ORDER_URL = "https://pages.shop.example/category/category/dwd0tjjpi/index.html?sceneName=pegasus_1220158&pegasus_pageId=1220158";
    private boolean isDataInitiated;
    private boolean isViewInitiated;
    private boolean isVisibleToUser;

    /**
     * Always joins urlParams with '&', which suits both URL constants because each already
     * contains '?'. For example, ORDER_URL with "selectedType=factory" gives
     * ORDER_URL&selectedType=factory. Values copied from extra are overridden by fragmentName,
     * urlParams and URL.
     */
    public static ContentFragment newInstance(Bundle extra, String url, String productFragment, String urlParams) {
        Bundle args = new Bundle();
        if (extra != null) {
            args.putAll(extra);
        }
        args.putString("fragmentName", productFragment);
        String totalUrl = url;
        if (!TextUtils.isEmpty(urlParams)) {
            args.putString("urlParams", urlParams);
            totalUrl = url + "&" + urlParams.trim();
        }
        args.putString("URL", totalUrl);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    private boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    // loads once the view exists and the tab is visible, or again when forced
    private boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser
                && isViewInitiated
                && (!isDataInitiated || forceUpdate)) {
            fetchData();
            // Set after fetchData so later visibility changes do not load again unless forced.
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    private void fetchData() {
        initInstance();
    }

}
