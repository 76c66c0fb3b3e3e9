/*
 * Shows an H5 page in a fragment, preferring a web view that PreRenderH5Manager has already
 * prepared for the URL and otherwise using the base fragment's web view. newInstance stores the
 * URL in the arguments. onCreateView calls getWebView, which picks the view, runs initPreWebView
 * or initCommonWebView on it and leaves it in mWebView, which onCreateView then returns.
 * pageAppear and pageDisAppear report page enter and leave to DataTrack only while the page is
 * really visible. Every method first checks InstrumentAPI for its own string key and, when
 * supported, hands the call and its arguments to the surgeon object instead of running its body.
 */
package com.alibaba.wireless.home.h5;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.extra.api.ISPMSetter;
import com.alibaba.wireless.zenlarex.core.ErrorViewUIModel;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

public class H5PreFragment extends AliZenlarexFragment implements ISPMSetter {
    /**
     * Read by every method; each passes it to InstrumentAPI.support with its own key, and a
     * supported key routes the call to this object and skips the local body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "H5PreFragment";
    public String mSpm;
    /**
     * Parsed with Color.parseColor in initCommonWebView, so it must be a colour string that method
     * accepts, and it must be set before getWebView runs to have any effect.
     */
    public String mBackgroundColor;

    /**
     * Stores the URL under the base class's URL key in a new argument Bundle, so it survives
     * fragment recreation.
     */
    public static H5PreFragment newInstance(String url) {
        H5PreFragment fragment;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            fragment = (H5PreFragment) surgeon
                .surgeon$dispatch("1", new Object[] { url});
            return fragment;
        }
        Bundle bundle = new Bundle();
        fragment = new H5PreFragment();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon
                .surgeon$dispatch("3", new Object[] { this, inflater, container, savedInstanceState});
        }
        // The returned view is ignored, so this relies on getWebView having left its choice in
        // mWebView. A PreRenderWebView has already loaded its page, so only a freshly made view
        // gets loadUrl.
        getWebView();
        if (null != url && mWebView != null) {
            if (!(mWebView instanceof PreRenderWebView)) {
                mWebView.loadUrl(url);
            }
        } else {
            AppLogger.debug(TAG, "image urls is null");
        }
        return mWebView;
    }

    @Override
    public WVUCWebView getWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (WVUCWebView) surgeon.surgeon$dispatch("4", new Object[] { this});
        }
        AliWebView webview = null;
        if (getContext() != null) {
            try {
                Uri parseUri = Uri.parse(url);

                // This local url shadows the field: ignorePreRenderSuccess=1 is added only to the
                // lookup key passed to PreRenderH5Manager, while the field keeps the plain URL
                // that is loaded and later read for __immersive__.
                String url = parseUri.buildUpon().appendQueryParameter("ignorePreRenderSuccess", "1")
                    .build()
                    .toString();
                webview = PreRenderH5Manager.getPreRenderedWebView(getContext(), url);
            } catch (Exception ex) {
                AppLogger.error(TAG, "[getWebView]", ex);
                webview = null;
            }
        }
        if (webview != null) {
            AppLogger.debug(TAG, "use pre render webview");
            // The pre-rendered view was created by PreRenderH5Manager, not by this fragment, so it
            // is pointed at the current activity before it replaces mWebView and is initialised.
            webview.setOuterContext(getActivity());
            mWebView = webview;
            initPreWebView();
            return webview;
        }
        // Used when there is no context or no pre-rendered view; the base class supplies the view
        // and only the error-page model and background colour are applied.
        WVUCWebView webView = super.getWebView();
        initCommonWebView();
        return webView;
    }

    public void initCommonWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Runs on both paths after mWebView has been set; an empty or null mBackgroundColor leaves
        // the web view's background unchanged.
        ErrorViewUIModel uiModel = new ErrorViewUIModel(getContext(), mWebView);
        mWebView.setWvUIModel(uiModel);
        if (!TextUtils.isEmpty(this.mBackgroundColor)) {
            mWebView.setBackgroundColor(Color.parseColor(mBackgroundColor));
        }
    }

    public void initPreWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // A view from PreRenderH5Manager gets full-size layout parameters and is attached to this
        // fragment before the shared setup runs.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        mWebView.setLayoutParams(layoutParams);

        mWebView.attachFragment(this);

        String immersive = Uri.parse(url).getQueryParameter("__immersive__");
        // Only the exact value "1" enables immersive mode: __immersive__=1 gives true, while
        // "true", "0" or a missing parameter give false.
        boolean imn = "1".equals(immersive);
        mWebView.initStatusBarImmersive(imn);
        initCommonWebView();
    }



    @Override
    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] { this });
            return;
        }
        super.pageAppear();

        // The base pageAppear always runs first; tracking then needs the fragment to be
        // user-visible, not hidden, in a visible parent and attached to an activity.
        if (getUserVisibleHint() && !isHidden() && isParentVisible()) {
            if (getActivity() == null) {
                return;
            }
            // 打点
            dataTrackPageEnter();
        }
    }

    private void dataTrackPageEnter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[] { this });
            return;
        }
        // The page enter is recorded before the page name is updated, and updateSpm runs last.
        DataTrack.getInstance().pageEnter(getActivity(), getPageName());
        DataTrack.getInstance().updatePageName(getActivity(), getPageName());
        updateSpm();
    }

    @Override
    public void pageDisAppear(boolean isSwitch) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[] { this, isSwitch });
            return;
        }
        super.pageDisAppear(isSwitch);
        // isSwitch reports the leave even when the visibility checks fail; without an activity
        // nothing is reported.
        if (isSwitch || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (null == getActivity()) {
                return;
            }

            // Here updateSpm runs before pageLeave, the reverse of dataTrackPageEnter, where it
            // follows pageEnter.
            updateSpm();
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    private void updateSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[] { this });
            return;
        }
    }

    public void setBackgroundColor(String backgroundColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[] { this, backgroundColor });
            return;
        }
        this.mBackgroundColor = backgroundColor;
    }

    @Override
    public void setSpm(String spmb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[] { this, spmb });
            return;
        }
        this.mSpm = spmb;
    }
}
