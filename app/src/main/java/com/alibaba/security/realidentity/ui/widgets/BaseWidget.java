/*
 * Base for RelativeLayout widgets whose subclasses build their views in initViews and react to
 * visibility changes in onShow and onHide. After inflation initViews runs, then onShow. show and
 * hide call their hook before changing visibility. A listener of type
 * ALBiometricsActivityParentView.d is kept in a public field.
 */
package com.alibaba.security.realidentity.ui.widgets;

import internal.sdk.common.biometrics.ui.widget.AppContextHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.security.realidentity.ui.view.ALBiometricsActivityParentView;

public abstract class BaseWidget extends RelativeLayout implements AppContextHolder {

    public ALBiometricsActivityParentView.d bioMainHandlerListener;

    public BaseWidget(Context context) {
        super(context);
        initState();
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // onShow fires here once at inflation, whatever the current visibility, in addition to any
        // later show call.
        onShow();
    }

    @Override
    public void show(String... args) {
        this.onShow();
        this.setVisibility(VISIBLE);
    }

    public abstract void onShow();

    @Override
    public void hide(String... args) {
        this.onHide();
        this.setVisibility(GONE);
    }

    public abstract void onHide();

    @Override
    public boolean isShowing(String... args) {
        // INVISIBLE and GONE both count as not showing, and the args are ignored.
        return this.getVisibility() == VISIBLE;
    }

    public void onRelease() {
    }

    public abstract void initViews();

    public void setOnBioMainHandlerListener(ALBiometricsActivityParentView.d listener) {
        this.bioMainHandlerListener = listener;
    }

}
