/*
 * Fetches layout protocols per scene over MTOP and keeps them as JSON strings in a process-wide
 * cache. fetchLayoutProtocols reads sceneName and two dx3 flags from its argument and sends an
 * asynchronous request. On a successful response it stores the payload under the scene name and,
 * when either flag is set, parses it into a LayoutProtocolResponse. getProtocol and putProtocol
 * read and write the same cache directly, so a value put by hand is replaced when a later fetch
 * for that scene succeeds.
 */
package cyber.layout;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppDebugFlags;

import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import service.ServiceLocator;

public final class LayoutProtocolService {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keyed by scene name; the concurrent map lets the network callback write while other callers
     * read, but it rejects null keys and values.
     */
    public final ConcurrentHashMap<String, String> protocolCache = new ConcurrentHashMap<>();
    /**
     * Eagerly created singleton; getInstance returns it unless the surgeon hook answers instead.
     */
    public static final LayoutProtocolService instance = new LayoutProtocolService();
    public static LayoutProtocolService getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LayoutProtocolService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }
    public void fetchLayoutProtocols(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, jsonObject});
            return;
        }
        String sceneName = jsonObject.getString("sceneName");
        // A missing or empty sceneName ends the call before any request is sent, because the scene
        // name is the cache key.
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }
        // getBooleanValue yields false for absent keys, so without either flag the response is
        // only cached, not parsed.
        boolean dx3Render = jsonObject.getBooleanValue("dx3Render");
        boolean dx3Template = jsonObject.getBooleanValue("dx3Template");
        NetService netService = ServiceLocator.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cybert.getLayoutProtocols";
        mtopApi.VERSION = "2.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;
        mtopApi.put("sceneName", sceneName);
        mtopApi.put("isGray", AppDebugFlags.isGray);
        // The listener captures sceneName and both flags, so they must stay effectively final
        // locals.
        netService.asynConnect(new NetRequest(mtopApi, POJOResponse.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String progress, int progressInt, int total) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, progress, progressInt, total});
                }
            }

            @Override
            public void onDataArrive(NetResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, result});
                    return;
                }
                // Failed calls, empty results or a null payload leave the cache untouched and are
                // not reported to the caller.
                if (result != null && result.isApiSuccess() && result.getData() != null) {
                    POJOResponse data = (POJOResponse) result.getData();
                    if (data.getData() != null) {
                        // The cache holds the serialized payload as a string rather than the
                        // JSONObject itself.
                        LayoutProtocolService.this.protocolCache.put(sceneName, data.getData().toJSONString());
                        if (dx3Render || dx3Template) {
                            // Parsing runs after caching, so a parse failure still leaves the
                            // protocol available through getProtocol.
                            parseLayout(data.getData(), dx3Render);
                        }
                    }
                }
            }
        });
    }
    private void parseLayout(JSONObject layout, boolean render) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, layout, render});
            return;
        }
        // Converts the object to a string and back so fastjson binds it onto
        // LayoutProtocolResponse; any exception is printed and swallowed.
        try {
            LayoutProtocolResponse layoutModel = JSON.parseObject(layout.toJSONString(), LayoutProtocolResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public String getProtocol(String sceneName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, sceneName});
        }
        // Returns null when nothing is cached for the scene; a null sceneName throws
        // NullPointerException because ConcurrentHashMap forbids null keys.
        return this.protocolCache.get(sceneName);
    }
    public void putProtocol(String sceneName, String layout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, sceneName, layout});
            return;
        }
        // A null sceneName or layout throws NullPointerException for the same reason.
        this.protocolCache.put(sceneName, layout);
    }
}
