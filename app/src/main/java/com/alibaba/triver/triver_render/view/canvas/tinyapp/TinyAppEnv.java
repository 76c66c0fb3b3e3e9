/*
 * Holds the app id, page path and a weak reference to the page for one canvas widget, which reads
 * them when it builds its backend and app info.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.ariver.app.api.Page;

import java.lang.ref.WeakReference;

public class TinyAppEnv {

    /**
     * 应用AppId
     */
    private String appId;

    /**
     * 小程序页面地址，/xyz/page/a/b/c
     */
    private String pagePath;
    /**
     * 小程序页面对象
     */
    private WeakReference<Page> pageRef;

    /************************ setter *************************/

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPagePath( String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPageRef(WeakReference<Page> pageRef) {
        this.pageRef = pageRef;
    }

    /************************ getter *************************/
    public String getAppId() {
        return appId;
    }

    public String getPagePath() {
        return pagePath;
    }

    /**
     * Returns the same weak reference given to setPageRef, typed with a wildcard.
     */
    public WeakReference<?> getPageRef() {
        return pageRef;
    }

    public Page getH5Page() {
        // Returns null when no reference was set or the page has been collected.
        return pageRef != null ? pageRef.get() : null;
    }

}
