/*
 * White-background default container whose finish hook runs the base fragment's finish handling
 * only when the finish animation is forbidden or pull-down is enabled, and otherwise finishes at
 * once.
 */
package com.taobao.android.layoutmanager.container;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class DefaultContainerFragment extends BaseContainerFragment {

    /**
     * Set by the activity when the page's meta marks it animated false.
     */
    public boolean mForbidFinishAnimation = false;

    public void setForbidFinishAnimation(boolean forbid) {
        mForbidFinishAnimation = forbid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected ViewGroup createContainerView() {
        ViewGroup contentView = super.createContainerView();
        contentView.setBackgroundColor(Color.WHITE);
        return contentView;
    }

    @Override
    public void onActivityFinish(OnFinishListener listener) {
        if (mForbidFinishAnimation || isEnabledPullDown()) {
            super.onActivityFinish(listener);
        } else {
            listener.onFinish();
        }
    }
}
