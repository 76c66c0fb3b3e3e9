/*
 * Merges NSR render output into the page template by replacing the client SSR placeholder comment
 * with the rendered HTML. It does this for both forms of render context that the PHA core passes
 * in.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.text.TextUtils;

import com.taobao.pha.core.nsr.INSRResultHandler;
import com.taobao.pha.core.nsr.NSRContext;
import com.taobao.pha.core.nsr.NSRRenderContext;

public class DefaultNSRResultHandler implements INSRResultHandler {

    private static final String SSR_PLACEHOLDER = "<!-- __client_ssr_html -->";

    @Override
    public String onResult(NSRContext nsrContext, String ssr) {
        // Returns null when the context, its key, the output or the template is missing.
        if (nsrContext == null || TextUtils.isEmpty(nsrContext.mUrlKey) || TextUtils.isEmpty(ssr)
                || TextUtils.isEmpty(nsrContext.pageTemplate)) {
            return null;
        }


        // String.replace swaps every occurrence; a template without the placeholder comes back
        // unchanged and does not contain the SSR output.
        return nsrContext.pageTemplate.replace(SSR_PLACEHOLDER, ssr);
    }

    @Override
    public String onResult(NSRRenderContext renderContext, String ssr, boolean enableRT) {
        // The same merge for the render-context form of a render.
        if (renderContext == null || TextUtils.isEmpty(renderContext.pageUrlKey) || TextUtils.isEmpty(ssr)
                || TextUtils.isEmpty(renderContext.pageTemplate)) {
            return null;
        }
        return renderContext.pageTemplate.replace(SSR_PLACEHOLDER, ssr);
    }
}
