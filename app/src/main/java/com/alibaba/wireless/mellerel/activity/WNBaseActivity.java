/*
 * A base activity that builds every page in the same order in onCreate. It sets the layout, reads
 * the "URL" extra and pulls the memberId and wapDomain query values out of it, then finds views,
 * registers listeners and loads data; subclasses supply those four abstract steps. It also keeps
 * its own destroyed flag as a fallback for isDestroyed, and shows or hides a shared loading view.
 * Each method first asks InstrumentAPI whether $surgeonFlag handles that method's key, and if so
 * hands the call and its arguments to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.mellerel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.View;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.widget.view.CommonAssembleView;

public abstract class WNBaseActivity extends AlibabaBaseLibActivity {

    private transient static ISurgeon $surgeonFlag;

    protected final String MEMBER_ID = "memberId";
    protected final String WAP_DOMAIN = "wapDomain";
    protected CommonAssembleView mLoadView;
    protected String mMemberId;
    protected String mWapDomain;
    protected String mUrl;
    /**
     * Fallback answer for isDestroyed: set true in onDestroy before super runs, and reset to false
     * in every onStart.
     */
    private boolean mIsDestroyed = false;
    /**
     * Only showLoadView checks this flag; hideLoadView ignores it, so a subclass that sets it
     * false stops the loader appearing but can still dismiss it.
     */
    protected boolean mIsLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon ___injectSurgeon$$ = $surgeonFlag;
        if (InstrumentAPI.support(___injectSurgeon$$, "1")) {
            ___injectSurgeon$$.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            setContentView(getCurrentLayoutId());
            // Runs before the views and data steps so that mUrl and mMemberId are ready for them;
            // if it calls finish(), the remaining steps below still run.
            getIntentExtraParams(getIntent());
            findAllViewsByIds();
            registerRelativeListener();
            loadActivityRelativeData();
        }
    }

    @Override
    protected void onStart() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            super.onStart();
            mIsDestroyed = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        } else {
            // The loading view is dismissed before the activity is marked destroyed and handed to
            // super.onDestroy.
            hideLoadView();
            mIsDestroyed = true;
            super.onDestroy();
        }
    }

    @Override
    public boolean isDestroyed() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        // Any Throwable from the platform call, for example NoSuchMethodError where
        // Activity.isDestroyed does not exist, makes the method fall back to the local flag.
        try {
            return super.isDestroyed();
        } catch (Throwable e) {
            return mIsDestroyed;
        }
    }

    protected void showLoadView() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else if (mIsLoading && mLoadView != null) {
            mLoadView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    protected void hideLoadView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        } else if (mLoadView != null && mLoadView.getVisibility() == View.VISIBLE) {
            try {
                mLoadView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected void getIntentExtraParams(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, intent});
            return;
        }
        // get url memberId,wapDomain
        try {
            // A URL whose query is memberId=abc&wapDomain=d gives mMemberId "abc" and mWapDomain
            // "d"; an absent parameter leaves that field null, and an opaque URI leaves both
            // fields unchanged.
            mUrl = intent.getStringExtra("URL");
            if (!TextUtils.isEmpty(mUrl)) {
                Uri uri = Uri.parse(mUrl);
                if (uri != null && uri.isHierarchical()) {
                    mMemberId = uri.getQueryParameter(MEMBER_ID);
                    mWapDomain = uri.getQueryParameter(WAP_DOMAIN);
                }
            } else {
                // A missing or empty URL ends the activity, and so does any exception here, such
                // as a null intent.
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    public abstract int getCurrentLayoutId();

    public abstract void findAllViewsByIds();

    public abstract void registerRelativeListener();

    public abstract void loadActivityRelativeData();
}
