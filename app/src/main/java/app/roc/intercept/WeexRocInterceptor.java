/*
 * Decides whether a ROC PageConfig request for a Weex page is handed to the weex_roc plugin.
 * interceptMtop reads the __pageId__ and __weex__ query values from the request URL and asks
 * isInterceptable, which applies fixed exclusions and then PreloadConfig. Requests that are not
 * PageConfig go to the BaseMtopInterceptor handling.
 */
package app.roc.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

import mtop.BaseMtopInterceptor;
import plugin.cache.PluginContext;
import preload.PreloadConfig;

/** @description: ROC PageConfig请求拦截，weex页面命中预拉取配置时交给weex_roc插件处理
 */
public final class WeexRocInterceptor extends BaseMtopInterceptor {

    public WeexRocInterceptor(PluginContext context){
        super(context);
    }

    /**
     * 决定PageConfig请求交给哪个插件处理
     * @return 命中时返回插件名，PageConfig请求未命中返回null，其它请求交给父类处理
     */
    @Override
    public final String interceptMtop(Object... args) {
        if(args != null && args.length == 1 && args[0] instanceof NetRequest){
            NetRequest netRequest = (NetRequest) args[0];
            if(netRequest.getRequestDO()!= null && netRequest.getRequestDO() instanceof PageConfigRequest){
                PageConfigRequest request = (PageConfigRequest) netRequest.getRequestDO();
                // An empty URL leaves nothing to parse, so the request is not intercepted.
                if(TextUtils.isEmpty(request.getUrl())) {
                    return null;
                }
                Uri uri = Uri.parse(request.getUrl());
                String pageId = uri.getQueryParameter("__pageId__");

                // __weex__ must equal the exact string true, so TRUE, 1 or a missing value returns
                // null. pageId may be null here, and isInterceptable then rejects it.
                if("true".equals(uri.getQueryParameter("__weex__")) && isInterceptable(pageId)) {
                    return "weex_roc_plugin";
                }
                return null;
            }
        }
        return super.interceptMtop(args);
    }

    @Override
    public final boolean intercept(String s, Object... args) {
        return false;
    }

    /**
     * 页面是否命中预拉取配置，部分页面固定排除
     * @return true 命中，false 不命中
     */
    @Override
    public final boolean isInterceptable(String actionUrl) {
        // The argument is the __pageId__ value from interceptMtop. These ids are rejected first,
        // so no PreloadConfig setting can enable them.
        if("5176".equals(actionUrl)
                || "2616".equals(actionUrl)
                || "3620".equals(actionUrl)
                || "3621".equals(actionUrl)
                || "3958".equals(actionUrl)) {
            return false;
        }
        if(TextUtils.isEmpty(actionUrl)) {
            return false;
        }
        // The per-page switch is checked before the preload id list and the preload-all flag; any
        // one of the three is enough.
        if (PreloadConfig.getInstance().isPagePreloadEnabled(actionUrl)) {
            return true;
        }

        // 检查是否指定预拉取页面
        if (PreloadConfig.getInstance().getPreloadPageIds().contains(actionUrl) || PreloadConfig.getInstance().isPreloadAll()) {
            return true;
        }
        return false;
    }

}
