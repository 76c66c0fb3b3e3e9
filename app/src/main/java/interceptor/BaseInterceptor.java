package interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mx.cache.IMBuildInCache;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import plugin.cache.ManagedPluginCache;
import plugin.cache.PluginContext;

/**
 * Base of the page cache plugins that take over component-data requests by page id: a request
 * for mtop.ali.smartui.getComponentData whose page id the subclass accepts is handed to this
 * plugin. The subclass names its built-in data source in initCacheSource, which runs when the
 * plugin is initialised.
 */
public abstract class BaseInterceptor extends ManagedPluginCache {
    public IMBuildInCache cacheSource;

    public BaseInterceptor(PluginContext context) {
        super(context);
    }

    /** Sets cacheSource; none by default. */
    public void initCacheSource() {
    }

    /** Whether requests of the page with this id are taken over. */
    public abstract boolean acceptsId(String pageId);

    @Override
    public void onInit() {
        initCacheSource();
        builtInCache = cacheSource;
    }

    @Override
    public String interceptMtop(Object... args) {
        if (args != null && args.length == 1 && args[0] instanceof NetRequest) {
            String pageId = pageIdOf((NetRequest) args[0]);
            if (pageId != null && acceptsId(pageId)) {
                return getPluginName();
            }
        }
        return null;
    }

    @Override
    public boolean intercept(String action, Object... args) {
        return false;
    }

    /** The page id of a component-data request, "" when it names none; null for other requests. */
    private static String pageIdOf(NetRequest request) {
        Object requestDO = request.getRequestDO();
        if (requestDO instanceof AliWeexMtopApi) {
            AliWeexMtopApi api = (AliWeexMtopApi) requestDO;
            if (!"mtop.ali.smartui.getComponentData".equals(api.API_NAME)) {
                return null;
            }
            if (api.containsKey("componentParams")) {
                return firstPageId(String.valueOf(api.get("componentParams")));
            }
            return api.containsKey("pageId") ? String.valueOf(api.get("pageId")) : "";
        }
        if (requestDO instanceof ComponentDataRequest) {
            ComponentDataRequest api = (ComponentDataRequest) requestDO;
            if ("mtop.ali.smartui.getComponentData".equals(api.API_NAME) && !TextUtils.isEmpty(api.componentParams)) {
                return firstPageId(api.componentParams);
            }
        }
        return null;
    }

    private static String firstPageId(String componentParams) {
        JSONArray array = JSON.parseArray(componentParams);
        if (array == null || array.isEmpty()) {
            return "";
        }
        JSONObject first = array.getJSONObject(0);
        return first == null ? "" : first.getString("pageId");
    }
}
