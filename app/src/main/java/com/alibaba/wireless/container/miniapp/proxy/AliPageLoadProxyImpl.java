/*
 * Uses AliTitleBar for private-frame apps and defers to the default PageLoadProxyImpl for every
 * other frame type, both when a title bar is first created and when one is attached to a page.
 */
package com.alibaba.wireless.container.miniapp.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.wireless.container.miniapp.title.AliTitleBar;
import com.alibaba.wireless.belrevia.Dog;

public class AliPageLoadProxyImpl extends PageLoadProxyImpl {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }
    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {
        if (FrameType.isPri(app.getAppFrameType())) {
            return new AliTitleBar(context);
        } else {
            return super.getTitleBar(context, app);
        }
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        // A private-frame page may arrive with a title bar that is not an AliTitleBar; it is
        // wrapped as an AliTitleBar around the same content view, attached, and the new wrapper is
        // returned in its place.
        if (FrameType.isPri(page.getApp().getAppFrameType())) {
            if (!(titleBar instanceof AliTitleBar)) {
                ITitleBar titleBar1 = new AliTitleBar(titleBar.getContentView());
                titleBar1.attachPage(page);
                return titleBar1;
            } else {
                titleBar.attachPage(page);
                return titleBar;
            }
        }
        return super.attachPage(titleBar, page);
    }
}
