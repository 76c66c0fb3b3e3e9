/*
 * Loads a page's layout protocol for the given listener, choosing between the cached copy and a
 * network request. Entries in options turn on cache fallback after a failed request, set a request
 * tracking key, and select whether a cached copy is delivered first and then refreshed from the
 * network. With forceFresh the network is always requested; otherwise the cache is read first and
 * the read is timed for the monitor. Each call opens a Falco span, tags where the data came from,
 * and ends that span before returning.
 */
package com.alibaba.wireless.home.v10.data;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.net.NetRequest;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseLayoutProtocolRepertory extends LayoutProtocolDataSource {
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "BaseLayoutProtocolRepertory";

    public BaseLayoutProtocolRepertory() {
        super();
    }

    public BaseLayoutProtocolRepertory(String url) {
        super(url);
    }

    public BaseLayoutProtocolRepertory(String url, Map<String, String> options) {
        super(url, options);
    }

    @Override
    public void submitRequest(ILayoutProtocolListener protocolListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, protocolListener});
            return;
        }

        FalcoTraceHelper falcoHelper = FalcoTraceHelper.INSTANCE;
        FalcoBusinessSpan span = falcoHelper.traceSubPageRequestProtocolStart();
        if (null != span) {
            // The span may be null, so every tag on it is guarded.
            span.setTag("forceFresh", forceFresh);
        }

        // Set before any getDataFromNet call, since that call is given only the request.
        this.listener = protocolListener;

        IMTOPDataObject params = getMtopRequestData();

        NetRequest request = new NetRequest(params, LayoutProtocolResponse.class);

        // 网络请求失败时降级使用缓存
        if (Boolean.parseBoolean(options.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL"))) {
            request.setUseCacheAfterNetRequestFail(true);
        }


        // 设置请求追踪 key
        if (options.containsKey("NetRequest-Track-Key")) {
            request.setRequestTrackKey(options.get("NetRequest-Track-Key"));
        }

        // forceFresh skips the cache read and its monitor entry entirely.
        if (forceFresh) {
            if (null != span) {
                span.setTag("loadSource", "netRequest");
            }

            getDataFromNet(request);
        } else {
            mTracing.trackGetProtocolFromCache();

            long cacheStartTime = SystemClock.elapsedRealtime();
            LayoutProtocolDO pageProtocol = getDataFromCache(request);
            if (null != pageProtocol) {
                // 有缓存优先取缓存
                if (null != span) {
                    span.setTag("loadSource", "fromCache");
                }

            } else {
                if (null != span) {
                    span.setTag("loadSource", "netRequest");
                }
            }
            long cacheEndTime = SystemClock.elapsedRealtime();

            // Example: a cache hit that took 12 ms reports the cached page id, true and 12; a miss
            // reports an empty id and false.
            CybertronManager.getMonitor().trackGetProtocolFromCache(null != pageProtocol ? pageProtocol.getPageId() : "",
                    null != pageProtocol, (cacheEndTime - cacheStartTime));
            // 由 options 决定是否先回调缓存再请求网络
            if (options.containsKey("cyber_useCacheBeforeNet")
                    && "true".equals(options.get("cyber_useCacheBeforeNet"))) {
                // In this mode a cache hit is delivered first and the network is still asked, so
                // the listener can receive onRequestSuccess twice; a miss goes straight to the
                // network.
                if (null != pageProtocol && null != protocolListener) {
                    protocolListener.onRequestSuccess(pageProtocol);
                }
                getDataFromNet(request);
            } else {
                // Without that option, a cache hit ends the call with no network request, and a
                // miss falls back to the network.
                if (null != pageProtocol) {
                    if (null != protocolListener) {
                        protocolListener.onRequestSuccess(pageProtocol);
                    }
                } else {
                    getDataFromNet(request);
                }
            }
        }
        // Ends the span right after the request path has been chosen, with an empty error code.
        falcoHelper.traceSpanEnd(span, "", TAG);
    }

}
