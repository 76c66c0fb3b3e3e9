/*
 * Adapts an engine embed view to the UC WebView IEmbedView interface: the web view receives the
 * Android view given at construction, and snapshot requests go to the engine-side embed view.
 */
package com.alibaba.triver.triver_render.view;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;

public class UCEmbedViewWrapper implements IEmbedView {

    static {
        Dog.watch(274, "com.taobao.android:uc_webview_sdk");
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    private View mRealView;
    /**
     * The engine-side embed view whose getSnapshot answers getSnapShot; it is fully qualified
     * because the imported IEmbedView name is the UC interface.
     */
    private com.alibaba.ariver.engine.api.embedview.IEmbedView mIEmbedView;
    private EmbedViewConfig mConfig;

    public UCEmbedViewWrapper(View realView, com.alibaba.ariver.engine.api.embedview.IEmbedView iEmbedView, EmbedViewConfig config) {
        this.mRealView = realView;
        this.mIEmbedView = iEmbedView;
        this.mConfig = config;
    }

    @Override
    public View getView() {
        return mRealView;
    }

    @Override
    public Bitmap getSnapShot() {
        return mIEmbedView.getSnapshot();
    }
}
