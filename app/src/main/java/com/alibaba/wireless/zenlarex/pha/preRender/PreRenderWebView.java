/*
 * A web view that is loaded ahead of time and later shown by a page. While isPreLoad is set, the
 * first attach to a window fires a preload attach event carrying realUrl and turns off the UC
 * pre-render mode. For template preloads, getUrl reports realUrl instead of the loaded template.
 * After use, preloadAgain asks PreRenderManager to pre-render preloadUrl again. This happens only
 * if the view is resident, the page reported success through the bridge, and preloadUrl is set.
 */
package com.alibaba.wireless.zenlarex.pha.preRender;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Choreographer;

import idle.IdleFrameCallback;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

public class PreRenderWebView extends AliWebView {
    public boolean isPreLoad = false;
    private boolean preRenderSuccess = false;
    private long expireTime = 0;
    public String preloadUrl;

    protected String realUrl = null;

    protected boolean templatePreload;
    private boolean preloadResident = false;
    private String htmlData;
    private Map<String,String> args;

    public PreRenderWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreRenderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreRenderWebView(Context context) {
        super(context);
    }

    private String getAttachData() {
        if (TextUtils.isEmpty(realUrl)) {
            return "{}";
        } else {
            return "{ \"url\": \"" + realUrl + "\" }";
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing isPreLoad afterwards means only the first attach after preloading fires the
        // event; later re-attaches do nothing extra.
        if (isPreLoad) {
            fireEvent("WV.Event.Preload.Attach", getAttachData());
            if(getUCExtension()!=null) {
                // Clearing pre-render mode is deferred to a later message, so the extension is
                // checked again when the runnable runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(getUCExtension()!=null) {
                            getUCExtension().setIsPreRender(false);
                        }
                    }
                });
            }
            isPreLoad=false;
        }
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // A template preload loaded a template page, so realUrl is the page the user sees; the
        // loaded url is the fallback until realUrl is set.
        if (templatePreload) {
            if (!TextUtils.isEmpty(realUrl)) {
                return realUrl;
            } else {
                return url;
            }
        } else {
            return url;
        }
    }

    public void setTemplatePreload(boolean templatePreload) {
        this.templatePreload = templatePreload;
    }

    public boolean getTemplatePreload() {
        return templatePreload;
    }

    public void setPreloadResident(boolean preloadResident) {
        this.preloadResident = preloadResident;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public void setArgs(Map<String,String> args) {
        this.args = args;
    }

    public boolean isPreRenderSuccess() {
        return preRenderSuccess;
    }

    public void setPreRenderSuccess(boolean preRenderSuccess) {
        this.preRenderSuccess = preRenderSuccess;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void preRenderInit(String preloadUrl) {
        this.preloadUrl=preloadUrl;
    }

    void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    @Override
    public void setOuterContext(Context context) {
        // The view may have been created with a context other than the page's, so the wrapper's
        // base is swapped to the new context where possible instead of replacing it.
        if (this.context instanceof MutableContextWrapper) {
            ((MutableContextWrapper) this.context).setBaseContext(context);
        } else {
            this.context = context;
        }
        // With the UC core, the view's own context wrapper is retargeted as well.
        if (WVCore.getInstance().isUCSupport()) {
            if (getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) getContext()).setBaseContext(context);
            }
        }
        // A template view is re-preloaded as soon as a page takes it over; a non-template view is
        // re-preloaded only when it is destroyed.
        if (templatePreload) {
            preloadAgain();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (!templatePreload) {
            preloadAgain();
        }
    }

    private void runInIdle(Runnable runnable){
        // Posts the runnable to the Choreographer's next frame inside an IdleFrameCallback that
        // receives the current nanoTime.
        IdleFrameCallback callback = new IdleFrameCallback(System.nanoTime(), runnable);
        Choreographer.getInstance().postFrameCallback(callback);
    }

    private void preloadAgain() {
        // All three are needed: residency set by the caller, success reported by the page, and a
        // url to load.
        if (preloadResident && preRenderSuccess&&!TextUtils.isEmpty(preloadUrl)) {
            runInIdle(new Runnable() {
                @Override
                public void run() {
                    // The actual request is posted again through Handler_ instead of running
                    // inside the frame callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The stored args are copied into a new map, so the map held by this
                            // view is not changed by the added keys.
                            Map map=new HashMap();
                            map.putAll(args);
                            map.put("preloadResident","true");
                            if(!TextUtils.isEmpty(htmlData)){
                                map.put("pha_html",htmlData);
                            }
                            // preloadUrl is passed as both url arguments, and the application
                            // context is used because this view is being handed off or destroyed.
                            PreRenderManager.getInstance().triggerRender(preloadUrl, preloadUrl, AppUtil.getApplication(), null, map);
                        }
                    });
                }
            });
        }
    }
}
