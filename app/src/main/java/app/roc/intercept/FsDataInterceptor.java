/*
 * Decides whether a ROC PageData network request is handed to the fsdata plugin. interceptMtop
 * returns the plugin name for a matching request and null otherwise. intercept answers a single
 * named feature flag. Both read the PreloadConfig singleton.
 */
package app.roc.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;

import plugin.cache.ManagedPluginCache;
import plugin.cache.PluginContext;
import preload.PreloadConfig;

/** @description: ROC PageData请求拦截，命中预拉取配置时交给fsdata插件处理
 */
public final class FsDataInterceptor extends ManagedPluginCache {

    public FsDataInterceptor(PluginContext context){
        super(context);
    }

    @Override
    public final String interceptMtop(Object... args) {
        // Only a call with exactly one NetRequest argument whose request object is a
        // PageDataRequest is considered; anything else returns null.
        if(args != null && args.length == 1 && args[0] instanceof NetRequest){
            NetRequest netRequest = (NetRequest) args[0];
            if(netRequest.getRequestDO()!= null && netRequest.getRequestDO() instanceof PageDataRequest){
                if(netRequest.isUseCacheBeforeNetRequest()){ // 调用方已设置先读Cache
                    return "roc_fsdata_plugin";
                }
                PageDataRequest pageDataRequest = (PageDataRequest) (netRequest.getRequestDO());
                if(!TextUtils.isEmpty(pageDataRequest.url)) {
                    Uri uri = Uri.parse(pageDataRequest.url);
                    String pageId = uri.getQueryParameter("__pageId__");

                    // For example, a url ending in ?__pageId__=42 matches when 42 is in the
                    // preload page ids, or whenever preload-all is on, regardless of the id.
                    if(PreloadConfig.getInstance().getPreloadPageIds().contains(pageId) || PreloadConfig.getInstance().isPreloadAll()){ // 指定页面或全部页面
                        return "roc_fsdata_plugin";
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final boolean intercept(String s, Object... args) {
        // Any other key returns false.
        if("fsDataUseNewCom".equals(s)){
            return PreloadConfig.getInstance().isFsDataUseNewCom();
        }
        return false;
    }

}
