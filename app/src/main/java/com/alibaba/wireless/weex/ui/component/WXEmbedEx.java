package com.alibaba.wireless.weex.ui.component;

import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXEmbed;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's embed component base: keeps the Weex instance of the embedded page in {@link #instance}
 * and builds it with {@link #createInstance()}, so subclasses (AliWXEmbed) can decide when the
 * embedded page is rendered. Setting a new src renders it into the current instance at once when
 * there is one; otherwise the instance is created later by the subclass.
 */
public class WXEmbedEx extends WXEmbed {

    /** The embedded page's instance; null until created. */
    protected WXSDKInstance instance;

    public WXEmbedEx(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    public WXEmbedEx(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    public void setSrc(String src) {
        String previous = getSrc();
        super.setSrc(src);
        if (instance != null && !TextUtils.isEmpty(src) && !src.equals(previous)) {
            // A new page for an existing embed: the old page's instance is dropped and the new
            // one rendered in its place.
            instance.destroy();
            instance = createInstance();
        }
    }

    /**
     * Creates an instance for the embedded page in the host page's context and starts rendering
     * the current src into it; null while there is no src or no host instance.
     */
    protected WXSDKInstance createInstance() {
        String src = getSrc();
        if (TextUtils.isEmpty(src) || mInstance == null) {
            return null;
        }
        WXSDKInstance child = new WXSDKInstance(mInstance.getContext());
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", src);
        child.renderByUrl(src, src, options, null, WXRenderStrategy.APPEND_ASYNC);
        return child;
    }
}
