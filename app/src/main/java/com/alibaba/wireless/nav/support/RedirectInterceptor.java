/*
 * Unwraps a redirect link. When NTool.compareUrlWithOutSchema reports the URL as matching the
 * redirect address, the target query parameter is parsed, opened through Navn, and true is
 * returned.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NTool;

public class RedirectInterceptor implements Interceptor {
    private static final String V5URL_REDIRECT = "http://redirect.m.shop.example/redirect";

    @Override
    public boolean intercept(Context context, Uri url, Intent source) {
        if(NTool.compareUrlWithOutSchema(url.toString(), V5URL_REDIRECT)){
            String target = url.getQueryParameter("target");
            // Without target the link is not claimed, but an empty target is still parsed and
            // opened.
            if (target == null) {
                return false;
            }
            url = Uri.parse(target);
            Navn.from(context).to(url, source);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "redirect_interceptor";
    }



    @Override
    public void setConfig(String config) {

    }
}
