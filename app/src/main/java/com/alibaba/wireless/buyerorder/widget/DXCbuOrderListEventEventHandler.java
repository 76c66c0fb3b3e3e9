/*
 * Handles DinamicX event callbacks for the buyer order list, choosing an operation from the action
 * string in args[0]. Each action then does one of three things: posts an EventBus event for the
 * list page, navigates with Navn, or sends an asynchronous MTOP request through the NetService
 * from ServiceLocator and reports the result with a toast. Bad arguments and failed responses are
 * written to TrackingBuffer or BuyerOrderTracker, and the action stops there. Both share actions
 * build a ShareModel from args[1] to args[4]: one posts it on the EventBus and the other starts a
 * share activity with it. Every handler method first offers the call to the static surgeon hook
 * and returns at once if the hook takes it.
 */
package com.alibaba.wireless.buyerorder.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.extra.api.CurrentPageInfoManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import json.JsonParams;
import app.order.tracking.BuyerOrderTracker;
import app.order.tracking.TrackingBuffer;
import buyerorder.event.OrderClickMoreEvent;
import buyerorder.event.OrderListGoTabEvent;
import buyerorder.event.OrderSelectEvent;
import buyerorder.event.SetShareModelEvent;
import buyerorder.event.UpdateFilterTabIndexEvent;
import buyerorder.event.UpdateShareInfoEvent;
import service.ServiceLocator;
import ui.page.PageRenderWrapper;

public class DXCbuOrderListEventEventHandler extends DXAbsEventHandler {
    /**
     * Static hook read at the start of every handler method; when InstrumentAPI.support accepts
     * the method's own key string, the arguments go to surgeon$dispatch and the method body below
     * is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Action strings from here on are compared against args[0] in handleEvent; a value that
     * matches none of the cases is ignored by the default branch.
     */
    public static final String ACTION_FOR_MORE = "more";
    public static final String ACTION_FOR_TO_ALL = "toAll";
    public static final String ACTION_FOR_CHANGE_ADDRESS = "canBuyerModifyAddress";
    public static final String ACTION_FOR_EXTEND_TAKE_GOODS = "canBuyerExtendReceiveTime";
    public static final String ACTION_FOR_BUY_AGAIN = "canBuyerBuyAgain";
    public static final String ACTION_FOR_ADD_CAR = "canBuyerAddCart";
    public static final String ACTION_FOR_CHANGE_ACCOUNT = "changeAccount";
    public static final String ACTION_FOR_SHARE = "canShareOfferOther";
    public static final String ACTION_FOR_SELECT = "select";
    public static final String ACTION_FOR_SET_SHARE_MODEL = "setShareModel";
    public static final String EXTERNAL_SHARE = "shareOrder";
    private static final String ERROR_ORDER_FILTER_CLICK = "filterClick";
    private static final String SELECT_ORDER = "selectShareOrder";
    public static final String SELECT_BY_OFFER_ID = "selectByOfferId";
    public static final String SELECT_BY_SPEC_ID = "selectBySpecId";

    public static final long DX_EVENT_CBUORDERLISTEVENT = -405595783089620507L;
    /**
     * Template for the shared offer link; getShareModel replaces each "?" in it with the
     * businessId, so the placeholder character must not appear elsewhere in the template.
     */
    private static String OFFER_URL_PREFIX_NEW = "https://m.shop.example/offer/?.html";

