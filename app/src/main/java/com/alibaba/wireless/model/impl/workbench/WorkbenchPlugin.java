/*
 * Picks built-in workbench page data and claims one scene type of page-config request, building on
 * CompDataPlugin. For a PageConfigRequest, getBuildInCache reads "identity" from the request's
 * JSON param and loads the buyer or seller layout by asset path, otherwise deferring to the
 * superclass. interceptMtop returns NAME when the param's "__rocSceneType__" equals a fixed group
 * value, returns null for any other PageConfigRequest, and defers other arguments to the
 * superclass.
 */
package com.alibaba.wireless.model.impl.workbench;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.model.impl.compdata.CompDataPlugin;
import com.alibaba.wireless.mx.cache.AssetsCache;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

public class WorkbenchPlugin extends CompDataPlugin
{

    public static final String NAME = "roc_workbench";
    public WorkbenchPlugin(PluginContext context)
    {
        super(context);
    }

    protected void setupBuildInCache()
    {
        mBuildInCache = new AssetsCache();
    }

    protected boolean isWhitePage(String pageId)
    {
        // True only for the two listed ids; any other id, null included, gives false because
        // equals is called on the literal.
        return "5176".equals(pageId) || "2616".equals(pageId);
    }

    @Override
    public byte [] getBuildInCache(NetRequest netRequest)
    {
        if (netRequest.getRequestDO() != null && netRequest.getRequestDO() instanceof PageConfigRequest)
        {
            PageConfigRequest pageConfigRequest = (PageConfigRequest) netRequest.getRequestDO();
            if (!TextUtils.isEmpty(pageConfigRequest.getParam()))
            {
                JSONObject jsonObject = JSON.parseObject(pageConfigRequest.getParam());
                String identity = jsonObject.getString("identity");
                // A missing or empty identity means buyer, so a param without it still gets the
                // buyer layout; any value other than buyer or seller falls through to the
                // superclass lookup.
                if (TextUtils.isEmpty(identity))
                    identity = "buyer";
                if ("buyer".equals(identity))
                    return getBuildInCache("roc/workbench/my1688_buyer");
                else if("seller".equals(identity))
                    return getBuildInCache("roc/workbench/my1688_seller");
            }
        }
        return super.getBuildInCache(netRequest);
    }

    public boolean intercept(String s, Object...objects)
    {
        // Always false, so this plugin never claims calls made through this path.
        return false;
    }

    public String interceptMtop(Object...objects){
        if(objects != null && objects.length == 1 && objects[0] instanceof NetRequest){
            NetRequest netRequest = (NetRequest) objects[0];
            if (netRequest.getRequestDO() != null && netRequest.getRequestDO() instanceof PageConfigRequest)
            {
                PageConfigRequest pageConfigRequest = (PageConfigRequest) netRequest.getRequestDO();
                JSONObject jsonObject = JSON.parseObject(pageConfigRequest.getParam());
                // A param that parses to no object leaves the group null, so the method returns
                // null instead of throwing.
                String rocPageGroup = jsonObject == null ? null : jsonObject.getString("__rocSceneType__");
                if("ROC_PAGE_GROUP-192".equals(rocPageGroup)){
                    return NAME;
                }
                // Any other PageConfigRequest is answered with null here and never reaches the
                // superclass.
                return null;
            }
        }

        return super.interceptMtop(objects);
    }
}
