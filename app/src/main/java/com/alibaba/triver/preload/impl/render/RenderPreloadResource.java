/*
 * Holder for a preloaded render webview and its page id, plus an appx deploy version and a
 * template version. The template-render flag is read from and written to the webview itself, so it
 * only works while the webview is held. The template version is kept in this object only. After
 * releaseResource the webview is gone, reads report false and writes are ignored.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.wireless.belrevia.Dog;

public class RenderPreloadResource {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }
    private WMLTRWebView webView;
    private long pageId;
    private String appxDepolyVersion;

    /**
     * Plain field; unlike the template-render flag, it is never passed to the webview.
     */
    private String templateVerion;

    public RenderPreloadResource(WMLTRWebView webView, long pageId) {
        this.webView = webView;
        this.pageId = pageId;
    }

    public WMLTRWebView getWebView(){
        return webView;
    }

    public long getPageId(){
        return pageId;
    }

    public void setAppxDepolyVersion(String version){
        this.appxDepolyVersion = version;
    }

    public String getAppxDepolyVersion(){
        return appxDepolyVersion;
    }

    /**
     * 不再使用的时候，必须调用此方法释放
     */
    public void releaseResource(){
        try {
            if (webView != null)
                webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reference is cleared even when destroy threw, so the same webview is never destroyed
        // twice through this object.
        webView = null;
    }

    /**
     * Returns false once the webview has been released or was never set.
     */
    public boolean isTemplateRender(){
        if(webView==null){
            return false;
        }

        return webView.isTemplateRender();
    }

    public void setTemplateRender(boolean templateRender){
        if(webView!=null){
            webView.setTemplateRender(templateRender);
        }
    }

    public String getTemplateVerion() {
        return templateVerion;
    }

    public void setTemplateVerion(String templateVerion) {
        this.templateVerion = templateVerion;
    }
}