    /**
     * Fixed share title, used both in the new share request params and as the ShareModel title so
     * the two stay identical.
     */
    private static final String SHARE_TITLE = "我在好物商城发现了一个很赞的商品，赶紧来看看吧!";
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, runtimeContext});
            return;
        }
        // With no arguments there is no action to switch on, so the event is only logged.
        if(args == null || args.length == 0){
            TrackingBuffer.appendEntry("exceptedError", "handleEvent error,args is null");
            return;
        }
        String action = (String)args[0];
        switch (action){
            case ACTION_FOR_MORE:
                // The more menu needs the button array in args[1]; a missing array is logged with
                // the actual length and nothing is posted.
                if(args.length < 2 || args[1] == null){
                    TrackingBuffer.appendEntry("actionErrorMore",  "args length error:" + args.length);
                    return;
                }
                View view = runtimeContext.getNativeView();
                JSONArray moreButtons = (JSONArray) args[1] ;
                // An optional String order id in args[2] is stamped into every JSONObject button,
                // so whatever handles a button later knows its order; non-object entries are left
                // as they are.
                if(2 < args.length && args[2] != null && (args[2] instanceof String)){
                    for(Object obj : moreButtons){
                        if(obj instanceof JSONObject){
                            JSONObject moreJson = (JSONObject)obj;
                            moreJson.put("orderId",args[2]);
                        }
                    }
                }
                // trackInfo is passed along only when the bound data holds it as a JSONObject; any
                // other type becomes null rather than failing the cast.
                JSONObject trackInfo = runtimeContext.getData().get("trackInfo") instanceof JSONObject ?
                        runtimeContext.getData().getJSONObject("trackInfo") : null;
                OrderClickMoreEvent moreEvent = new OrderClickMoreEvent();
                moreEvent.setTrackInfo(trackInfo);
                moreEvent.setView(view);
                moreEvent.setMoreBtnArr(moreButtons);
                // The native view goes with the event so the receiver can anchor the more menu to
                // the tapped element.
                EventBus.getDefault().post(moreEvent);
                break;
            case ACTION_FOR_TO_ALL:
                OrderListGoTabEvent goTabEvent = new OrderListGoTabEvent();
                // An empty status asks the list to switch to its all-orders tab.
                goTabEvent.setStatus("");
                EventBus.getDefault().post(goTabEvent);
                break;
            case ACTION_FOR_CHANGE_ADDRESS:
                // args[1] must be the order id as a String; args[2] is an optional direct URL, and
                // when it is absent or not a String the empty default makes changeAddress query
                // the server instead.
                if(!(args[1] instanceof String)){
                    TrackingBuffer.appendEntry("actionErrorModifyAddress", "args1 error:" + args[1]);
                    return;
                }
                String ur = "";
                if(args.length > 2){
                    ur = args[2] instanceof String ? (String)args[2] : ur;
                }

                changeAddress((String)args[1], ur);
                break;
            case ACTION_FOR_EXTEND_TAKE_GOODS:
                // Both the order id in args[1] and the navigation URL in args[2] are required
                // Strings for the extend-receipt flow.
                if(!(args[1] instanceof String)){
                    TrackingBuffer.appendEntry("actionErrorExtendGoods", "args1 error:" + args[1]);
                    return;
                }
                if(!(args[2] instanceof String)){
                    TrackingBuffer.appendEntry("actionErrorExtendGoods", "args2 error:" + args[2]);
                    return;
                }
                extendTakeGoods((String)args[1], (String)args[2]);
                break;
            case ACTION_FOR_BUY_AGAIN:
                // args[1] is the buy-again URL; a non-String offer id in args[2] stays empty and a
                // non-object sku in args[3] stays null, which makes buyAgain take its plain
                // navigation path.
                if(!(args[1] instanceof String)){
                    TrackingBuffer.appendEntry("actionErrorBuyAgain", "args1 error:" + args[1]);
                    return;
                }
                String offerId = "";
                JSONObject sku = null;
                if(args[2] != null && args[2] instanceof String){
                    offerId = (String)args[2];
                }
                if(args[3] != null && args[3] instanceof JSONObject){
                    sku = (JSONObject)args[3];
                }
                buyAgain((String)args[1], offerId, sku, runtimeContext);
                break;
            case ACTION_FOR_ADD_CAR:
                // The whole MTOP request description arrives as one "&"-separated String in
                // args[1] and is parsed by addCarForParser.
                if(args[1] == null || !(args[1] instanceof String)){
                    TrackingBuffer.appendEntry("actionErrorAddCart", "args1 error:" + args[1]);
                    return;
                }
                addCarForParser((String)args[1]);
                break;
            case ACTION_FOR_CHANGE_ACCOUNT:
                // Assumes the DinamicX context is a PageRenderWrapper whose base context is an
                // Activity, since the multi-login screen is opened from an Activity; any other
                // context type fails the cast.
                PageRenderWrapper pageRenderWrapper = (PageRenderWrapper) runtimeContext.getContext();
                Activity activity = (Activity)pageRenderWrapper.getBaseContext();
                MemberServiceHolder.getInstance().openMultiLogin(activity);
                break;
            case ERROR_ORDER_FILTER_CLICK:
                // Only an Integer index is forwarded; a missing or differently typed args[1] is
                // dropped without logging.
                if (args.length > 1) {
                    if (args[1] instanceof Integer) {
                        updateErrorOrderFilterTabIndex(
                            (Integer) args[1]
                        );
                    }
                }
                break;
            case ACTION_FOR_SELECT:
                // The select event needs the order id and select value as Strings in args[1] and args[2]. The
                // break sits inside the if, so a failed check falls through to the log and return.
                if(args.length >= 3 && args[1] instanceof String && args[2] instanceof String){
                    OrderSelectEvent selectEvent = new OrderSelectEvent();
                    selectEvent.setOrderId((String)args[1]);
                    selectEvent.setSelect((String)args[2]);
                    EventBus.getDefault().post(selectEvent);
                    break;
                }
                TrackingBuffer.appendEntry("actionErrorSelect", "args error,length:" + args.length);
                return;
            case EXTERNAL_SHARE:
                // The full args array is passed on because getShareModel reads its fields by
                // position.
                shareOrder(args, runtimeContext.getContext());
                break;
            case SELECT_ORDER:
                // At least three slots are needed: args[1] is the share id and args[2] the
                // selection status.
                if(args.length < 3) {
                    TrackingBuffer.appendEntry("actionErrorShareSelect", "args length invalid:" + args.length);
                    return;
                }
                String id = "";
                if(args[1] instanceof String){
                    id = (String)args[1];
                }else{
                    TrackingBuffer.appendEntry("actionErrorShareSelect", "args1 error:" + args[1]);
                    return;
                }
                // A status that is not a String falls back to "false", so the order is treated as
                // not selected.
                String orderStatus = "false";
                if(args[2] instanceof String){
                    orderStatus = (String)args[2];
                }

                // The id read from args[1] becomes selectOrder's index argument, while the order
                // id itself is taken from the bound data.
                selectOrder(runtimeContext, id, orderStatus);
                break;
            case ACTION_FOR_SET_SHARE_MODEL:
                setShareModel(args);
                break;
            default:
                break;
        }
    }

    // ACTION_FOR_ADD_CAR，解析参数并请求接口
    public static void addCarForParser(String param) {
        // Runs the add-to-cart request described by param and reports the result with a toast.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{param});
            return;
        }
        // For example, "mtop:foo.bar&add&1.0&{...}" yields apiName "foo.bar", apiMethod "add",
        // apiVersion "1.0" and the JSON text as params.
        HashMap<String, String> paramsMap = parserMTopRequest(param);
        String apiName = paramsMap.get("apiName");
        String apiMethod = paramsMap.get("apiMethod");
        String apiVersion = paramsMap.get("apiVersion");
        // Without all three request parts no API name can be built, so the empty values are logged
        // and no request is sent.
        if(TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiMethod) || TextUtils.isEmpty(apiVersion)){
            TrackingBuffer.appendEntry("actionErrorAddCart",
                    android.taobao.zenlarex.util.c_2.c("requestParams has nullValue,apiName:", apiName, ",apiMethod:", apiMethod, ",apiVersion:").append(apiVersion).toString());
            return;
        }
        final MtopApi mtopApi = new MtopApi();
        // API_NAME joins the name and method with a dot, so "foo.bar" and "add" become
        // "foo.bar.add".
        mtopApi.API_NAME = apiName + "." + paramsMap.get("apiMethod");
        mtopApi.VERSION = paramsMap.get("apiVersion");
        mtopApi.put("isGray", AppDebugFlags.taobaoDebug);
        JSONObject jsonObject = JSON.parseObject(paramsMap.get("params"));
        // The params text must parse to an object holding a "param" key; its members become the
        // request fields.
        if (jsonObject == null || !jsonObject.containsKey("param")) {
            TrackingBuffer.appendEntry(
                    "actionErrorAddCart", "requestParams params is invalid");
            return;
        }
        JSONObject jsonObjectParam = jsonObject.getJSONObject("param");
        Set<String> keys = jsonObjectParam.keySet();
        // Current page data, when available, is added to param as a single string under "fromkv"
        // before the fields are copied.
        HashMap<String, Object> fromKV = CurrentPageInfoManager.getInstance().getPageData();
        if (fromKV != null) {
            jsonObjectParam.put("fromkv", fromKV.toString());
        }
        // Each member of param is copied as a top-level request field next to isGray.
        for (String key : keys) {
            mtopApi.put(key, jsonObjectParam.get(key));
        }
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                // Anything other than a successful API call with MtopResponseData counts as
                // failure; the response body is not inspected on success.
                if (result == null || !result.isApiSuccess() || result.getData() == null || !(result.getData() instanceof MtopResponseData)) {
                    BuyerOrderTracker.trackFailure(mtopApi, result);
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "加入采购车失败", false);
                    return;
                }
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "加入采购车成功", false);
            }
        });
    }

    //解析字符串转换为mtop的apiName、apiMethod、apiVersion和params
    public static HashMap<String, String> parserMTopRequest(String paramString) {
        // Splits a "&"-separated request description into a map with keys apiName, apiMethod,
        // apiVersion and params.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (HashMap<String, String>) surgeon.surgeon$dispatch("12", new Object[]{paramString});
        }
        String[] splitString = paramString.split("&");
        HashMap paramsMap = android.taobao.zenlarex.file.a_2.c("apiName", "", "apiMethod", "");
        paramsMap.put("apiVersion", "");
        paramsMap.put("params", "");
        // Fewer than four parts is logged and the map goes back with its starting values, which
        // addCarForParser then rejects as empty.
        if (splitString.length < 4) {
            TrackingBuffer.appendEntry("actionErrorAddCart", "parse MtopRequest Error,splitLength:" + splitString.length);
            return paramsMap;
        }
        // apiName is set only when the first part starts with "mtop:"; substring(5) removes
        // exactly that prefix.
        if (!TextUtils.isEmpty(splitString[0]) && splitString[0].startsWith("mtop:")) {
            paramsMap.put("apiName", splitString[0].substring(5));
        }
        if (!TextUtils.isEmpty(splitString[1])) {
            paramsMap.put("apiMethod", splitString[1]);
        }
        if (!TextUtils.isEmpty(splitString[2])) {
            paramsMap.put("apiVersion", splitString[2]);
        }
        // Only the fourth part is kept as params, so any text after a further "&" in the JSON is
        // not included.
        if (!TextUtils.isEmpty(splitString[3])) {
            paramsMap.put("params", splitString[3]);
        }
        return paramsMap;
    }

    // ACTION_FOR_CHANGE_ADDRESS
    public static void changeAddress(String orderId, String changeAddressUrl){
        // Opens the address change flow for an order, either from a URL the template provided or
        // after asking the server whether the address may still be changed.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{orderId, changeAddressUrl});
            return;
        }
        // A non-empty URL from the template is opened directly and no request is made.
        if(changeAddressUrl != null && !changeAddressUrl.isEmpty()){
            Navn.from().to(Uri.parse(changeAddressUrl));
            return;
        }
        final MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.trade.MtopOrderWriteService.applyModifyReceiveAddress";
        mtopApi.VERSION = "1.0";
        mtopApi.put("isGray", AppDebugFlags.taobaoDebug);
        mtopApi.put("orderId", orderId);
        // operation "read" asks for the order's current modify state; the response decides which
        // page opens.
        mtopApi.put("operation", "read");
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                MtopResponseData responseData = null;
                if (result != null && result.isApiSuccess() && result.getData() != null && (result.getData() instanceof MtopResponseData)) {
                    responseData = (MtopResponseData)result.getData();
                    // Both an empty data body and a body without "modified" are logged with the
                    // reason and shown the failure toast.
                    if(responseData.getData() == null){
                        BuyerOrderTracker.trackRequest(mtopApi, result, "getData is null");
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "修改地址失败", false);
                        return;
                    }
                    HashMap<String, Object> retData = (HashMap<String, Object>) responseData.getData();
                    if(!retData.containsKey("modified")){
                        BuyerOrderTracker.trackRequest(mtopApi, result, "key missed : modified");
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "修改地址失败", false);
                        return;
                    }
                    // The value is cast to String and parsed, so only "true" in any letter case
                    // counts as already modified; any other text means the address can still be
                    // changed.
                    boolean modified = Boolean.parseBoolean((String)retData.get("modified"));
                    if(modified){
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "收货地址只能修改一次", false);
                    } else {
                        // 含tempAddress时打开地址变更弹窗，否则打开收货地址选择页
                        boolean tempAddress = retData.containsKey("tempAddress");
                        if (tempAddress) {
                            Navn.from().to(Uri.parse("http://popups.m.shop.example/index.htm?_rom_page_id_=romPage_171335203957407416264667852479&contentUrl=https%3A%2F%2Fair.shop.example%2Fapp%2Fctf-m-page%2Faddress-manage%2Faddress-change-popup.html%3Fspm%3Da262ji.9232420.0.0%26_rom_page_id_%3DromPage_171335203957407416264667852479%26_is_popup_%3D1%26addressChanged%3Dtrue%26cornerRadius%3D10x10x0x0&version=2.0&contentType=h5&heightRatio=0.5&orientation=fromBottom&windowMaskColor=000000&windowMaskAlpha=0.5&showNow=true&spm=a262ji.9232420.0.0&orderId=" + orderId));
                        } else {
                            Navn.from().to(Uri.parse("http://popups.m.shop.example/index.htm?_rom_page_id_=romPage_17132674104028430096113695293&contentUrl=https%3A%2F%2Fair.shop.example%2Fapp%2Fctf-m-page%2Faddress-manage%2Fdelivery-to.html%3Fspm%3Da262ji.9232420.0.0%26_rom_page_id_%3DromPage_17132674104028430096113695293%26_is_popup_%3D1%26isNative%3D1%26isPopup%3D1%26isChangeAddress%3Dtrue%26cornerRadius%3D10x10x0x0&version=2.0&contentType=h5&heightRatio=0.75&height=700&orientation=fromBottom&windowMaskColor=000000&windowMaskAlpha=0.5&showNow=true&spm=a262ji.9232420.0.0&orderId=" + orderId));
                        }
                    }
                } else {
                    BuyerOrderTracker.trackFailure(mtopApi, result);
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "修改地址失败", false);
                }
            }
        });
    }

    // ACTION_FOR_EXTEND_TAKE_GOODS
    public static void extendTakeGoods(String orderId, final String url){
        // Asks the server which receipt-extension options an order has, then either opens url with
        // those options or shows the server's message.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{orderId, url});
            return;
        }
        final MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.trade.tradeflow.queryextendreceiveoption";
        mtopApi.VERSION = "1.0";
        mtopApi.put("isGray", AppDebugFlags.taobaoDebug);
        mtopApi.put("orderId", orderId);
        mtopApi.put("role", "buyer");
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                MtopResponseData responseData = null;
                // On a successful call, a "choice" array in the model leads to the options page, a
                // "depict" String is shown as a toast, and a model without either is logged and
                // shown the failure toast.
                if (result != null && result.isApiSuccess() && result.getData() != null && (result.getData() instanceof MtopResponseData)) {
                    responseData = (MtopResponseData) result.getData();
                    if (responseData.getData() == null) {
                        BuyerOrderTracker.trackRequest(mtopApi, result, "getData is null");
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "延迟收货失败", false);
                        return;
                    }
                    HashMap<String, Object> retData = (HashMap<String, Object>) responseData.getData();
                    if (retData.containsKey("model") && retData.get("model") instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) retData.get("model");
                        if (jsonObject != null && jsonObject.containsKey("choice") && (jsonObject.get("choice") instanceof JSONArray)) {
                            try {
                                // url must already have a query because "&choice=" is appended;
                                // for example, a choice of [1,2] is sent as "%5B1%2C2%5D" after
                                // JSON serialization and UTF-8 URL encoding.
                                Navn.from().to(Uri.parse(url + "&choice=" + URLEncoder.encode(JSON.toJSONString(jsonObject.get("choice")), "utf-8")));
                            } catch (UnsupportedEncodingException e) {
                                //EncodeError
                                Navn.from().to(Uri.parse(url));
                            }
                        } else if (jsonObject != null && jsonObject.containsKey("depict") && (jsonObject.get("depict") instanceof String)) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, jsonObject.getString("depict"), false);
                        } else {
                            BuyerOrderTracker.trackRequest(mtopApi, result, "choice and depict is null");
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "延迟收货失败", false);
                        }
                    } else {
                        // A body with no JSONObject model is only logged; the user sees no toast
                        // in this case.
                        BuyerOrderTracker.trackRequest(mtopApi, result, "model is null");
                        // 异常响应，不提示
                    }
                } else if (result != null && result.getData() != null && (result.getData() instanceof MtopResponseData)) {
                    responseData = (MtopResponseData) result.getData();
                    if (responseData.getData() == null) {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "延迟收货失败", false);
                        return;
                    }
                    HashMap<String, Object> retData = (HashMap<String, Object>) responseData.getData();
                    if (retData.containsKey("model") && retData.get("model") instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) retData.get("model");
                        if (jsonObject != null && jsonObject.containsKey("depict") && (jsonObject.get("depict") instanceof String)) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, jsonObject.getString("depict"), false);
                        } else {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "延迟收货失败", false);
                        }
                    } else {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "延迟收货失败", false);
                    }
                } else {
                    // No usable response at all, including a null result, ends with the generic
                    // failure toast.
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "延迟收货失败", false);
                }
            }
        });
    }

    // ACTION_FOR_BUY_AGAIN
    private void buyAgain(String url, String offerId, JSONObject sku, DXRuntimeContext runtimeContext) {
        // Opens url for buy-again; when several entries are bound, it first merges their sku
        // selections into the sku passed in.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, url, offerId, sku, runtimeContext});
            return;
        }
        // Missing offer or sku data skips the merge: the case is logged and url opens as it is.
        if(TextUtils.isEmpty(offerId) || sku == null){
            TrackingBuffer.appendEntry(
                    "actionErrorBuyAgain", "offerId:" + offerId + ",sku:" + sku);
            Navn.from().to(Uri.parse(url));
            return;
        }

        // nativeEntryOrderVO must be a non-empty JSONArray in the bound data; otherwise the case
        // is logged and nothing opens at all.
        JSONArray nativeEntryOrderVO = runtimeContext.getData().get("nativeEntryOrderVO") instanceof JSONArray ? runtimeContext.getData().getJSONArray("nativeEntryOrderVO") : null;
        if(nativeEntryOrderVO == null || nativeEntryOrderVO.isEmpty()){
            TrackingBuffer.appendEntry("actionErrorBuyAgain",
                    "nativeEntryOrderVO is error:" + nativeEntryOrderVO);
            return;
        }
        // 多个商品时合并其余商品的规格参数
        if(nativeEntryOrderVO.size() > 1){
            // Both selectedProps and selectedSku are required before merging; if either is absent
            // the method returns without navigating.
            JSONObject selectedProps = sku.getJSONObject("selectedProps");
            JSONObject selectedSku = sku.getJSONObject("selectedSku");
            if(selectedProps == null || selectedSku == null){
                // 异常，不跳转
                return;
            }
            try {
                // Starts at index 1 because sku already describes the first entry; each later
                // entry's skuInfo keys are written into sku's own objects, and a repeated key
                // keeps the value of the last entry.
                for (int i = 1; i < nativeEntryOrderVO.size(); i++) {
                    JSONObject skuObject = nativeEntryOrderVO.getJSONObject(i);
                    JSONObject skuInfo = skuObject != null ? skuObject.getJSONObject("skuInfo") : null;
                    JSONObject skuProps = null;
                    JSONObject skuSelectedSku = null;
                    if(skuInfo != null){
                        skuProps = skuInfo.getJSONObject("selectedProps");
                        skuSelectedSku = skuInfo.getJSONObject("selectedSku");
                    }
                    if(skuProps != null){
                        Set<String> keys = skuProps.keySet();
                        for(String key : keys){
                            selectedProps.put(key, skuProps.getString(key));
                        }
                    }
                    if(skuSelectedSku != null){
                        Set<String> keys = skuSelectedSku.keySet();
                        for(String key : keys){
                            selectedSku.put(key, skuSelectedSku.getString(key));
                        }
                    }
                }
            } catch (JSONException e) {
                TrackingBuffer.appendEntry("exceptedError",  "buyAgainError:" + e);
                e.printStackTrace();
            }
        }
        Navn.from().to(Uri.parse(url));
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        // Adds only the hook check; binding itself is left to the DinamicX base handler.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }
        super.prepareBindEventWithArgs(args, context);
    }

    /**
     * 设置某个订单为已选中
     */
    private void selectOrder(DXRuntimeContext runtimeContext, String index, String status) {
        // Needs subData as a JSONObject; it reads orderId from the bound nativeMainOrderVO and
        // puts the id, index and status into that same subData object before posting it in
        // UpdateShareInfoEvent.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, runtimeContext, index, status});
            return;
        }
        if(runtimeContext.getSubData() instanceof JSONObject){
            JSONObject nativeMainOrderVO = runtimeContext.getData().getJSONObject("nativeMainOrderVO");
            String id = nativeMainOrderVO.getString("orderId");
            JSONObject obj = runtimeContext.getSubData();

            obj.put("orderId", id);
            obj.put("index", index);
            obj.put("orderStatus", status);
            EventBus.getDefault().post(new UpdateShareInfoEvent(obj));
        } else {
            TrackingBuffer.appendEntry("actionErrorShareSelect", "selectOrder params error:" + runtimeContext.getSubData());
        }
    }

    /**
     * 设置分享订单的分享模型
     */
    private void setShareModel(Object[] args) {
        // Builds the share model from args and posts it, so the page holding the share panel can
        // keep it for later use.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, args});
            return;
        }
        ShareModel shareModel = getShareModel(args);
        SetShareModelEvent setShareModelEvent = new SetShareModelEvent();
        setShareModelEvent.setShareModel(shareModel);
        EventBus.getDefault().post(setShareModelEvent);
    }

    /**
     * Reads args positionally: 1 is businessId, 2 shareContent, 3 sharePicUrl and 4 companyName. A
     * slot that is missing or not a String stays empty, so args of length 3 leave the picture URL
     * and company name as "".
     */
    private ShareModel getShareModel(Object[] args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ShareModel) surgeon.surgeon$dispatch("6", new Object[]{this, args});
        }
        ShareModel shareModel = new ShareModel();
        int len = args.length;
        String businessId = "";
        String shareContent = "";
        String sharePicUrl = "";
        String companyName = "";
        for(int i=0; i<len; i++) {
            switch (i) {
                case 1:
                    businessId = args[1] instanceof String ? (String)args[1] : "";
                    break;
                case 2:
                    shareContent = args[2] instanceof String ? (String)args[2] : "";
                    break;
                case 3:
                    sharePicUrl =  args[3] instanceof String ? (String)args[3] : "";
                    break;
                case 4:
                    companyName =  args[4] instanceof String ? (String)args[4] : "";
                    break;
                default:
                    break;
            }
        }
        // For example, businessId "123" substitutes "123" for the template's "?" and then appends
        // "?rpg-cnt=share.orderList" as the link's query.
        String shareUrl = OFFER_URL_PREFIX_NEW.replace("?", businessId) + "?rpg-cnt=share.orderList";
        JSONObject pageContent = android.taobao.zenlarex.extra.uc.c_2.c("businessId", businessId);
        // The same values go both into the new share request params and into the ShareModel
        // fields, because setNewBridge(true) marks the model for the new share path.
        JSONObject shareParamsJo = JsonParams.of("bizType", "newdetail", "sceneType", "newdetail");
        shareParamsJo.put("offerId", businessId);
        shareParamsJo.put("companyName", companyName);
        shareParamsJo.put("shareTitle", SHARE_TITLE);
        shareParamsJo.put("shareContent", shareContent);
        shareParamsJo.put("sharePicUrl", sharePicUrl);
        shareParamsJo.put("originalUrl", shareUrl);
        shareParamsJo.put("pageContent", pageContent);
        shareModel.setNewShareReqParams(shareParamsJo);
        shareModel.setBusinessId(businessId);
        shareModel.setCompanyName(companyName);
        shareModel.setShareContent(shareContent);
        shareModel.setShareTitle(SHARE_TITLE);
        shareModel.setSharePicUrl(sharePicUrl);
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere("orderList");
        shareModel.setNewBridge(true);
        return shareModel;
    }

    private void shareOrder(Object[] args, Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, args, context});
            return;
        }
        // Builds the same model as setShareModel, but opens the share screen right away instead of
        // posting an event.
        ShareModel shareModel = getShareModel(args);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        // Setting the package keeps the share action from resolving to an activity in another app.
        intent.setPackage(context.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    private void updateErrorOrderFilterTabIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, index});
            return;
        }
        // Posts the tab index for the error-order filter; whichever subscriber is listening moves
        // its selected tab.
        EventBus.getDefault().post(new UpdateFilterTabIndexEvent(index));
    }

}
