// Stand-in for the back cover that a video player context (DW player, com.taobao.avplayer) carries: the view the host supplies for the end of the video, or the data bean to build one from.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

public class DWBackCover {
    private android.view.View mBackCoverView;
    private DWBackCoverBean mDWBackCoverBean;

    public DWBackCover() {
    }

    public android.view.View getBackCoverView() {
        return mBackCoverView;
    }

    public void setBackCoverView(android.view.View view) {
        mBackCoverView = view;
    }

    public DWBackCoverBean getDWBackCoverBean() {
        return mDWBackCoverBean;
    }

    public void setDWBackCoverBean(DWBackCoverBean bean) {
        mDWBackCoverBean = bean;
    }
}
