/*
 * Shows a web page in a tab, using a web view controller as the whole view and the "__url__"
 * argument as the page address. loadUrl runs once the view exists and runs again through
 * checkUrlValid only after a first render, reloading just when the argument holds a different
 * non-empty URL. The web context is set up again whenever the fragment becomes visible through
 * resume or unhide, and the controller is destroyed with the fragment.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.zenlarex.core.AliWvUCWebViewCtroller;

public class PromotionFragment extends Fragment {

    private AliWvUCWebViewCtroller controller;
    /**
     * Starts true and is only ever set to true by loadUrl.
     */
    public boolean hasUrl = true;
    private boolean hasRender = false;
    private String url = null;

    public static PromotionFragment newInstance(Bundle bundle) {
        PromotionFragment promotionFragment = new PromotionFragment();
        promotionFragment.setArguments(bundle);
        return promotionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        controller = new AliWvUCWebViewCtroller(getActivity());
        return controller;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for hidden tabs; only a visible one sets up the web context.
        if (!isHidden()) {
            controller.initWebContext();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            controller.initWebContext();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.destroy();
    }

    /**
     * Does nothing before the first render, so the first load always comes from onViewCreated.
     */
    public void checkUrlValid() {
        if (hasRender) {
            loadUrl();
        }
    }

    private void loadUrl() {
        String tempUrl = null;
        if (getArguments() != null) {
            tempUrl = getArguments().getString("__url__");
        }
        if (hasRender) {
            // After a render an empty or unchanged argument keeps the current page; url is
            // non-null here because hasRender is set only once url is non-empty.
            if (TextUtils.isEmpty(tempUrl) || url.equals(tempUrl)) {
                return;
            } else {
                url = tempUrl;
            }
        } else {
            url = tempUrl;
        }
        // With an empty argument hasRender stays false, so later checkUrlValid calls stay no-ops.
        if (!TextUtils.isEmpty(url)) {
            hasUrl = true;
            hasRender = true;
            controller.loadUrl(url);
        }
    }
}
