/*
 * Sends one cashier network request for the trade context given at construction and reports the
 * outcome back to the request's callback. request asks the callback whether to go on, picks a wire
 * protocol from the config flags, packs the content into a ReqData, sends it through the PB
 * channel or the trans channel, and passes the response to onReqEnd or the error to
 * onReqException. Timing sections, spider sections and statistic events are recorded around each
 * step, some of them only for the first RPC. The shared MspTradeContext collects the
 * clientEndCode, the submit state, the has-RPC flag and the follow-up session data as the request
 * moves on.
 */
package com.alipay.android.msp.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.biz.substitute.CashierAppMonitorHelper;
import com.alipay.android.msp.biz.substitute.CashierCostTimeManager;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.section.MqpBehavior;
import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.framework.statisticsv2.ClientEndCode;
import com.alipay.android.msp.framework.statisticsv2.Vector;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.network.http.http.PhoneCashierHttpClient;
import com.alipay.android.msp.network.model.CustomCallback;
import com.alipay.android.msp.network.model.NetRequestData;
import com.alipay.android.msp.network.model.NetResponseData;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.pay.GlobalConstant;
import com.alipay.android.msp.pay.TradeLogicData;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.ApLinkTokenUtils;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.LogAgent;
import com.alipay.android.msp.utils.LogUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public final class MspRequestSender {
    /**
     * Trade this sender works for; its bizId is used to pack and send every request, and its
     * statistic info and submit state are updated on both success and failure.
     */
    @NonNull
    private final MspTradeContext mMspTradeContext;

    /**
     * Logs the context and keeps it; no request work starts until request is called.
     */
    public MspRequestSender(@NonNull MspTradeContext mspTradeContext) {
        LogUtil.record(2, "MspRequestSender", "MspRequestSender",
                String.format("constructed with %s", mspTradeContext));
        mMspTradeContext = mspTradeContext;
    }

    /**
     * Runs one request on the calling thread: the callback builds the config, the content is
     * packed, then sent, and only a non-null response reaches onReqEnd. Failures from config
     * building or packing reach the outer catch; failures while sending reach the inner catch,
     * which records a network clientEndCode before calling onReqException.
     */
    public final void request(@NonNull NetRequestData requestSource, boolean isFirstRPC) {
        MspRequestSender mspRequestSender = this;
        final NetRequestData mNetRequestData = requestSource;
        CustomCallback callback = mNetRequestData.getCallback();
        final RequestConfig config = mNetRequestData.getConfig();

        final StEvent event = config.getStatisticEvent();
        boolean isCashierPreheat = config.isCashierPreheat();
        try {
            final int bizId = mspRequestSender.mMspTradeContext.getBizId();

            // Cost-time sections are taken only for a first RPC that is not a cashier preheat, so
            // preheat traffic does not skew the first-payment timings.
            if (isFirstRPC && !isCashierPreheat) {
                CashierCostTimeManager.getInstance().startSectionOnce("time_payContainer_16_onBuildRequestConfig");
            }
            //请求前的预处理业务配置构造，返回是否继续结束本次请求
            CustomCallback.WhatNext whatNext = callback.onBuildRequestConfig(config);
            LogUtil.record(1, "MspRequestSender", "request",
                    String.format("bizId: %s onBuildRequestConfig of %s returned %s",
                            bizId, mNetRequestData, whatNext));
            if (isFirstRPC && !isCashierPreheat) {
                CashierCostTimeManager.getInstance().endSectionOnce("time_payContainer_16_onBuildRequestConfig");
            }
            // A TERMINATE answer ends the request quietly: nothing is packed or sent, and neither
            // onReqEnd nor onReqException is called.
            if (whatNext == CustomCallback.WhatNext.TERMINATE) {
                return;
            }

            // The flags are checked in order, so the first true one wins; a config with none of
            // the four pb flags set, such as a bytes or dynamic-host config, is sent as HTTP.
            Protocol protocol = Protocol.HTTP;
            if (config.isPbV1()) {
                protocol = Protocol.RPC_V1;
            } else if (config.isPbv2()) {
                protocol = Protocol.RPC_V2;
            } else if (config.isPbv3()) {
                protocol = Protocol.RPC_V3;
            } else if (config.isPbv3ForSdk()) {
                protocol = Protocol.RPC_SDK_V3;
            }

            if (isFirstRPC && !isCashierPreheat) {
                CashierCostTimeManager.getInstance().startSectionOnce("time_payContainer_18_buildReqData18");
            }

            final ReqData mReqData = buildReqData(mNetRequestData, config);
            if (isFirstRPC && !isCashierPreheat) {
                CashierCostTimeManager.getInstance().endSectionOnce("time_payContainer_18_buildReqData18");
                CashierCostTimeManager.getInstance().endSectionOnce("time_payContainer_0_context_to_rpc");//从context加载到准备发送rpc的总时间
                CashierCostTimeManager.getInstance().startSectionOnce("time_payContainer_20_buildReqDataToSend");
            }

            // Only RPC_V1, RPC_V2 and RPC_V3 record the RPC packaging code; RPC_SDK_V3 and HTTP
            // both record the HTTP packaging code.
            if (null == mReqData) {
                if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 || protocol == Protocol.RPC_V3) {
                    mspRequestSender.mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result,
                            "clientEndCode", ClientEndCode.APPERROR_RPCPACKEAGE + "");
                } else {
                    mspRequestSender.mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result,
                            "clientEndCode", ClientEndCode.APPERROR_HTTPPACKEAGE + "");
                }

                // Thrown outside the inner try, so it lands in the outer catch, which logs it,
                // resets the submit state and passes it to onReqException.
                throw new RuntimeException("ReqData is null!");
            }

            if (isFirstRPC) {
                // Spider monitoring is wrapped on its own so a wallet monitoring failure cannot
                // abort the request itself.
                try {
                    PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_BUILD");
                    PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_THREAD");
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
            LogUtil.record(2, "MspRequestSender", "request",
                    String.format("bizId: %s Scheduling %s %s", bizId, mReqData, mNetRequestData));

            try {
                if (isFirstRPC) {
                    PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_THREAD");
                    PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_COST");
                }
                // Request size taken from the packed data; it may be reported again further down
                // with the size the response says was sent.
                event.onStatistic("sendMsg", mReqData.getLength() + "");
                // Marks the trade as having made an RPC; any call after the first also stores
                // hasFollowingUpRpc=true in the meta session data.
                mspRequestSender.mMspTradeContext.setHasRPC(true);
                if (!isFirstRPC) {
                    JSONObject json = new JSONObject();
                    json.put("hasFollowingUpRpc", true);
                    mspRequestSender.mMspTradeContext.setMetaSessionData(json);
                }

                // Name reported to MqpBehavior: by default "/type/method", for example type
                // "cashier" and method "main" give "/cashier/main"; a String "action" value in
                // map-shaped request data replaces it.
                String api = "/" + config.getType() + "/" + config.getMethod();
                //解析reqData内的业务参数，若有定义，则替换
                Object object = mReqData.mData;
                if (null != object && object instanceof Map) {
                    Map map = (Map) object;
                    Object actionO = map.get("action");
                    if (actionO instanceof String) {
                        api = (String) actionO;
                    }
                }
                MqpBehavior.getInstance().onCashierRpcStart(mspRequestSender.mMspTradeContext, api);

                if (isFirstRPC && !isCashierPreheat) {
                    CashierCostTimeManager.getInstance().endSectionOnce("time_payContainer_20_buildReqDataToSend");
                }
                ResData res;
                // Debug builds can skip the network on the first RPC: the "mockFirstRpc" extend
                // param is parsed as JSON and wrapped as the response, with the request attached
                // just as a real send would do.
                if (GlobalConstant.DEBUG && isFirstRPC && mspRequestSender.mMspTradeContext.getExtendParamByKey("mockFirstRpc") != null) {
                    JSONObject jsonObject = JSON.parseObject(mspRequestSender.mMspTradeContext.getExtendParamByKey("mockFirstRpc"));
                    res = new ResData(jsonObject.getInnerMap());
                    res.mReqData = mReqData;
                } else {
                    res = sendReqData(mReqData, protocol, bizId, config);
                }
                // Reached only when sending returns without throwing; on an exception the RPC end
                // is not reported to MqpBehavior.
                MqpBehavior.getInstance().onCashierRpcEnd(mspRequestSender.mMspTradeContext, api);

                try {
                    if (isFirstRPC) {
                        PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_COST");
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }

                // Received size prefers the size the response reports and falls back to its
                // length, e.g. a reported size of 0 with a length of 512 gives "512"; a null
                // response gives "0".
                event.onStatistic("recvMsg", ((res == null || res.getResDataSize() == 0) ? (res == null ? 0 : res.getLength()) : res.getResDataSize()) + "");
                if (res != null && res.getReqDataSize() != 0) {
                    event.onStatistic("sendMsg", (res.getReqDataSize()) + "");
                }
                event.onStatistic("serverCost", (res == null ? 0L : res.getServerCost()) + "");
                // A null response never reaches the callback. If the trade is no longer paying,
                // has no window client or presenter, or has exited, it is only logged; otherwise
                // an unpacking clientEndCode is recorded and an important exception is logged
                // before returning.
                if (null == res) {
                    if (!mspRequestSender.mMspTradeContext.isPaying() || null == mspRequestSender.mMspTradeContext.getMspWindowClient() ||
                            null == mspRequestSender.mMspTradeContext.getMspWindowClient().getCurrentPresenter() ||
                            mspRequestSender.mMspTradeContext.isExit()) {
                        LogUtil.record(4, "MspRequestSender", "request",
                                "mMspTradeContext.isPaying=" + mspRequestSender.mMspTradeContext.isPaying() + ", mMspTradeContext=" + mspRequestSender.mMspTradeContext);
                        return;
                    }

                    if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 || protocol == Protocol.RPC_V3) {
                        mspRequestSender.mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result,
                                "clientEndCode", ClientEndCode.APPERROR_RPCUNPACKEAGE + "");
                    } else {
                        mspRequestSender.mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result,
                                "clientEndCode", ClientEndCode.APPERROR_HTTPUNPACKEAGE + "");
                    }

                    RuntimeException exception = new RuntimeException("ResData should not be null!");
                    ExceptionUtils.logImportException("MspRequestSender", "resDataNull", exception);
                    return;
                }
                callback.onReqEnd(new NetResponseData(mNetRequestData, res));
                whatNext = CustomCallback.WhatNext.CONTINUE;
            } catch (Throwable e) {
                CustomCallback callbackFinal = callback;
                if (e instanceof NetErrorException) {
                    if (isFirstRPC) {
                        PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_COST");
                    }
                } else {
                    ExceptionUtils.logException("MspRequestSender", "request.catch1",
                            "catch 1 exception occurred while requesting: " + mNetRequestData, e);
                }
                //收银台已经完成，不用上抛出错弹窗了
                if (e instanceof NetErrorException && TextUtils.equals("rpc_13",e.toString())){
                    if (mspRequestSender.mMspTradeContext != null && mspRequestSender.mMspTradeContext.isExit()){
                        return;
                    }
                }
                if (protocol == Protocol.RPC_V1 || protocol == Protocol.RPC_V2 || protocol == Protocol.RPC_V3) {
                    mspRequestSender.mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result,
                            "clientEndCode", ClientEndCode.NETERROR_RPC + "");
                } else {
                    mspRequestSender.mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result,
                            "clientEndCode", ClientEndCode.NETERROR_HTTP + "");
                }

                // NetworkShutdown comes from sendRpcV2 when the first RPC finds the network off;
                // its callback runs 2000 ms later through TaskHelper, after recording the
                // alert-shown event, with empty convertTime and parseTime marks around it.
                if (e instanceof NetErrorException && TextUtils.equals("NetworkShutdown", e.getLocalizedMessage())) {
                    // 网络不可用时延迟回调异常
                    TaskHelper.execute(new Runnable() {
                        @Override
                        public void run() {
                            mspRequestSender.mMspTradeContext.getStatisticInfo()
                                    .addEvent(new StEvent("-", "native", "net_not_available_alert_show"));
                            event.onStatistic("convertTime", "");
                            callbackFinal.onReqException(e);
                            event.onStatistic("parseTime", "");
                        }
                    }, 2000);
                } else {
                    callbackFinal.onReqException(e);
                }
            }
        } catch (Throwable t) {
            ExceptionUtils.logException("MspRequestSender", "request.catch2",
                    "catch 2 exception occurred while requesting: " + mNetRequestData, t);
            mspRequestSender.mMspTradeContext.setSubmitState(false);
            /*线程池任务被拒绝的处理*/
            if (t instanceof RejectedExecutionException) {
                return;
            }
            callback.onReqException(t);
        }
    }

    /**
     * 组织发送数据
     *
     * @return ReqData
     */
    private ReqData buildReqData(NetRequestData mNetRequestData, RequestConfig config) {
        // Packs the request content under this sender's trade context.
        String content = mNetRequestData.getContent();
        return buildReqData(content, this.mMspTradeContext, config);
    }

    /**
     * Packing order: pbv2 and pbv3 share the pbv2 packer, then pbv3-for-SDK, pbv1, bytes and
     * dynamic host. A config matching none of these gets null, which request turns into a
     * packaging error.
     */
    private static ReqData buildReqData(String content, MspContext mspContext, RequestConfig config) {
        LogUtil.record(2, "MspRequestSender", "buildReqData", "start");
        int bizId = mspContext.getBizId();
        if (config.isPbv2() || config.isPbv3()) {
            return PackUtils.packagePbv2Data(content, bizId, config);
        } else if (config.isPbv3ForSdk()) {
            return PackUtils.packagePbv3DataForSdk(content, bizId, config);
        } else if (config.isPbV1()) {
            return PackUtils.packagePbv1Data(content, bizId, config);
        } else if (config.isBytes()) {
            return PackUtils.packageBytesData(content, bizId, config);
        } else if (config.isDynamicHost()) {
            return PackUtils.packageDynamicHostData(content, bizId, config);
        }
        LogUtil.record(8, "MspRequestSender", "buildReqData",
                "cannot convert to ReqData due to unknown channel.");
        return null;
    }

    /**
     * Identifies the sender by its trade's bizId, which request uses in its log lines.
     */
    @Override
    public final String toString() {
        return String.format("<MspRequestSender of trade %s>", mMspTradeContext.getBizId());
    }

    /**
     * 发送数据
     *
     * @param reqData    请求数据
     * @param protocol   协议
     * @param bizId      业务标识
     * @return 响应
     */
    @Nullable
    private ResData sendReqData(ReqData reqData, Protocol protocol, int bizId, RequestConfig config) throws Exception {
        //首次请求MQP接口，指标打点
        try {
            // The start mark is guarded against exceptions, but the end mark below is not, so a
            // failure there propagates to request's inner catch.
            if (null != config && config.isFirstRequest()) {
                PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doSendReqData");
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }

        StEvent event = null;
        // The config's statistic event is fetched once and passed to the senders, which blank its
        // netCost on failure; it stays null when there is no config.
        if (null != config) {
            event = config.getStatisticEvent();
            if (null != event) {
                event.onStatistic("actionType", config.getMiniDispatchType());
            }
        }

        //首次请求MQP接口，指标打点
        if (null != config && config.isFirstRequest()) {
            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doSendReqData");
        }

        ResData res = null;
        // V2, V3 and SDK V3 all go through sendRpcV2. HTTP looks up the trade by bizId and sends
        // with the request config stored in its trade logic data rather than the config passed in,
        // and gives null when that trade or data is missing.
        switch (protocol) {
            case RPC_V1:
                res = sendRpcV1(reqData, bizId, event);
                break;
            case RPC_V2:
            case RPC_V3:
            case RPC_SDK_V3:
                res = sendRpcV2(reqData, bizId, null != config && config.isFirstRequest(), event, config);
                break;
            case HTTP:
                MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
                if (mspTradeContext != null && mspTradeContext.getTradeLogicData() != null) {
                    RequestConfig octoConfig = mspTradeContext.getTradeLogicData().getRequestConfig();
                    res = PluginManager.getTransChannel().requestData(reqData, octoConfig);
                }

                break;
            default:
                throw new RuntimeException("Unknown protocol: " + protocol);
        }

        // The request is attached to the response so request can read the sent size reported back
        // with it.
        if (res != null) {
            res.mReqData = reqData;
        }

        return res;
    }

    @Nullable
    private ResData<Map<String, String>> sendRpcV2(ReqData<Map<String, String>> reqData, int bizId, boolean isFirstRPC, StEvent event, RequestConfig requestConfig) throws Exception {
        LogUtil.record(2, "MspRequestSender", "doMsgSourceFetchRpcV2", "isFirst=" + isFirstRPC);
        if (isFirstRPC) {
            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doMsgSourceFetchRpcV2");
        }

        ResData<Map<String, String>> res = null;

        long now_ms = SystemClock.elapsedRealtime();
        MspTradeContext context = null;
        TradeLogicData tradeLogicData = null;
        boolean isCashierMain = false;
        try {
            context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (context != null) {
                tradeLogicData = context.getTradeLogicData();
            }

            if (tradeLogicData != null) {
                isCashierMain = TextUtils.equals("cashier", requestConfig.getType()) &&
                        TextUtils.equals("main", requestConfig.getMethod());

                if (isFirstRPC) {
                    PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doMsgSourceFetchRpcV2");
                }

                try {
                    // Request-start monitoring is guarded so an encoding or monitoring failure
                    // cannot stop the send. For cashier/main, code 1440 is ended and 1606 started;
                    // for cashier/pay, 1607 is started.
                    ApLinkTokenUtils.spmExpBeforeRequest(context.getContext(), context.getApLinkToken(), URLEncoder.encode(context.getOrderInfo(), "utf8"), "/" + requestConfig.getType() + "/" + requestConfig.getMethod());

                    // 1606/1607打点
                    if (TextUtils.equals("cashier", requestConfig.getType()) &&
                            TextUtils.equals("main", requestConfig.getMethod())) {
                        CashierAppMonitorHelper.endCommonWithApLinkToken(
                                "1440", context.getApLinkToken());
                        CashierAppMonitorHelper.startCommonWithApLinkToken(
                                "1606", context.getApLinkToken());
                    } else if (TextUtils.equals("cashier", requestConfig.getType()) &&
                            TextUtils.equals("pay", requestConfig.getMethod())) {
                        CashierAppMonitorHelper.startCommonWithApLinkToken(
                                "1607", context.getApLinkToken());
                    }
                } catch (Throwable throwable) {
                    LogUtil.printExceptionStackTrace(throwable);
                }

                Context applicationContext = context.getContext();
                // A first RPC with the network reported shut down fails at once as a client-side
                // NetErrorException; request recognises the "NetworkShutdown" message and delays
                // the error callback.
                if (isFirstRPC && PhoneCashierMspEngine.getMspWallet().isNetworkShutdown() && null != applicationContext) {
                    mMspTradeContext.getStatisticInfo().addError("ne", "first_rpc_shutdown", requestConfig.getDispatchType());
                    NetErrorException exception = new NetErrorException("NetworkShutdown");
                    exception.setIsClientError(true);
                    throw exception;
                } else if (requestConfig.isPbv3() || requestConfig.isPbv3ForSdk()) {
                    res = PluginManager.getPbChannel().requestByPbv3(reqData, requestConfig);
                } else {
                    res = PluginManager.getPbChannel().requestByPbv2(reqData, requestConfig);
                }
            }
        } catch (Throwable throwable) {
            if (isFirstRPC) {
                PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doMsgSourceFetchRpcV2");
            }
            if (null != event) {
                event.onStatistic("netCost", "");
            }

            // Decides whether to swallow the failure. If the action JSON has "syncMutex", it is
            // swallowed only when that flag is true and the context's net handler is showing a
            // sync pay result; without the key, only when the trade has exited. A parse failure
            // leaves it false, so the error is rethrown.
            boolean isOnWait = false;
            if (tradeLogicData != null) {
                try {
                    RequestConfig reqConfig = requestConfig;
                    String actionJson = reqConfig.getActionJson();
                    JSONObject obj = JSON.parseObject(actionJson);
                    if (obj.containsKey("syncMutex")) {
                        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(reqConfig.getBizId());
                        isOnWait = obj.getBooleanValue("syncMutex") && mspContext != null && mspContext.getMspNetHandler().isShowSyncPayResult();
                    } else {
                        isOnWait = null != mMspTradeContext && mMspTradeContext.isExit();
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }

            if (isOnWait) {
                return null;
            }
            // The submit state is reset on the trade looked up by bizId before rethrowing, so the
            // page can be submitted again.
            MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (tradeContext != null) {
                tradeContext.setSubmitState(false);
            }
            throw throwable;
        }

        LogAgent.onRpcFinish();
        // Slow main-cashier calls ask the HTTP client to shut down when payment ends; for example
        // 850 ms sets the flag, while 600 ms, or any other method, does not.
        long costTime = SystemClock.elapsedRealtime() - now_ms;
        if (costTime > 700) {
            if (isCashierMain) {
                LogUtil.record(4, "MspRequestSender", "doMsgSourceFetchRpcV2", "PBV2.setNeedShotdown:true");
                PhoneCashierHttpClient.setIsNeedShutdownAtPayEnd(true);
            }
        }

        return res;
    }

    /**
     * 发送rpc1.0消息
     */
    @Nullable
    private static ResData<Map<String, String>> sendRpcV1(ReqData<Map<String, String>> reqData, int bizId, StEvent event) throws Exception {
        ResData<Map<String, String>> res = null;
        try {
            MspTradeContext context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (context != null && context.getTradeLogicData() != null) {
                RequestConfig octoConfig = context.getTradeLogicData().getRequestConfig();
                res = PluginManager.getPbChannel().requestByPbv1(reqData, octoConfig);
            }
        } catch (Throwable e) {
            if (null != event) {
                event.onStatistic("netCost", "");
            }
            throw e;
        }

        return res;
    }
}
