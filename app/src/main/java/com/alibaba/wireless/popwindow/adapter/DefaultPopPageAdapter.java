/*
 * Chooses the page container for a pop window from its config. A subclass hook gets the first say;
 * otherwise the content type selects a Cybert, Weex2 or H5 container, each built from the config's
 * content URL and the given handler. Because onCreateContainer is final, subclasses can customise
 * only through onCreateCustomContainer.
 */
package com.alibaba.wireless.popwindow.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager;
import com.alibaba.wireless.popwindow.container.CybertContainer;
import com.alibaba.wireless.popwindow.container.H5PageContainer;
import com.alibaba.wireless.popwindow.container.Weex2Container;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowCore;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

/**
 * page adapter, provide customization for popWindow
 */
public class DefaultPopPageAdapter extends PopWindowCore {

    /**
     * provide customization for page container
     * @return implement for IPageContainer
     */
    @Override
    public final IPageContainer onCreateContainer(Activity activity, Handler handler, PopWindowConfig config) {
        // Any non-null result from the hook wins, so the built-in type dispatch below runs only
        // when the hook returns null, as this class's own version always does.
        IPageContainer container = onCreateCustomContainer(activity, handler, config);
        if (container != null) {
            return container;
        }

        // Constant-first equals keeps a null content type from throwing; a null or unrecognised
        // type falls through to the H5 branch.
        if ("cybert".equals(config.getContentType())) {
            return new CybertContainer(config.getContentUrl(), handler, config);
        } else if ("weex2".equals(config.getContentType())) {
            return new Weex2Container(config.getContentUrl(), handler, config);
        } else {
            // 触发 H5 预加载
            H5PreloadRequestManager.getInstance().submitPage(Uri.parse(config.getContentUrl()));
            return new H5PageContainer(config.getContentUrl(), handler, config);
        }
    }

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
