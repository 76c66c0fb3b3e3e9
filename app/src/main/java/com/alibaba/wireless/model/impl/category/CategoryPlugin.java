/*
 * Claims network requests for this plugin by returning getName() from interceptMtop, and declines
 * every action through intercept. interceptMtop looks only at the first argument, and only when it
 * is a NetRequest. It then tests three kinds of request object in order. The first is a layout
 * request, matched by the category market scene name or by a JSON param whose URL has the path
 * /page/catmarket.html. The second is a page-config component request with that same URL path, and
 * the third is any PureComponentDataRequest. Every match except the scene-name one also tells the
 * request to fall back to cache when the network request fails; when nothing matches, the method
 * returns null.
 */
package com.alibaba.wireless.model.impl.category;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.PureComponentDataRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.PageConfigNetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;

public class CategoryPlugin extends DefPlugin {
       private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * ModelImplInit registers this plugin under this key.
     */
    public final static String NAME = "homepage_category";

    public CategoryPlugin(PluginContext pluginContext) {
        super(pluginContext);
    }

    @Override
    public String interceptMtop(Object... args) {
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "1")) {
                  return (String) proxy.surgeon$dispatch("1", new Object[]{this, args});
           }
        // Left null when the request is not claimed.
        String result = null;
        if(args != null && args.length>0){
            Object arg = args[0];
            if(arg instanceof NetRequest){
                NetRequest netRequest = (NetRequest)arg;
                // Layout requests are tested first, so a PageConfigNetRequest carrying a
                // LayoutProtocolMtopRequest never reaches the component branch.
                if(netRequest.getRequestDO() != null && netRequest.getRequestDO() instanceof LayoutProtocolMtopRequest){
                    LayoutProtocolMtopRequest layoutMtopRequest = (LayoutProtocolMtopRequest)netRequest.getRequestDO();
                    // A scene-name match claims the request without enabling cache fallback,
                    // unlike the URL matches.
                    if("category_market_homepage".equals(layoutMtopRequest.getSceneName())){
                        result = getName();
                    }else if(!TextUtils.isEmpty(layoutMtopRequest.getParam())){
                        // Nothing here catches exceptions, so a malformed param makes
                        // JSON.parseObject throw out of interceptMtop.
                        JSONObject paramObj = JSON.parseObject(layoutMtopRequest.getParam());
                        if(paramObj.containsKey("URL")){
                            Uri uri = Uri.parse(paramObj.getString("URL"));
                            String pathStr = uri.getPath();
                            // Only the path is compared, so any host or query matches, for example
                            // a path of /page/catmarket.html followed by "?id=3". A trailing slash
                            // on the path does not match.
                            if("/page/catmarket.html".equals(pathStr)){
                                netRequest.setUseCacheAfterNetRequestFail(true);
                                result = getName();
                            }

                        }

                    }
                }else if(netRequest instanceof PageConfigNetRequest && netRequest.getRequestDO() != null && netRequest.getRequestDO() instanceof ComponentDataRequest){
                    ComponentDataRequest componentDataRequest = (ComponentDataRequest)netRequest.getRequestDO();
                    if(!TextUtils.isEmpty(componentDataRequest.param)){
                        JSONObject paramObj = JSON.parseObject(componentDataRequest.param);
                        if(paramObj.containsKey("URL")){
                            Uri uri = Uri.parse(paramObj.getString("URL"));
                            String pathStr = uri.getPath();
                            if("/page/catmarket.html".equals(pathStr)){
                                netRequest.setUseCacheAfterNetRequestFail(true);
                                result = getName();
                            }

                        }
                    }
                }else if(netRequest.getRequestDO() != null && netRequest.getRequestDO() instanceof PureComponentDataRequest){
                    // Any PureComponentDataRequest is claimed, with cache fallback, without
                    // looking at its contents.
                    netRequest.setUseCacheAfterNetRequestFail(true);
                    result = getName();
                }
            }
        }

        return result;
    }

    @Override
    public boolean intercept(String action, Object... args){
           ISurgeon proxy = $surgeonFlag;
           if (InstrumentAPI.support(proxy, "2")) {
                  return ((Boolean) proxy.surgeon$dispatch("2", new Object[]{this, action, args})).booleanValue();
           }
        // Returns false for every action, so this plugin claims requests only through
        // interceptMtop.
        return false;
    }
}
