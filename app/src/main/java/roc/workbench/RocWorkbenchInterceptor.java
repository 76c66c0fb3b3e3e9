/*
 * Marks certain page-config requests and path ids as handled by this plugin. Each overridden
 * method first asks InstrumentAPI whether its id ("1", "2", "3" or "5") is supported for
 * $surgeonFlag. If it is, the method returns whatever the dispatched call gives and skips the body
 * below. Otherwise initCacheSource installs an AssetsCache, acceptsId matches two fixed ids,
 * interceptMtop maps a matching PageConfigRequest to "roc_workbench", and intercept always returns
 * false.
 */
package roc.workbench;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

import com.alibaba.wireless.mx.cache.AssetsCache;
import interceptor.BaseInterceptor;
import plugin.cache.PluginContext;

public final class RocWorkbenchInterceptor extends BaseInterceptor {
    // Hot-patch hook: when supported, calls are dispatched to the patched implementation.
    private static transient ISurgeon $surgeonFlag;

    public RocWorkbenchInterceptor(PluginContext context) {
        super(context);
    }

    @Override
    public final void initCacheSource() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        cacheSource = new AssetsCache();
    }

    @Override
    public final boolean acceptsId(String urlPath) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, urlPath})).booleanValue();
        }
        // Only the exact strings "5176" and "2616" match; null or any other path returns false.
        if ("5176".equals(urlPath) || "2616".equals(urlPath)) {
            return true;
        }
        return false;
    }

    @Override
    public final String interceptMtop(Object... args) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args});
        }
        // Anything other than exactly one NetRequest argument is left to the base class.
        if (args == null || args.length != 1) {
            return super.interceptMtop(args);
        }
        Object arg = args[0];
        if (!(arg instanceof NetRequest)) {
            return super.interceptMtop(args);
        }
        NetRequest netRequest = (NetRequest)arg;
        if (netRequest.getRequestDO() != null && netRequest.getRequestDO() instanceof PageConfigRequest) {
            // Reads __rocSceneType__ from the request's param JSON. Scene "ROC_PAGE_GROUP-192"
            // gives "roc_workbench". Any other scene on a PageConfigRequest returns null instead
            // of the base class result.
            String param = JSON.parseObject(((PageConfigRequest) netRequest.getRequestDO()).getParam()).getString("__rocSceneType__");
            return "ROC_PAGE_GROUP-192".equals(param) ? "roc_workbench": null;
        }
        return super.interceptMtop(args);
    }

    @Override
    public final boolean intercept(String const_str, Object... args) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, const_str, args})).booleanValue();
        }
        return false;
    }

}
