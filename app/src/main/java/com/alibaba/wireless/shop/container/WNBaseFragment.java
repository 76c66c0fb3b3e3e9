/*
 * Base for shop fragments that load a page. It keeps the page URL and the memberId query value
 * parsed from it, a loading view that subclasses assign, and an mIsDestroyed flag. initVariables
 * restores the URL from saved state. onStart clears the flag, and onDestroy hides the loader
 * before setting it, so subclasses can check it before loading.
 */
package com.alibaba.wireless.shop.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.CommonAssembleView;

/**
 * 页面加载卡片的基础类
 */
public abstract class WNBaseFragment extends WNLazyFragment {

    protected final String SPACE_STRING = "";
    protected final String MEMBER_ID = "memberId";
    protected String mUrl;
    protected String mMemberId;

    public String getMemberIdWithUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, url});
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.isHierarchical()) {
                return uri.getQueryParameter(MEMBER_ID);
            }
        }
        return "";
    }

    protected static final String URL = "url";

    protected CommonAssembleView mLoadView;

    protected boolean mIsDestroyed;

    public void hideLoadView() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Dismisses only a visible loader; any exception thrown by dismiss is swallowed.
        if (mLoadView != null &&
                mLoadView.getVisibility() == View.VISIBLE) {
            try {
                mLoadView.dismiss();
            } catch (Exception e) {
                // ignore exception
            }
        }
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }
        super.initVariables(savedInstanceState);
        // mUrl and mMemberId are restored only when saved state exists and contains the "url" key;
        // otherwise they keep their current values.
        if (savedInstanceState == null) {
            return;
        }
        if (!savedInstanceState.containsKey(URL)) {
            return;
        }
        mUrl = savedInstanceState.getString(URL);
        mMemberId = getMemberIdWithUrl(mUrl);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Hides the loader before marking the fragment destroyed and before the superclass
        // teardown.
        hideLoadView();
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onStart();
        // Cleared on every start so loading is allowed again.
        mIsDestroyed = false;
    }

    public void showLoadView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mLoadView != null) {
            // The loader is chosen by passing the class name of the loading view as a string.
            mLoadView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
