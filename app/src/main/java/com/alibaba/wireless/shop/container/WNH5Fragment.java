/*
 * Shows an H5 page in a WNNestedScrollWebView placed inside a frame layout. newInstance stores the
 * URL in the arguments under "url". initViews inflates the layout and looks up the container and
 * loading view. initData lazily creates the web view and loads mUrl, which requires initViews to
 * have run first. Pause and resume are forwarded to the web view, and onDestroy destroys it. A
 * page-load lifecycle set through setPageLoadLifecycle is notified in onCreate and handed to the
 * web view.
 */
package com.alibaba.wireless.shop.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.mellerel.monitor.IPageModel;
import com.alibaba.wireless.shop.uikit.webview.WNNestedScrollWebView;
import com.alibaba.wireless.shop.uikit.webview.WNUcWebView;

public class WNH5Fragment extends WNBaseFragment implements IPageModel {

    private FrameLayout mFrameLayout;
    private WNUcWebView mWNUcWebView;
    private IPageLoadLifecycle mLifecycle;

    public static WNH5Fragment newInstance(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (WNH5Fragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{url});
        }

        WNH5Fragment fragment = new WNH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(WNBaseFragment.URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requires mFrameLayout from initViews. If construction throws, mWNUcWebView stays null, so
     * initData skips loading and tries again on its next call.
     */
    private void onCreateViewLazy() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        try {
            mWNUcWebView = new WNNestedScrollWebView(getActivity());
        } catch (Exception e) {
            return;
        }
        // Clears earlier children so the container holds only the new web view.
        if (mFrameLayout.getChildCount() >= 1) {
            mFrameLayout.removeAllViews();
        }
        mFrameLayout.addView(mWNUcWebView);
        // The web view shares the fragment's loading view and page lifecycle, so the lifecycle
        // must be set before this runs to reach the web view.
        mWNUcWebView.setCommonAssembleView(mLoadView);
        mWNUcWebView.setPageLifecycle(mLifecycle);
    }

    @Override
    public void initData() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Without a URL, no web view is created and nothing is loaded.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mWNUcWebView == null) {
            onCreateViewLazy();
        }

        if (mWNUcWebView != null) {
            // A fragment already torn down, with mIsDestroyed set by the base onDestroy, does not
            // load.
            if (mIsDestroyed) {
                return;
            }
            // The URL is loaded only while the web view reports itself live.
            if (mWNUcWebView.isLive()) {
                mWNUcWebView.loadUrl(mUrl);
            }
        }
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (View) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, inflater, container, savedInstanceState});
        }
        View view = inflater.inflate(R.layout.fragment_wn_url_layout, container, false);
        mFrameLayout = view.findViewById(R.id.fragment_web_view_container);
        mLoadView = view.findViewById(R.id.fragment_web_view_load);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Only a lifecycle set before onCreate receives this onCreate callback.
        if (mLifecycle != null) {
            mLifecycle.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mWNUcWebView != null) {
            // Exceptions thrown by destroy are swallowed.
            try {
                mWNUcWebView.destroy();
                mWNUcWebView = null;
            } catch (Exception e) {
                // ignore exception
            }
        }
        // Because this runs before super.onDestroy, the base hideLoadView then finds mLoadView
        // null and does not dismiss anything.
        mLoadView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The web view pauses before the superclass does, and resumes only after super.onResume,
        // so the two orders mirror each other.
        if (mWNUcWebView != null) {
            mWNUcWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onResume();
        if (mWNUcWebView != null) {
            mWNUcWebView.onResume();
        }
    }

    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, lifecycle});
            return;
        }
        this.mLifecycle = lifecycle;
    }

    @Override
    public String pageType() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        // Page type reported through IPageModel for this fragment.
        return "h5";
    }

    private static transient ISurgeon $surgeonFlag;
}
