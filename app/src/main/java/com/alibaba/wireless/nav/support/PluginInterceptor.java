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
            if(TextUtils.isEmpty(toUrl)){
                Toast.makeText(context, "打开页面不存在", Toast.LENGTH_LONG).show();
                return true;
            }
            try {
                toUrl = URLDecoder.decode(toUrl, "utf-8");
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

    @Override
    public String getKey() {
        return "plugin_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
