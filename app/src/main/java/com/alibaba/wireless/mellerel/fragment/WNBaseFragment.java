/*
 * Base for lazily loaded fragments. initVariables reads a "url" argument and takes a member id
 * from that url's memberId query parameter. The fragment also tracks whether it has been
 * destroyed: the flag is cleared in onStart and set in onDestroy. Subclasses assign mLoadView, and
 * showLoadView and hideLoadView do nothing until they do. onDestroy hides the load view before it
 * sets the flag and calls super.
 */
package com.alibaba.wireless.mellerel.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.CommonAssembleView;

public abstract class WNBaseFragment extends WNLazyFragment {

    // Hot-patch hook; when set, calls are routed through surgeon$dispatch
    private static transient ISurgeon $surgeonFlag;
    protected static final String URL = "url";
    /**
     * Returned by getMemberIdWithUrl when the url is blank or cannot carry query parameters.
     */
    protected final String SPACE_STRING = "";
    protected final String MEMBER_ID = "memberId";

    /**
     * Subclasses check this before starting work that must not run after destruction.
     */
    protected boolean mIsDestroyed;
    protected CommonAssembleView mLoadView;

    protected String mUrl;
    protected String mMemberId;

    public void showLoadView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mLoadView != null) {
            // The loading view to show is named by its class name as a string.
            mLoadView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    public void hideLoadView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Dismisses only a visible view, and swallows any exception so onDestroy can still finish.
        if (mLoadView != null && mLoadView.getVisibility() == View.VISIBLE) {
            try {
                mLoadView.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public String getMemberIdWithUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, url});
        }
        // An opaque url, such as a mailto form, falls through to the fallback. A hierarchical url
        // without a memberId parameter returns null from getQueryParameter, not the fallback.
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            if (uri != null && uri.isHierarchical()) {
                return uri.getQueryParameter(MEMBER_ID);
            }
        }
        return SPACE_STRING;
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onStart();
        mIsDestroyed = false;
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        hideLoadView();
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void initVariables(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, bundle});
            return;
        }
        super.initVariables(bundle);
        // A null bundle or a missing key leaves mUrl and mMemberId at their current values, which
        // are null unless set before.
        if (bundle == null) {
            return;
        }

        if (!bundle.containsKey(URL)) {
            return;
        }
        mUrl = bundle.getString(URL);
        mMemberId = getMemberIdWithUrl(mUrl);
    }
}
