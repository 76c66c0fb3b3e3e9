/*
 * Specialises the default page-load proxy for apps shown as embedded views. Those apps get a
 * WeexTitleBar, pages are attached to it directly, and the default bar height comes from the
 * theme. Every other app falls through to PageLoadProxyImpl.
 */
package com.alibaba.triver.triver_weex.impl;

import android.content.Context;
import android.util.TypedValue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.wireless.R;

public class WeexPageLoadProxyImpl extends PageLoadProxyImpl {

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp tinyApp) {
        // A freshly constructed object is never null, so embedded-view apps always get a
        // WeexTitleBar here, and only non-embedded apps reach the superclass call.
        if (tinyApp.isEmbedView()) {
            WeexTitleBar weexTitleBar =  new WeexTitleBar(context,tinyApp);
            if(weexTitleBar!=null){
                return weexTitleBar;
            }
        }
        return super.getTitleBar(context, tinyApp);
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        // An embedded app's page is attached straight to the given bar, which is returned
        // unchanged; otherwise the superclass may return a different bar.
        if (page.getApp().isEmbedView()) {
            titleBar.attachPage(page);
        } else {
            titleBar = super.attachPage(titleBar, page);
        }
        return titleBar;
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp tinyApp) {
        if (tinyApp != null && tinyApp.isEmbedView()) {
            TypedValue tv = new TypedValue();
            // The theme's actionBarSize is used unless it fails to resolve or "TB" ends with the
            // appName value. E.g. 56dp at a density of 3 gives 168 px, while an appName of "TB"
            // gives the fixed triver_action_bar_height.
            if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true) && !"TB".endsWith(RVProxy.get(IEnvProxy.class).getEnvValue("appName"))) {
                return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            } else {
                return context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
            }
        }
        return super.getDefaultTitleBarHeight(context, tinyApp);
    }
}
