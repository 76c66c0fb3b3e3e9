package com.alibaba.triver.kit.api.point;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension for navigating to a url as a new page or as a tab; both calls return a boolean result.
 */
public interface PushPagePoint extends Extension {

    boolean pushPage(Context context, String url);

    boolean switchTab(Context context, String url);

    String getRouteUrl(Page page, String option);


}
