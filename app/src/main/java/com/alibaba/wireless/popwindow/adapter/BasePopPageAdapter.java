package com.alibaba.wireless.popwindow.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.wireless.popwindow.container.H5PageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowCore;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

/**
 * page adapter, provide customization for popWindow
 */
public class BasePopPageAdapter extends PopWindowCore {

    /**
     * provide customization for page container
     * @return implement for IPageContainer
     */
    @Override
    public IPageContainer onCreateContainer(Activity activity, Handler handler, PopWindowConfig config) {
        // The subclass hook runs first, and any non-null result replaces the default H5 container.
        IPageContainer container = onCreateCustomContainer(activity, handler, config);
        return container != null ? container : new H5PageContainer(config.getContentUrl(), handler, config);
    }

    /**
     * Reads the inner page address from the "contentUrl" query parameter of the outer uri.
     */
    protected Uri getContentUri(Uri uri) {
        return Uri.parse(uri.getQueryParameter("contentUrl"));
    }

    /**
     * extend method for IPageContainer creation
     * @return implement for IPageContainer
     */
    @Override
    public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig config) {
        return null;
    }
}
