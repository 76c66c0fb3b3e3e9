/*
 * Decides which popup container a content URI gets and builds it for the attached CTPopupWindow.
 * getType derives a type string from the URI, and onCreateContainer turns that type into a Cybert
 * or H5 container unless the subclass hook supplies one. The popup window must be attached with
 * attachToCTPopupWindow before onCreateContainer runs, since both branches pass it to the
 * container and the H5 branch calls getWindow on it.
 */
package com.alibaba.wireless.popwindow.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager;
import com.alibaba.wireless.cybertron.dialog.CybertPopupContainer;
import com.alibaba.wireless.cybertron.dialog.H5PopupContainer;
import com.alibaba.wireless.cybertron.dialog.PopupContainer;

/**
 * page adapter, provide customization for popWindow
 */
public class PopWindowContainerAdapter extends LayoutAdapter {

    /**
     * 获取 type
     * @return "cybert" for cybert pages with a scene name, otherwise the contentType parameter
     */
    @Override
    public String getType(Uri contentUri) {
        String host = contentUri.getHost();
        // A URI counts as Cybert by host prefix or by contentType. For example, host
        // render.m.market.example with sceneName=home yields "cybert", while the same host without
        // sceneName returns the contentType parameter, possibly null.
        boolean is_cybert = (host != null && host.startsWith("render.m.market.example")) || "cybert".equals(contentUri.getQueryParameter("contentType")) ;
        return is_cybert && !TextUtils.isEmpty(contentUri.getQueryParameter("sceneName")) ?
                "cybert" : contentUri.getQueryParameter("contentType");
    }

    /**
     * provide customization for page container
     * @return implement for PopupContainer
     */
    @Override
    public final PopupContainer onCreateContainer(Activity activity, String containerType, Uri contentUri) {
        PopupContainer container = onCreateCustomContainer(activity, containerType, contentUri);
        if (container != null) {
            return container;
        }

        if ("cybert".equals(containerType)) {
            String currentContainerType = contentUri.getQueryParameter("cyberContainerType");
            return new CybertPopupContainer(activity, getCTPopupWindow(), currentContainerType);
        } else {
            // 触发 H5 预加载
            H5PreloadRequestManager.getInstance().submitPage(contentUri);
            Window window = getCTPopupWindow().getWindow();
            // getWindow may return null, so the dim is cleared only when a window exists; a dim
            // amount of 0 leaves the content behind the H5 popup undarkened.
            if (window != null) {
                window.setDimAmount(0);
            }
            return new H5PopupContainer(activity, getCTPopupWindow());
        }
    }
    /**
     * extend method for PopupContainer creation
     * @return implement for PopupContainer
     */
    @Override
    public PopupContainer onCreateCustomContainer(Activity activity, String containerType, Uri contentUri) {
        return null;
    }

}
