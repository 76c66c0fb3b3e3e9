/*
 * Holds the view and data bean used as a video's front cover, through plain setters and getters
 * with no checks. Both fields stay null until a setter assigns them, since the constructor sets
 * nothing.
 */
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import android.view.View;

public class DWFrontCover {

    View mFrontCoverView;

    DWFrontCoverBean mDWFrontCoverBean;

    public DWFrontCover() {
    }

    /**
     * This overload takes a bean, so despite its name it stores into the bean field and leaves the
     * cover view unchanged.
     */
    public void setFrontCoverView(DWFrontCoverBean bean) {
        mDWFrontCoverBean = bean;
    }

    public void setFrontCoverView(View view) {
        mFrontCoverView = view;
    }

    public View getFrontCoverView() {
        return mFrontCoverView;
    }

    public DWFrontCoverBean getmDWFrontCoverBean() {
        return mDWFrontCoverBean;
    }

    public void setDWFrontCoverBean(DWFrontCoverBean bean) {
        mDWFrontCoverBean = bean;
    }
}
