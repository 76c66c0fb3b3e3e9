/*
 * Replaces the default app loading screen with a full-size title-bar view. Public-frame apps get
 * an AliLoadingTitleBar and every other frame type a PriLoadingTitleBar. The bar shows the entry's
 * name and logo on a white background and is laid over the app root.
 */
package com.alibaba.wireless.container.miniapp.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.AppLoadProxyImpl;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.miniapp.title.AliLoadingTitleBar;
import com.alibaba.wireless.belrevia.Dog;

public class AliAppLoadProxyImpl extends AppLoadProxyImpl {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }

    @Override
    public void showAppLoading(View appRootView, TinyApp app, EntryInfo entryInfo) {
        ITitleBar titleBar;
        if (FrameType.isPub(entryInfo.frameType)) {
            titleBar = new AliLoadingTitleBar(appRootView.getContext());
        } else {
            titleBar = new PriLoadingTitleBar(appRootView.getContext());
        }
        titleBar.getContentView().setBackgroundResource(android.R.color.white);
        titleBar.setTitle(entryInfo.appName, null, "", null);
        titleBar.setLogo(entryInfo.appLogo);
        // The fixed app_loading_view id lets other code look up this loading view inside the root.
        titleBar.getContentView().setId(R.id.app_loading_view);
        // The cast below requires appRootView to be a ViewGroup; MATCH_PARENT on both axes makes
        // the loading view cover the whole root.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) appRootView).addView(titleBar.getContentView(), lp);
        // The root is made visible only after the loading view is attached.
        appRootView.setVisibility(View.VISIBLE);
    }
}
