/*
 * Claims page-config requests for pages set up for preloading, taking the pageId from the
 * request's JSON param. A page missing from PreloadSettings can still be claimed if the
 * RocFsDataPlugin registered with PluginMgr whitelists it, so that plugin's settings also drive
 * this one. intercept never handles an action.
 */
package com.alibaba.wireless.model.impl.roc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

@Deprecated
public class RocPlugin extends DefPlugin {

    public static final String NAME = "roc_plugin";

    public RocPlugin(PluginContext context) {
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
                    // Here the pageId comes from the param JSON, not from the URL as in
                    // RocFsDataPlugin.
                    String pageId = JSON.parseObject(api.getParam()).getString("pageId");
                    if (!TextUtils.isEmpty(pageId)) {
                        if (PreloadSettings.getInstance().containsPage(pageId)) {
                            return NAME;
                        } else {
                            // Looks up the registered instance by name; if none is registered or
                            // it has another type, the page is not claimed.
                            AMPlugin plugin = PluginMgr.getInstance().getPlugin(RocFsDataPlugin.NAME);
                            if (plugin != null && plugin instanceof RocFsDataPlugin) {
                                if (((RocFsDataPlugin) plugin).isWhitePage(pageId)) {
                                    return NAME;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Requests that are not page-config requests, empty pageIds and unlisted pages all fall
        // through to null.
        return null;
    }

    @Override
    public boolean intercept(String action, Object ... objects) {
        return false;
    }
}
