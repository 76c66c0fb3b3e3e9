/*
 * Plugs a container cache into the PluginCache framework under the name "NetPlugin" and decides,
 * per network request, whether cache fallback applies. init builds the backing facade; until it
 * runs, the cache methods return null or false or do nothing. interceptMtop reads a JSON
 * dataStrategy parameter from the request. When a strategy's miss and hit rules match, it sets the
 * cache-before-request or the cache-after-failure flag, and ETag requests always get
 * cache-after-failure. It returns the plugin name when any flag was set and an empty string
 * otherwise.
 */
package com.alibaba.wireless.container.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.cache.model.DataStrategyDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopParamUtil;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.Map;

import com.alibaba.wireless.container.cache.util.RequestDoUtil;
import plugin.cache.PluginCache;
import plugin.cache.PluginContext;

public final class NetCachePlugin extends PluginCache {
    public ContainerCacheFacade cache;

    @Override
    public void lazyInit() {
    }

    @Override
    public void init() {
        cache = new ContainerCacheFacade("NetPlugin");
        new ContainerCacheFacade("NetPluginCDNRecovery");
    }

    @Override
    public Object getCache(String s) {
        return cache != null ? cache.getObject(s) : null;
    }

    @Override
    public byte[] getBuildInCache(String s) {
        return new byte[0];
    }

    @Override
    public boolean putCache(String s, Object o) {
        if (o instanceof NetResult) {
            // For a NetResult only its bytedata is stored, not the wrapper object.
            return cache != null && cache.put(s, ((NetResult) o).bytedata);
        } else {
            return cache != null && cache.put(s, o);
        }
    }

    @Override
    public boolean removeCache(String s) {
        return cache != null && cache.removeObject(s);
    }

    @Override
    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public long size() {
        return 0;
    }

    @Override
    public Object getCache(String s, boolean b) {
        // The boolean argument is ignored; the lookup is the same as the one-argument form.
        return getCache(s);
    }

    @Override
    public String interceptMtop(Object... objects) {
        String pluginName = "";
        if (objects != null && objects.length > 0) {
            Object arg = objects[0];
            if (arg instanceof NetRequest) {
                NetRequest request = (NetRequest) arg;
                Object requestDO = request.getRequestDO();
                // A null map skips strategy parsing, but the ETag check after this block still
                // runs.
                Map<String, String> mapParams = MtopParamUtil.buildParamMap(request.getRequestDO());
                if (mapParams != null) {
                    try {
                        if (mapParams.containsKey("dataStrategy")) {
                            String dataStrategy = mapParams.get("dataStrategy");
                            if (!TextUtils.isEmpty(dataStrategy)) {
                                // A parse error, or a null result that fails on the next line,
                                // lands in the catch below, which only prints the stack trace.
                                DataStrategyDO dataStrategyDO = JSON.parseObject(dataStrategy, DataStrategyDO.class);
                                DataStrategyDO.Params useCacheAfterNetRequestFail = dataStrategyDO.useCacheAfterNetRequestFail;
                                if (useCacheAfterNetRequestFail != null) {
                                    // The flag is set only when the missParam check fails and the
                                    // hitParam check passes on the request DO; RequestDoUtil
                                    // decides what counts as valid.
                                    if (!RequestDoUtil.paramValid(requestDO, useCacheAfterNetRequestFail.missParam) &&
                                        RequestDoUtil.paramValid(requestDO, useCacheAfterNetRequestFail.hitParam)) {
                                        request.setUseCacheAfterNetRequestFail(true);
                                        pluginName = getPluginName();
                                    }
                                }

                                // Checked independently of the first rule, so one strategy can set
                                // both flags.
                                DataStrategyDO.Params useCacheBeforeNetRequest = dataStrategyDO.useCacheBeforeNetRequest;
                                if (useCacheBeforeNetRequest != null) {
                                    if (!RequestDoUtil.paramValid(requestDO, useCacheBeforeNetRequest.missParam) &&
                                        RequestDoUtil.paramValid(requestDO, useCacheBeforeNetRequest.hitParam)) {
                                        request.setUseCacheBeforeNetRequest(true);
                                        pluginName = getPluginName();
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                // Outside the try and independent of dataStrategy, so every ETag request gets
                // cache-after-failure even if parsing threw.
                if (requestDO instanceof AliEtagRequest) {
                    request.setUseCacheAfterNetRequestFail(true);
                    pluginName = getPluginName();
                }
            }
        }
        return pluginName;
    }

    @Override
    public boolean intercept(String s, Object... objects) {
        return false;
    }

    @Override
    public String getPluginName() {
        return "NetPlugin";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setEnabled(boolean b) {

    }

    @Override
    public void updateConfig(PluginContext pluginContext) {

    }
}
