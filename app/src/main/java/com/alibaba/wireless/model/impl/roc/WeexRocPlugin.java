/*
 * Claims Weex page-config requests and, through CompDataPlugin, component-data requests, for pages
 * that pass a blacklist and then the preload or RocFsData settings. Page-config requests are
 * decided here from the URL's __pageId__ and __weex__ parameters and never reach the parent. Every
 * other request goes to CompDataPlugin.interceptMtop, which calls this class's isWhitePage.
 */
package com.alibaba.wireless.model.impl.roc;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.model.impl.compdata.CompDataPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

public class WeexRocPlugin extends CompDataPlugin {

    public static final String NAME = "weex_roc_plugin";

    public WeexRocPlugin(PluginContext context) {
        super(context);
    }

    @Override
    public String interceptMtop(Object ... objects) {
        if(objects != null && objects.length == 1){
            Object object = objects[0];
            if(object instanceof NetRequest){
                NetRequest request = (NetRequest) object;
                if(request.getRequestDO() != null && request.getRequestDO() instanceof PageConfigRequest){
                    PageConfigRequest api = (PageConfigRequest) request.getRequestDO();
                    if(!TextUtils.isEmpty(api.getUrl())){
                        Uri uri = Uri.parse(api.getUrl());
                        String pageId = uri.getQueryParameter("__pageId__");
                        String weex = uri.getQueryParameter("__weex__");
                        // Only an exact lowercase true for __weex__ qualifies; otherwise the
                        // page-config request returns null below.
                        if("true".equals(weex)){
                            if(isWhitePage(pageId)){
                                return NAME;
                            }
                        }
                    }
                    return null;
                }
            }
        }
        // All other requests, including component-data calls, are judged through the parent's
        // pageId extraction.
        return super.interceptMtop(objects);
    }

    private static final String[] blackArr = new String[]{
            "5176",
            "2616",
            "3620",
            "3621",
            "3958"
    };

    @Override
    protected boolean isWhitePage(String pageId) {
        // Blacklisted ids are rejected first, so they stay excluded even when the force flag is
        // on.
        for(String black : blackArr){
            if(black.equals(pageId)){
                return false;
            }
        }

        // An empty or null pageId is never whitelisted, since the force flag is checked only
        // inside this branch.
        if(!TextUtils.isEmpty(pageId)){
            if(PreloadSettings.getInstance().containsPage(pageId) ){
                return true;
            }else if( PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId) ||
                    PreloadSettings.getInstance().isForceRocFsData()){
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean intercept(String action, Object ... objects) {
        return false;
    }
}
