/*
 * Intercepts navigation to URLs that match its one pattern. If the matching dynamic module is
 * already loaded it lets the URL pass. Otherwise it hands the module ids and the URL to the
 * installer's installAndNav and reports the URL as handled.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import anet.channel.p;

import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.taobao.application.common.a_2;

import java.util.ArrayList;
import java.util.List;

public class DynamicCbumessageInterceptor implements Interceptor {


    private List<String> mUrl = new ArrayList<>();

    public DynamicCbumessageInterceptor() {
        // Matched with NavIntentUtil.matchUrl, not by plain string equality.
        mUrl.add("http://newchat.m.market.example/synergia");
    }

    private boolean isCbuMessageUrl(Uri uri) {

        // Returns true on the first pattern that matches.
        for (String du : mUrl) {
            if (NavIntentUtil.matchUrl(uri.toString(), du)) {
                return true;
            }
        }
        return false;

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if(isCbuMessageUrl(uri)){
            // The module ids are fetched before the loaded check, so they are fetched even when
            // unused.
            ArrayList<String>moduleIds = p.a("sdk_dynamic_cbumessage");
            CigsawInstaller installer = CigsawInstaller.INSTANCE;
            // Returning false when loaded leaves the URL to be handled as if no interception
            // happened.
            if(installer.moduleLoaded("sdk_dynamic_cbumessage")){
                return false;
            }
            installer.installAndNav(a_2.f(),moduleIds,uri);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "dynamic_cbumessage_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
