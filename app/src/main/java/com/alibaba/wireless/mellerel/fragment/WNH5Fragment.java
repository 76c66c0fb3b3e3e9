/*
 * Shows a WNNestedScrollWebView inside a frame and loads the fragment's url into it. newInstance
 * stores the url in the arguments, and the base initVariables reads it back. initViews inflates
 * the frame and the load view, and initData creates the web view on its first run or moves an
 * existing one into the current frame, then loads the url. Pause, resume and destroy are forwarded
 * to the web view. A page-load lifecycle set through setPageLoadLifecycle is told about onCreate
 * and handed to the web view when it is built.
 */
package com.alibaba.wireless.mellerel.fragment;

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
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.mellerel.monitor.IPageModel;
import com.alibaba.wireless.mellerel.uikit.webview.WNNestedScrollWebView;

public class WNH5Fragment extends WNBaseFragment implements IPageModel {

    // Hot-patch hook; when set, calls are routed through surgeon$dispatch
    private static transient ISurgeon $surgeonFlag;
    /**
     * Container for the web view; it comes from the layout inflated in initViews.
     */
    private FrameLayout mFrameLayout;
    private WNNestedScrollWebView mWNUcWebView;
    /**
     * Reaches onCreate only if it is set before onCreate runs. The web view receives it only at
     * construction, so setting it later does not affect a web view that already exists.
     */
    private IPageLoadLifecycle mLifecycle;

    public static WNH5Fragment newInstance(final String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WNH5Fragment) surgeon.surgeon$dispatch("1", new Object[]{url});
        }
        WNH5Fragment wnh5Fragment = new WNH5Fragment();
        Bundle bundle = new Bundle();
        // The base initVariables reads this same key back into mUrl.
        bundle.putString(URL, url);
        wnh5Fragment.setArguments(bundle);
        return wnh5Fragment;
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (View) surgeon.surgeon$dispatch("7", new Object[]{this, inflater, container, savedInstanceState});
        }
        View root = inflater.inflate(R.layout.fragment_wn_url_layout, container, false);

        mFrameLayout = (FrameLayout) root.findViewById(R.id.fragment_web_view_container);
        // Assigns the base class field, so the base showLoadView and hideLoadView act on this
        // view.
        mLoadView = (CommonAssembleView) root.findViewById(R.id.fragment_web_view_load);

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (mLifecycle != null) {
            mLifecycle.onCreate();
        }
    }

    private void onCreateViewLazy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        try {
            // If construction fails, mWNUcWebView stays null, this initData skips loading, and the
            // next initData tries again.
            mWNUcWebView = new WNNestedScrollWebView(getActivity());
        } catch (Exception ex) {
            return;
        }

        // Clears earlier children so the container holds only this web view.
        if (mFrameLayout.getChildCount() >= 1) mFrameLayout.removeAllViews();

        mFrameLayout.addView(mWNUcWebView);

        // Hands the load view to the web view as well.
        mWNUcWebView.setCommonAssembleView(mLoadView);

        mWNUcWebView.setPageLifecycle(mLifecycle);
    }

    @Override
    public void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Without a url, no web view is created at all.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mWNUcWebView == null) {
            onCreateViewLazy();
        } else if (mWNUcWebView.getParent() != mFrameLayout) {
            if (mWNUcWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWNUcWebView.getParent()).removeView(mWNUcWebView);
            }
            mFrameLayout.addView(mWNUcWebView);
            mWNUcWebView.setCommonAssembleView(mLoadView);
        }
        // Loads only if construction succeeded, the fragment is not destroyed and the web view
        // reports itself live.
        if (mWNUcWebView != null && !mIsDestroyed && mWNUcWebView.isLive()) {
            mWNUcWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mWNUcWebView != null) {
            try {
                mWNUcWebView.destroy();
                // The reference is cleared only when destroy succeeds; if destroy throws, the
                // field keeps the web view.
                mWNUcWebView = null;
            } catch (Exception e) {

            }
        }
        // With this cleared, the hideLoadView call in the base onDestroy finds no view and does
        // nothing.
        mLoadView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mWNUcWebView != null) {
            // The web view is paused before the base onPause; on resume it is resumed after the
            // base onResume.
            mWNUcWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onResume();
        if (mWNUcWebView != null) {
            mWNUcWebView.onResume();
        }
    }

    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, lifecycle});
            return;
        }
        mLifecycle = lifecycle;
    }

    @Override
    public String pageType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Reports this page type as "h5" to whatever reads IPageModel.
        return "h5";
    }
}
