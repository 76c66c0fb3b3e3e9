package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

/**
 * Carries out one operation action of the chat (send a text, an image, a coupon, open a page...)
 * from its configured info, through the chat's presenter.
 */
public abstract class YunYingActionHandler {

    protected YunYingInfo mYunYingInfo;

    protected TalkingPresenter mPresenter;

    public YunYingActionHandler(YunYingInfo info, TalkingPresenter presenter) {
        this.mYunYingInfo = info;
        this.mPresenter = presenter;
    }

    public abstract void executor();
}
