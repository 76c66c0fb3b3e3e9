/*
 * Implements the navigation adapter on top of Nav in two styles. The one-shot methods build a
 * fresh Nav from the given context and navigate at once. The builder style starts with
 * navigation(context), which returns a new instance holding that context and its Nav.
 * withFragment, addFlags, putExtra and forResult store settings on that instance, and start(url)
 * applies only the stored values that are set before navigating. An instance made with the public
 * constructor holds no context, so builder calls should begin from navigation.
 */
package com.taobao.taopai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.taopai.common.ITPNavAdapter;

public class TBNavAdapterImpl implements ITPNavAdapter {
    private Nav mNav;
    private int mFlags;
    /**
     * -1 means no result is wanted; start(url) only requests a result when this is above zero.
     */
    private int mRequestCode = -1;
    private Bundle bundle;
    private Fragment mFragment;
    private Context mContext;

    private static final String HYBRID_UI_CATEGORY = "com.taobao.intent.category.HYBRID_UI";

    public TBNavAdapterImpl() {

    }

    private TBNavAdapterImpl(Context context) {
        mContext = context;
        mNav = Nav.from(context);
    }


    @Override
    public void openPage(Context context, String url) {
        Nav.from(context).toUri(url);
    }

    @Override
    public void openPageForResult(Activity context, String url, int requestCode) {
        Nav.from(context).forResult(requestCode).toUri(url);
    }

    @Override
    public void openPageForResult(Activity context, Fragment fragment, String url, int requestCode) {
        Nav.from(context).withFragment(fragment).forResult(requestCode).toUri(url);
    }

    @Override
    public void openPageForResult(Activity context, String url, Bundle bundle, int requestCode) {
        Nav.from(context).withExtras(bundle).forResult(requestCode).toUri(url);
    }

    @Override
    public void openH5Page(Context context, String url) {
        // The hybrid UI category routes the url to a web-container page instead of a native one.
        Nav.from(context).withCategory(HYBRID_UI_CATEGORY).toUri(url);
    }

    @Override
    public ITPNavAdapter navigation(Context context) {
        return new TBNavAdapterImpl(context);
    }

    @Override
    public ITPNavAdapter withFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    @Override
    public ITPNavAdapter addFlags(int flag) {
        // Flags are OR-ed together, so repeated calls add up: 0x1 and then 0x4 give 0x5.
        this.mFlags |= flag;
        return this;
    }

    @Override
    public ITPNavAdapter putExtra(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    @Override
    public void start(String url) {
        // Normally set by the private constructor; rebuilt from mContext if it is missing.
        if (mNav == null) {
            mNav = Nav.from(mContext);
        }
        if (mRequestCode > 0) {
            mNav.forResult(mRequestCode);
        }
        if (bundle != null) {
            mNav.withExtras(bundle);
        }
        // Only a positive total is applied. A flag with the sign bit set makes mFlags negative,
        // and then no flags are passed to Nav.
        if (mFlags > 0) {
            mNav.withFlags(mFlags);
        }
        if (mFragment != null) {
            mNav.withFragment(mFragment);
        }
        mNav.toUri(url);
    }

    @Override
    public ITPNavAdapter forResult(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    @Override
    public Intent getIntent() {
        return new Intent(Intent.ACTION_VIEW);
    }

    @Override
    public void start(Context context, Intent intent, int requestCode) {
        Nav nav = Nav.from(context);
        if (intent != null) {
            // Flags are copied before the data check, but the Nav is never used when the data is
            // missing.
            nav.withFlags(intent.getFlags());
        }
        if (intent != null && intent.getData() != null) {
            // Intents without a data Uri are silently dropped.
            if (requestCode > 0) {
                nav.forResult(requestCode);
            }
            // The intent's extras may be null when none were added; they go to Nav as they are.
            nav.withExtras(intent.getExtras()).toUri(intent.getData());
        }
    }
}
