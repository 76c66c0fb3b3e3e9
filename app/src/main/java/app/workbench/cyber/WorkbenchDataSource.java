/*
 * Shared entry point for loading workbench page data over the network. loadPageProtocol hands its
 * arguments straight to PageProtocolLoader. loadWorkbenchGatewayProtocol builds a fixed gateway
 * request, logs the caller's scene and page id, and applies cache-on-failure and tracking options
 * read from the parameter map. It then sends the request asynchronously through the NetService
 * from ServiceLocator. Results reach the caller only through the listener it passes in.
 */
package app.workbench.cyber;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.PageProtocolResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.workbench.v3.req.WorkbenchGatewayRequest;
import com.alibaba.wireless.workbench.v3.req.WorkbenchGatewayResponse;

import java.util.HashMap;

import logging.AppLog;
import service.ServiceLocator;
import workbench.stream.PageProtocolLoader;
import workbench.GatewayResponseListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 工作台数据源
 */
public final class WorkbenchDataSource {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created eagerly in the static block when the class is first loaded.
     */
    @NotNull
    public static final WorkbenchDataSource instance;

    static {
        WorkbenchDataSource workbenchDataSource = new WorkbenchDataSource();
        instance = workbenchDataSource;
    }

    /**
     * 加载页面协议
     */
    public final void loadPageProtocol(@Nullable HashMap<String, String> param, @NotNull NetDataListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "1");
        if (bl) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, param, listener, PageProtocolResponse.class});
            return;
        }
        PageProtocolLoader.Companion.load(param, listener);
    }

    /**
     * 通过网关加载工作台协议，可按参数在请求失败后使用缓存
     */
    public final void loadWorkbenchGatewayProtocol(@Nullable HashMap<String, String> param, @NotNull GatewayResponseListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl2 = InstrumentAPI.support(iSurgeon, "2");
        if (bl2) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, param, listener});
            return;
        }
        iSurgeon = $surgeonFlag;
        WorkbenchGatewayRequest workbenchGatewayRequest;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            workbenchGatewayRequest = (WorkbenchGatewayRequest) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            // The request body is always an empty JSON map, with the gray flag and the scene
            // fixed; the caller's param map is not copied in and only steers logging and the
            // request options below.
            workbenchGatewayRequest = new WorkbenchGatewayRequest();
            workbenchGatewayRequest.setParam(JSON.toJSONString(new HashMap<Object, Object>()));
            workbenchGatewayRequest.setIsGray(true);
            workbenchGatewayRequest.setScene("workbench_buyer_v2");
        }
        String tag = "WorkbenchV3DataSource";
        StringBuilder sb = new StringBuilder();
        sb.append("loadWorkbenchGatewayProtocol sceneName=");
        String string = null;
        // A null param or a missing key is logged as the text "null".
        sb.append(param != null ? param.get("sceneName") : null);
        sb.append(", __pageId__=");
        if (param != null) {
            string = param.get("__pageId__");
        }
        sb.append(string);
        sb.append(", api=");
        sb.append(workbenchGatewayRequest.getAPI_NAME());
        AppLog.logDebug(tag, sb.toString());
        NetRequest req = new NetRequest(workbenchGatewayRequest, WorkbenchGatewayResponse.class);
        // Only the text "true", in any letter case, turns on the use of cached data after a failed
        // request; "1" or "yes" leave it off.
        if (param != null && (bl2 = (string = param.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL")) != null ? Boolean.parseBoolean(string) : false)) {
            req.setUseCacheAfterNetRequestFail(true);
        }
        // The key only has to be present, so a key mapped to null passes null as the track key.
        if (bl2 = (param != null ? param.containsKey("NetRequest-Track-Key") : false)) {
            req.setRequestTrackKey(param.get("NetRequest-Track-Key"));
        }
        ServiceLocator.get(NetService.class).asynConnect(req, listener);
    }
}
