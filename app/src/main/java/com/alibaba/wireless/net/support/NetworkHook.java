/*
 * Reads and writes NetResult caches kept by plugins, which are looked up by name through
 * PluginMgr. hookNetworkRequest returns a plugin's cached result only if checkResult accepts it,
 * and evicts it otherwise. If nothing usable is cached and the plugin is a DefPlugin, it builds a
 * result from built-in bytes instead. hookNetworkResult stores results under the same validity
 * test. Both hooks swallow errors and return null or false, except in debug builds, where they
 * rethrow.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mx.interceptor.InterceptorCenter;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.utils.ResLogger;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 缓存处理Hook
 */
public class NetworkHook {
    /**
     * 先读取插件缓存，缓存无效时移除；插件为DefPlugin时再尝试使用内置数据。
     * 没有可用结果时返回null，异常只在调试模式下抛出。
     * @param pluginname 插件名称
     * @param uri        缓存key
     */
    public static NetResult hookNetworkRequest(String pluginname, String uri, NetRequest request, boolean isLinkVisit) {
        try {
            AMPlugin plugin = getPlugin(pluginname);
            if (plugin != null) {
                // A cached value that is not a NetResult is ignored and left in the cache.
                Object result = plugin.getCache(uri, isLinkVisit, request.getOutputClass());
                if (result != null && result instanceof NetResult) {
                    if (checkResult((NetResult)result)) {
                        return (NetResult) result;
                    } else {
                        // 移除无效的缓存数据
                        plugin.removeCache(uri);
                    }
                }
                // Reached when nothing valid was cached or the entry was just evicted; only a
                // DefPlugin supplies built-in data.
                if (plugin instanceof DefPlugin) {
                    DefPlugin inner = (DefPlugin) plugin;
                    byte[] byteresult = inner.getBuildInCache(request);
                    if (byteresult != null && byteresult.length > 0) {
                        ResLogger.d("plugin : " + pluginname + " , 使用内置数据");
                        NetResult t = new NetResult();
                        t.setBytedata(byteresult);
                        // The result is marked 304 (Not Modified) because its body comes from
                        // bundled bytes, not a network response.
                        t.setResponseCode(304);
                        if (byteresult != null && byteresult.length != 0) {
                            // The bytes are parsed synchronously into the output class the request
                            // asks for.
                            t.data = ResponseDataParserSupport.instance().syncPaser(byteresult, request.getOutputClass());
                            t.setErrCode("SUCCESS");
                            t.setErrDescription("调用成功");
                            return t;
                        }
                    }
                }

            }
        } catch (Throwable t) {
            // In release builds any failure, including a parse error, ends in null, so the caller
            // treats it as a cache miss.
            if (Global.isDebug()) {
                throw t;
            }
        }
        return null;
    }

    private static boolean checkResult(NetResult t) {
        // A result is valid only if it has parsed data, reports API success and has non-empty raw
        // bytes; a successful result with a zero-length bytedata is rejected.
        if (t == null || t.getData() == null || !t.isApiSuccess()) {
            return false;
        }

        return t.bytedata != null && t.bytedata.length > 0;
    }

    /**
     * 结果有效时写入插件缓存
     **/
    public static boolean hookNetworkResult(String pluginName, NetResult t, String uri) {
        try {
            // Invalid results are never written, so the cache only holds entries that
            // hookNetworkRequest would accept.
            if (checkResult(t)) {
                AMPlugin plugin = getPlugin(pluginName);
                if (plugin != null) {
                    // The return value is the plugin's own putCache outcome; a missing plugin
                    // yields false.
                    return plugin.putCache(uri, t);
                }
            }
        } catch (Throwable ex) {
            if (Global.isDebug()) {
                throw ex;
            }
        }
        return false;
    }

    /**
     * 更新CDN配置
     **/
    public static NetResult updateCDNConfig(NetRequest request, MtopResponse baseOutDo) {
        try {

            AMPlugin plugin = getPlugin("NetPlugin");
            if (plugin != null) {
                Object result = plugin.getCacheFromCDN(request, baseOutDo);
                // A null or non-NetResult value from the plugin yields null.
                if (result instanceof NetResult) {
                    return (NetResult) result;
                }
            }
        } catch (Throwable ex) {}
        // Unlike the two cache hooks, this swallows errors even in debug builds.
        return null;
    }

    /**
     * 通过拦截器对mtop请求进行检查
     */
    public static String checkPluginByNetwork(final NetRequest request) {
        InterceptorCenter interceptorCenter = InterceptorCenter.getInstance();
        // The interceptor's string is returned unchanged.
        return interceptorCenter.interceptMtop(request);
    }

    private static AMPlugin getPlugin(String pluginName) {
        return PluginMgr.getInstance().getPlugin(pluginName);
    }
}
