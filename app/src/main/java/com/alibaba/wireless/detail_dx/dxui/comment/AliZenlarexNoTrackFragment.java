/*
 * A web fragment whose page appear and disappear hooks are empty, so the parent's page tracking is
 * skipped and those events are reported by hand.
 */
package com.alibaba.wireless.detail_dx.dxui.comment;

import android.os.Bundle;

import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

/**
 * 手动维护pageappear、pagedisappear的webviewfragment
 */
public class AliZenlarexNoTrackFragment  extends AliZenlarexFragment {


    /**
     * The URL is stored under the parent's URL argument key.
     */
    public static AliZenlarexNoTrackFragment newInstance(String mUrl) {
        Bundle args = new Bundle();
        AliZenlarexNoTrackFragment fragment = new AliZenlarexNoTrackFragment();
        args.putString(URL, mUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void pageAppear() {
        // 不调用父类，跳过页面埋点
    }


    @Override
    public void pageDisAppear(boolean isTop) {
        // 不调用父类，跳过页面埋点
    }


}
