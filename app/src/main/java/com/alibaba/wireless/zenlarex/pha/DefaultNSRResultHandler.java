package com.alibaba.wireless.zenlarex.pha;

import android.text.TextUtils;

import com.taobao.pha.core.nsr.INSRResultHandler;
import com.taobao.pha.core.nsr.NSRContext;

/**
 * Inserts client-rendered SSR markup into the page template.
 */
public class DefaultNSRResultHandler implements INSRResultHandler {

    private static final String SSR_PLACEHOLDER = "<!-- __client_ssr_html -->";

    @Override
    public String onResult(NSRContext nsrContext, String ssr) {
        // Returning null means no merged page; this happens when the context, its url key, the
        // ssr, or the template is empty.
        if (nsrContext == null || TextUtils.isEmpty(nsrContext.mUrlKey) || TextUtils.isEmpty(ssr)
                || TextUtils.isEmpty(nsrContext.pageTemplate)) {
            return null;
        }


        // Replaces every occurrence of the placeholder; if the template has none, it is returned
        // unchanged.
        String template = nsrContext.pageTemplate.replace(SSR_PLACEHOLDER, ssr);

        return template;
    }
}
