/*
 * Static entry points for the two scan-login calls. Each one builds the matching request object,
 * copies its arguments into it, and starts an asynchronous call on a fresh NetClient. The result
 * is delivered to the caller's listener, typed by the response data class. Either method is
 * skipped entirely when the static hook claims its key.
 */
package com.alibaba.wireless.ma.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.V5RequestListener;

/**
 * 淘宝扫码相关的api
 *
 */
public class TaobaoLoginScanRequestApi {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 识别码
     */
    public static void requestDiscern(String info, int type,
            V5RequestListener<ComTaobaoMtopLoginScanDiscernResponseData> v5RequestListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{info, type, v5RequestListener});
            return;
        }
        // The request's fixed fields keep their defaults; only info and type come from the caller.
        ComTaobaoMtopLoginScanDiscernRequest request = new ComTaobaoMtopLoginScanDiscernRequest();
        request.setInfo(info);
        // The int type widens to long here, so a type of 3 is stored as 3L.
        request.setType(type);
        // A new NetClient is created on every call. The method returns at once, and the outcome
        // reaches v5RequestListener later.
        NetClient netClient = new NetClient();
        netClient.asyncConnect(request, ComTaobaoMtopLoginScanDiscernResponse.class, v5RequestListener);
    }

    /**
     * 同步登陆状态
     */
    public static void requestSyncLoginInfo(String token, int state,
            V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData> v5RequestListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{token, state, v5RequestListener});
            return;
        }
        // A new request object per call means token and state from one call never leak into
        // another.
        ComTaobaoMtopLoginScanSyncLoginInfoRequest request = new ComTaobaoMtopLoginScanSyncLoginInfoRequest();
        request.setToken(token);
        request.setState(state);
        NetClient netClient = new NetClient();
        netClient.asyncConnect(request, ComTaobaoMtopLoginScanSyncLoginInfoResponse.class, v5RequestListener);
    }

}
