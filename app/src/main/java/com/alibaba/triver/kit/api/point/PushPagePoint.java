package com.alibaba.triver.kit.api.point;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension for navigating to a url as a new page, as a tab or as another mini app; each call returns
 * whether it handled the navigation.
 */
public interface PushPagePoint extends Extension {

    boolean pushPage(Context context, String url);

    boolean switchTab(Context context, String url);

    String getRouteUrl(Page page, String option);

    /** Opens the url from a page of a mini app, as a new page. */
    boolean pushPage(Page page, String url);

    /** Switches the mini app to the tab of the url. */
    boolean switchTab(TinyApp app, String url);

    /** Opens another mini app from a page. */
    boolean navigateToMiniProgram(Page page, String url);


}
