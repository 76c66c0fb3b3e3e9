/*
 * Shows a URL's page in a nested-scroll web view that is created lazily. initViews inflates only
 * the container and load view. initData builds the web view the first time it runs and then loads
 * mUrl, provided the fragment is not destroyed and the view reports itself live. Resume and pause
 * are passed on to the web view. onDestroy destroys it and clears both views before the base
 * teardown.
 */
package com.alibaba.wireless.winport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.uikit.webview.WNNestedScrollWebView;

public class WNH5Fragment extends WNBaseFragment {

    private FrameLayout mFrameLayout;
    private WNNestedScrollWebView mWNUcWebView;

    public static WNH5Fragment newInstance(final String url) {

        WNH5Fragment target = new WNH5Fragment();
        Bundle args = new Bundle();
        // Stored under URL, the key WNBaseFragment.initVariables reads into mUrl.
        args.putString(URL, url);
        target.setArguments(args);

        return target;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mWNUcWebView) {
            mWNUcWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (null != mWNUcWebView) {
            mWNUcWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

      if (null != mWNUcWebView) {
            // Exceptions from destroy are swallowed; if destroy throws, the null assignment is
            // skipped and the field keeps the old view.
            try {
                mWNUcWebView.destroy();
                mWNUcWebView = null;
            } catch (Exception e) {
            }
        }

        // Cleared before super.onDestroy(), so the base hideLoadView call there finds null and
        // does nothing.
        mLoadView = null;

        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(mUrl)) {

             // The web view is created only when none exists, so a repeated initData reuses it and
             // just loads the URL again.
             if (null == mWNUcWebView) {
                onCreateViewLazy();
            }

            if (!mIsDestroyed && mWNUcWebView.isLive()) {
                mWNUcWebView.loadUrl(mUrl);
            }
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wn_url_layout, container,false);
        mFrameLayout = (FrameLayout) root.findViewById(R.id.fragment_web_view_container);
        mLoadView = (CommonAssembleView) root.findViewById(R.id.fragment_web_view_load);
        return root;
    }

    private void onCreateViewLazy() {

        mWNUcWebView = new WNNestedScrollWebView(getActivity());

        // Removes any earlier child, so the container holds only the new web view.
        if (mFrameLayout.getChildCount() >= 1) {
            mFrameLayout.removeAllViews();
        }
        mFrameLayout.addView(mWNUcWebView);
        // Passes the fragment's load view to the web view.
        mWNUcWebView.setCommonAssembleView(mLoadView);
    }
}
