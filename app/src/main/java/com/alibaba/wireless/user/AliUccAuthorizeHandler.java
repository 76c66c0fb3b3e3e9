/*
 * Serves web page calls for member features. execute picks a branch by action name, answers
 * getLoginInfo at once, and starts asynchronous work for the other actions, whose result reaches
 * the page later through the WVCallBackContext. Each of the four Single methods wraps one
 * NetService request, paired with a listener class that turns the reply into a JSONObject. execute
 * zips two of these so the page receives one map keyed by both results. The authorize action
 * starts its two requests only after the authorization callback succeeds, and bindAlipay waits for
 * a broadcast instead of a network reply.
 */
package com.alibaba.wireless.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.open.authorize.AuthorizeCallback;
import com.ali.user.open.authorize.AuthorizeService;
import com.ali.user.open.core.AliMemberSDK;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.login.LoginPriorityController;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.request.MtopImportTaoBaoAddressRequest;
import com.alibaba.wireless.request.MtopImportTaoBaoAddressRequestResponse;
import com.alibaba.wireless.request.MtopQueryTaoBaoAddressRequest;
import com.alibaba.wireless.request.MtopQueryTaoBaoAddressRequestResponse;
import com.alibaba.wireless.request.MtopQueryTaoBaoBindAlipayRequest;
import com.alibaba.wireless.request.MtopQueryTaoBaoBindAlipayRequestResponse;
import com.alibaba.wireless.request.MtopTaoBaoAutoBindAlipayRequestResponse;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.tao.log.TLog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import wvutil.WVCallbackUtil;
import service.ServiceLocator;

