/*
 * Sends the share requests: parsing and validating a share token, fetching an offer's share
 * template and its options, the ShowPoplayer request after a share, and the order-main share. Each
 * method builds one request, fills it from its arguments and fixed values, and hands it with its
 * response class and listener to a new NetClient's asyncConnect. Before that, each checks
 * InstrumentAPI for a hook under its own key and, when one is registered, forwards its arguments
 * to surgeon$dispatch and returns.
 */
package share.token;

import app.share.token.ShareHandler.PoplayerListener;
import app.share.token.SessionRetryCallback;
import app.share.token.ShareThemeConfig;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseRequest;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponse;
import com.alibaba.wireless.share.mtop.OfferTemplateOptionRequest;
import com.alibaba.wireless.share.mtop.OfferTemplateOptionResponse;
import com.alibaba.wireless.share.mtop.OfferTemplateRequest;
import com.alibaba.wireless.share.mtop.OfferTemplateResponse;
import com.alibaba.wireless.share.mtop.OrderMainNativeShareRequest;
import com.alibaba.wireless.share.mtop.OrderMainShareResponse;
import com.alibaba.wireless.share.mtop.SharetokenValidRequest;
import com.alibaba.wireless.share.mtop.SharetokenValidResponse;
import com.alibaba.wireless.share.mtop.ShowPoplayerRequest;
import com.alibaba.wireless.share.mtop.ShowPoplayerResponse;
import com.alibaba.wireless.util.timestamp.BaseDataListener;

import json.JsonParams;
import clipboard.ClipboardCache;
import service.ServiceLocator;

/**
 * 分享 API
 */
public final class ShareTokenApi {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Two hook keys are checked in turn: "1" with the original arguments, then "2" with
     * Boolean.FALSE between token and callback; the request is built only when neither is
     * registered.
     */
    public static void parseSharetoken(String token, SessionRetryCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{token, callback});
            return;
        }
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{token, Boolean.FALSE, callback});
            return;
        }
        MtopAlibabaChinaActivitySharetokenParseRequest mtop = new MtopAlibabaChinaActivitySharetokenParseRequest();
        mtop.setToken(token);
        // The request also carries the current clipboard text from ClipboardCache and a flow ID,
        // so the parse sees what was pasted alongside the token.
        String clipText = ClipboardCache.getInstance().getClipText();
        mtop.setNativePasteContent(clipText);
        // The FlowService lookup is dereferenced directly, so ServiceLocator must resolve it
        // before this runs.
        FlowService flowService = ServiceLocator.get(FlowService.class);
        String flowId = flowService.getFlowID();
        mtop.setFlowId(flowId);
        mtop.setChannel("text-token");
        NetClient client = new NetClient();
        client.asyncConnect(mtop, MtopAlibabaChinaActivitySharetokenParseResponse.class, callback);
    }

    public static void validateShareToken(String token, SessionRetryCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{token, callback});
            return;
        }
        // Validation sends the token alone, with no clipboard text, flow ID or channel.
        SharetokenValidRequest request = new SharetokenValidRequest();
        request.setToken(token);
        NetClient client = new NetClient();
        client.asyncConnect(request, SharetokenValidResponse.class, callback);
    }

    public static void requestOfferTemplate(String offerId, BaseDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{offerId, listener});
            return;
        }
        // The target service is named by cid and methodName, and the argument travels as a JSON
        // string in params: offerId "123" gives {"offerId":"123"}.
        OfferTemplateRequest request = new OfferTemplateRequest();
        request.setCid("wirelessShareTemplet:wirelessShareTemplet");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("offerId", offerId);
        String json = params.toString();
        request.setParams(json);
        NetClient client = new NetClient();
        client.asyncConnect(request, OfferTemplateResponse.class, listener);
    }

    public static void requestOfferTemplateOptions(String offerId, BaseDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{offerId, listener});
            return;
        }
        OfferTemplateOptionRequest request = new OfferTemplateOptionRequest();
        request.setOfferId(offerId);
        // brandTag is read from the ShareThemeConfig singleton at call time, so a later theme
        // change affects only later requests.
        request.setScene(ShareThemeConfig.getInstance().brandTag);
        NetClient client = new NetClient();
        client.asyncConnect(request, OfferTemplateOptionResponse.class, listener);
    }

    public static void requestShowPoplayer(String id, String scene, PoplayerListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{id, scene, listener});
            return;
        }
        ShowPoplayerRequest request = new ShowPoplayerRequest();
        request.setCid("crmShowActivityPoplayerAfterShareService:crmShowActivityPoplayerAfterShareService");
        request.setMethodName("execute");
        // id is added to the object from JsonParams.of before serializing, so it is part of the
        // params string sent.
        JSONObject params = JsonParams.of("type", "share", "scene", scene);
        params.put("id", id);
        String json = params.toString();
        request.setParams(json);
        NetClient client = new NetClient();
        client.asyncConnect(request, ShowPoplayerResponse.class, listener);
    }

    /**
     * The caller's string goes to setParams unchanged, unlike the methods above that serialize a
     * JSONObject, and no cid is set on this request.
     */
    public static void requestOrderMainShare(String params, NetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{params, listener});
            return;
        }
        OrderMainNativeShareRequest request = new OrderMainNativeShareRequest();
        request.setMethodName("execute");
        request.setParams(params);
        NetClient client = new NetClient();
        client.asyncConnect(request, OrderMainShareResponse.class, listener);
    }
}
