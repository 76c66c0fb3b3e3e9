package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.UrlParser;

import java.net.URLDecoder;

public class PluginInterceptor implements Interceptor {

    private static final String V5URL_PLUGIN = "wirelessapp://ma.m.shop.example/plugin";

    @Override
    public boolean intercept(Context context, Uri url, Intent source) {
        if(UrlParser.getUrl(url.toString()).equals(V5URL_PLUGIN)){
            String toUrl = url.getQueryParameter("url");
            // A missing or empty url parameter shows a toast and still returns true, so the link
            // is consumed without navigating.
            if(TextUtils.isEmpty(toUrl)){
                Toast.makeText(context, "打开页面不存在", Toast.LENGTH_LONG).show();
                return true;
            }
            // The raw encoded value is decoded again with URLDecoder, which also turns '+' into a
            // space. On any exception, toUrl keeps the getQueryParameter value.
            try {
                toUrl = URLDecoder.decode(getEncodedParam(url, "url"), "utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }

            if(toUrl != null && !toUrl.startsWith("http:") && !toUrl.startsWith("https:")){
                toUrl = "http://" + toUrl;
            }
            url = Uri.parse(toUrl);
            Navn.from(context).to(url, source);
            return true;
        }
        return false;
    }

    /**
     * Returns the raw value of the first pair named key, "" for a bare key without '=', or null
     * when there is no query or no pair matches.
     */
    private static String getEncodedParam(Uri uri, String key) {
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq >= 0 ? pair.substring(0, eq) : pair;
                if (key.equals(name)) {
                    return eq >= 0 ? pair.substring(eq + 1) : "";
                }
            }
        }
        return null;
    }

    @Override
    public String getKey() {
        return "plugin_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