@Keep
public class AliUccAuthorizeHandler extends BaseAliWvApiPlugin {
    /**
     * When InstrumentAPI.support reports a handler for a method's key, that method passes its
     * arguments to surgeon$dispatch and returns that value, skipping the body below; the anonymous
     * classes keep their own flag with the same pattern.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Single.create runs the lambda on each subscription, so every subscriber issues the request
     * again. The listener always completes with onSuccess, so a missing or mistyped reply yields
     * an empty JSONObject rather than an error.
     */
    public Single<JSONObject> bindTBAlipaySingle(NetService netService, NetRequest netRequest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Single) iSurgeon.surgeon$dispatch("5", new Object[]{this, netService, netRequest});
        }
        return Single.create(emitter -> netService.asynConnect(netRequest, new BindTBAlipayListener(emitter)));
    }

    /**
     * Same pattern as bindTBAlipaySingle, with CanImportTBAddressListener reading the
     * query-address reply.
     */
    public Single<JSONObject> canImportTBAddressSingle(NetService netService, NetRequest netRequest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Single) iSurgeon.surgeon$dispatch("2", new Object[]{this, netService, netRequest});
        }
        return Single.create(emitter -> netService.asynConnect(netRequest, new CanImportTBAddressListener(emitter)));
    }

    @Override
    @SuppressLint(value = {"CheckResult"})
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        }
        if ("getLoginInfo".equals(action)) {
            try {
                // A null getLoginInfo() gives an empty map; otherwise the member login info map is
                // used.
                Map<String, String> loginInfo = UserPrefs.getInstance().getLoginInfo() == null ? new HashMap<>() : UserPrefs.getInstance().getMemberLoginInfo();
                String firstLoginType = LoginPriorityController.getInstance().getFirstLoginType();
                // Copied into a new map so that adding aimAb below leaves the map returned by
                // UserPrefs unchanged.
                HashMap hashMap = new HashMap(loginInfo);
                // aimAb is TRUE only when the first login type is exactly "phoneNumber"; a null,
                // empty or any other type gives FALSE.
                if (!TextUtils.isEmpty(firstLoginType) && "phoneNumber".equals(firstLoginType)) {
                    hashMap.put("aimAb", Boolean.TRUE);
                } else {
                    hashMap.put("aimAb", Boolean.FALSE);
                }
                TLog.logi("AliUccAuthorizeHandler", "getLoginInfo", "data:" + hashMap);
                // Example: login info {"a":"1"} with first type "phoneNumber" reaches the page as
                // {"a":"1","aimAb":true}.
                WVCallbackUtil.success(callback, hashMap);
                return true;
            } catch (Exception e) {
                callback.error(e.getMessage());
                TLog.logi("AliUccAuthorizeHandler", "getLoginInfo", "error:" + e.getMessage());
                return false;
            }
        } else if ("queryTaoBaoBindInfo".equals(action)) {
            MtopQueryTaoBaoAddressRequest mtopQueryTaoBaoAddressRequest = new MtopQueryTaoBaoAddressRequest();
            MtopQueryTaoBaoBindAlipayRequest mtopQueryTaoBaoBindAlipayRequest = new MtopQueryTaoBaoBindAlipayRequest();
            NetService netService = ServiceLocator.get(NetService.class);
            NetRequest netRequest = new NetRequest(mtopQueryTaoBaoAddressRequest, MtopQueryTaoBaoAddressRequestResponse.class);
            NetRequest netRequest2 = new NetRequest(mtopQueryTaoBaoBindAlipayRequest, MtopQueryTaoBaoBindAlipayRequestResponse.class);
            // zip calls the combiner once both Singles have emitted, so the page gets one map such
            // as {"canImportTBAddress":{...},"findMemberByUserId":{...}}; an error from either
            // source goes to the error consumer instead.
            Single.zip(canImportTBAddressSingle(netService, netRequest), findMemberByUserIdSingle(netService, netRequest2), (canImportTBAddress, findMemberByUserId) -> {
                HashMap hashMap = new HashMap();
                hashMap.put("canImportTBAddress", canImportTBAddress);
                hashMap.put("findMemberByUserId", findMemberByUserId);
                return hashMap;
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(result -> WVCallbackUtil.success(callback, result), throwable -> callback.error(throwable.getMessage()));
            return true;
        } else if ("authorize".equals(action)) {
            // The scene string and an empty parameter map go to the SDK as is; the outcome is
            // known only through the callback object below.
            AliMemberSDK.getService(AuthorizeService.class).authorizeWithScene("f0000t0003s000103", new HashMap(), new AuthorizeCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onFail(int errorCode, String errorMsg) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(errorCode), errorMsg});
                        return;
                    }
                    TLog.logi("AliUccAuthorizeHandler", "authorize", "onFail");
                    // A failed authorization is sent through the success channel with
                    // authorizeResult FALSE plus the SDK code and message, so the page reads the
                    // outcome from the data rather than from an error.
                    HashMap hashMap = new HashMap();
                    hashMap.put("authorizeResult", Boolean.FALSE);
                    hashMap.put("errorCode", Integer.valueOf(errorCode));
                    hashMap.put("errorMsg", errorMsg);
                    WVCallbackUtil.success(callback, hashMap);
                    TLog.logi("AliUccAuthorizeHandler", "authorize:fail;data:" + hashMap.toString());
                }

                @Override
                public final void onSuccess(Map map) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, map});
                        return;
                    }
                    // The bind request is a bare MtopApi with its name and version set directly,
                    // while the address import uses its own request class; both go through the
                    // same NetService.
                    MtopApi mtopApi = new MtopApi();
                    mtopApi.API_NAME = "mtop.cbu.member.alipaytb.bind";
                    mtopApi.VERSION = "1.0";
                    NetService netService2 = ServiceLocator.get(NetService.class);
                    NetRequest netRequest = new NetRequest(mtopApi, MtopTaoBaoAutoBindAlipayRequestResponse.class);
                    MtopImportTaoBaoAddressRequest mtopImportTaoBaoAddressRequest = new MtopImportTaoBaoAddressRequest();
                    NetRequest netRequest2 = new NetRequest(mtopImportTaoBaoAddressRequest, MtopImportTaoBaoAddressRequestResponse.class);
                    AliUccAuthorizeHandler aliUccAuthorizeHandler = AliUccAuthorizeHandler.this;
                    // As in queryTaoBaoBindInfo, both requests run together and the page receives
                    // {"bindTBAlipay":{...},"importTBAddress":{...}}; this map has no
                    // authorizeResult key.
                    Single.zip(aliUccAuthorizeHandler.bindTBAlipaySingle(netService2, netRequest), aliUccAuthorizeHandler.importTBAddressSingle(netService2, netRequest2), (bindTBAlipay, importTBAddress) -> {
                        HashMap hashMap = new HashMap();
                        hashMap.put("bindTBAlipay", bindTBAlipay);
                        hashMap.put("importTBAddress", importTBAddress);
                        return hashMap;
                    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(result -> WVCallbackUtil.success(callback, result), throwable -> callback.error(throwable.getMessage()));
                }
            });
            return true;
        } else if ("bindAlipay".equals(action)) {
            try {
                // A params string that fastjson cannot parse throws here; the catch below reports
                // it and returns false.
                Map map = JSON.parseObject(params, Map.class);
                // The parsed map is passed on only when the current data provider is a
                // MemberDataProvider; otherwise it is dropped and navigation still goes ahead.
                if (DataProviderFactory.getDataProvider() instanceof MemberDataProvider) {
                    ((MemberDataProvider) DataProviderFactory.getDataProvider()).setExternalData(map);
                }
                // Navigation starts before the receiver below is registered, and the outcome is
                // learned only from a later broadcast.
                Login.navByScene(this.mContext, "newAlipayBind");
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onReceive(
                            Context context,
                            Intent intent) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                            return;
                        }
                        // The filter admits only "bindAlipay" and the name of
                        // LoginAction.WEB_ACTIVITY_CANCEL, so any action other than "bindAlipay"
                        // is the cancel case and reports bindAlipay FALSE.
                        String intentAction = intent.getAction();
                        HashMap hashMap = new HashMap();
                        if ("bindAlipay".equals(intentAction)) {
                            hashMap.put("bindAlipay", Boolean.TRUE);
                            WVCallbackUtil.success(callback, hashMap);
                        } else {
                            hashMap.put("bindAlipay", Boolean.FALSE);
                            WVCallbackUtil.success(callback, hashMap);
                        }
                        try {
                            // The receiver removes itself after the first broadcast it gets, so
                            // the page is answered once. If unregistering throws, callback.error
                            // follows the success already sent above.
                            context.unregisterReceiver(this);
                        } catch (Exception unused) {
                            callback.error();
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(LoginAction.WEB_ACTIVITY_CANCEL.name());
                intentFilter.addAction("bindAlipay");
                ReceiverAdapter.registerReceiver(getContext(), receiver, intentFilter);
                return true;
            } catch (Exception e2) {
                callback.error(e2.getMessage());
                return false;
            }
        } else {
            // Any other action is left unhandled.
            return false;
        }
    }

    /**
     * Same pattern, with QueryTBBindAlipayListener reading the query-bind-Alipay reply; execute
     * files its result under findMemberByUserId.
     */
    public Single<JSONObject> findMemberByUserIdSingle(NetService netService, NetRequest netRequest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Single) iSurgeon.surgeon$dispatch("3", new Object[]{this, netService, netRequest});
        }
        return Single.create(emitter -> netService.asynConnect(netRequest, new QueryTBBindAlipayListener(emitter)));
    }

    /**
     * Same pattern, with ImportTBAddressListener reading the import-address reply; in this file it
     * is called only after a successful authorization.
     */
    public Single<JSONObject> importTBAddressSingle(NetService netService, NetRequest netRequest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Single) iSurgeon.surgeon$dispatch("4", new Object[]{this, netService, netRequest});
        }
        return Single.create(emitter -> netService.asynConnect(netRequest, new ImportTBAddressListener(emitter)));
    }
}
