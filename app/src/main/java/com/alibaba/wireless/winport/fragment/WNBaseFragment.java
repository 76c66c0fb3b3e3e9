/*
 * Base class for the store's lazy fragments. initVariables reads the page URL from the arguments
 * and takes the memberId query parameter from it. mIsDestroyed is cleared in onStart and set in
 * onDestroy, so asynchronous callbacks can skip work after teardown. Subclasses assign mLoadView,
 * and the show/hide helpers quietly do nothing while it is null.
 */
package com.alibaba.wireless.winport.fragment;

import com.alibaba.wireless.mellerel.fragment.WNLazyFragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.widget.view.CommonAssembleView;

public abstract class WNBaseFragment extends WNLazyFragment {

    protected String mUrl;
    protected String mMemberId;
    protected boolean mIsDestroyed;
    protected CommonAssembleView mLoadView;

    protected final String SPACE_STRING = "";
    protected final String MEMBER_ID = "memberId";

    protected static final String URL = "url";

    @Override
    public void onStart() {
        super.onStart();
        mIsDestroyed = false;
    }

    @Override
    public void onDestroy() {
        hideLoadView();
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void initVariables(Bundle bundle) {
        super.initVariables(bundle);
        // Without the "url" key, mUrl and mMemberId both stay null.
        if (null != bundle && bundle.containsKey(URL)) {
            mUrl = bundle.getString(URL);
            mMemberId = getMemberIdWithUrl(mUrl);
        }
    }

    protected void showLoadView() {
        if (null != mLoadView) {
            mLoadView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    protected void hideLoadView() {
        // Dismisses only while the view is visible, and swallows any exception from dismiss so
        // onDestroy still reaches super.onDestroy().
        if (null != mLoadView && mLoadView.getVisibility() == View.VISIBLE) {
            try {
                mLoadView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected String getMemberIdWithUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (null != uri && uri.isHierarchical()) {
                return uri.getQueryParameter(MEMBER_ID);
            }
        }

        return SPACE_STRING;
    }
}
