/*
 * Runnable that stores a type code and three untyped arguments and, when run, passes them to one
 * of two static handlers chosen by the type. The arguments are cast only at run time, so their
 * order and types must match the chosen case.
 */
package com.alibaba.wireless.home.newb.fragment;

import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo;
import com.alibaba.wireless.splash.SplashCloseAnimator;
import com.alibaba.wireless.splash.SplashPresenter;
import com.alibaba.wireless.splash.SplashView;

public final class ArgsTaskRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public ArgsTaskRunnable(int type, Object first, Object second, Object third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void run() {
        int type = this.type;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                HaoHuoFragmentV2$loadRequest$2.onRequestSuccessTask((Protocol) first, (HaoHuoFragmentV2) second, (ExtraProtocolInfo) third);
                return;
            // Every type other than 0, not just 1, takes this splash fade-out path.
            default:
                ((SplashCloseAnimator) first).fadeOutAndScale((SplashPresenter) second, (SplashView) third);
                return;
        }
    }
}
