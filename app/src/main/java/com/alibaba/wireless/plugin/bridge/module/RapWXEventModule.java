/*
 * Handles openURL from Weex pages. For a RapWXSdkInstance with a page context, the URL opens
 * through Nav only if a regex in the urlList of the "navigatorWhitelist" config matches it, and it
 * is first expanded with the page's app key. Debug builds toast rejected URLs. Other instances
 * fall back to the AliWeex event module adapter.
 */
package com.alibaba.wireless.plugin.bridge.module;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.plugin.utlis.RapUrlParser;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.regex.Pattern;

public class RapWXEventModule extends WXModule {

    @JSMethod
    public void openURL(String url) {
        if (mWXSDKInstance != null && mWXSDKInstance instanceof RapWXSdkInstance) {

            // With no page context the call does nothing, and the adapter fallback is not used
            // either.
            WXPageContextImpl pageContext = ((RapWXSdkInstance) mWXSDKInstance).getPageContext();
            if(pageContext != null){
                // Stays empty unless the URL passes the whitelist, so an empty URL, a missing
                // config or a missing urlList all end in rejection.
                String filtedUrl = "";
                if(!TextUtils.isEmpty(url)){
                    JSONObject bizData =
                            (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.rap", "navigatorWhitelist", null);

                    if(bizData != null && bizData.containsKey("urlList")){
                        boolean inList = inList(url, bizData.getJSONArray("urlList"));

                        if(inList){
                            filtedUrl = url;
                        }
                    }
                }
                if(!TextUtils.isEmpty(filtedUrl)){
                    url = RapUrlParser.parseLinkUrl(filtedUrl, pageContext.getAppKey());
                    Nav.from(null).to(Uri.parse(url));
                }else {
                    if(Global.isDebug()){
                        ToastUtil.showToast("url 不在白名单：url:" + url);
                    }
                }


            }

        }else {
            // Non-Rap instances skip the whitelist. The adapter decides how to open the URL, and
            // nothing happens if no adapter is registered.
            IEventModuleAdapter eventModuleAdapter = AliWeex.getInstance().getEventModuleAdapter();
            if(eventModuleAdapter != null){
                eventModuleAdapter.openURL(mWXSDKInstance.getContext(), url);
            }
        }

    }


    private boolean inList(String url, JSONArray array){
        boolean in = false;
        for(Object object : array){
            if(object instanceof JSONObject){
                String source = ((JSONObject) object).getString("source");
                // Each pattern is compiled on every call. A null source or an invalid regex throws
                // instead of being skipped.
                if(Pattern.compile(source).matcher(url).find()){
                    in = true;
                    break;
                }
            }
        }
        return in;
    }

}
