/*
 * Decides which page-data requests use this plugin, based on a pageId whitelist and a force flag
 * in PreloadSettings. interceptMtop reads the __pageId__ query parameter from the request URL and
 * returns NAME for listed pages. isWhitePage applies the same settings for callers such as
 * RocPlugin, and intercept exposes the fsDataUseNewCom setting.
 */
package com.alibaba.wireless.model.impl.roc;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;

/**
 * 基于pageId维度缓存指定页面的数据
 */
public class RocFsDataPlugin extends DefPlugin {
    public static final String NAME = "roc_fsdata_plugin";

    public RocFsDataPlugin(PluginContext context) {
        super(context);
    }

    @Override
    public String interceptMtop(Object ... objects) {
        if(objects != null && objects.length == 1){
            Object object = objects[0];
            if(object instanceof NetRequest){
                NetRequest request = (NetRequest) object;
                if(request.getRequestDO() != null && request.getRequestDO() instanceof PageDataRequest){
                    // A request already set to use the cache before the network is claimed without
                    // checking its page.
                    if(request.isUseCacheBeforeNetRequest()){
                        return NAME;
                    }
                    PageDataRequest api = (PageDataRequest) request.getRequestDO();
                    if(!TextUtils.isEmpty(api.url)){
                        Uri uri = Uri.parse(api.url);
                        String pageId = uri.getQueryParameter("__pageId__");
                        // When the force flag is set, every page-data request with a URL is
                        // claimed, whatever its pageId, including none.
                        if(PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId) ||
                                PreloadSettings.getInstance().isForceRocFsData()){
                            return NAME;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Deprecated
    public boolean isWhitePage(String pageId){
        try {
            if(PreloadSettings.getInstance().isForceRocFsData()){
                return true;
            }
            if(!TextUtils.isEmpty(pageId)){
                return PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId);
            }
        }
        catch (Throwable ex){}
        return false;
    }

    @Override
    public boolean intercept(String action, Object ... objects) {
        // Only the fsDataUseNewCom action is answered, with that setting's value; every other
        // action returns false.
        if("fsDataUseNewCom".equals(action)){
            return PreloadSettings.getInstance().isFsDataUseNewCom();
        }
        return false;
    }
}
