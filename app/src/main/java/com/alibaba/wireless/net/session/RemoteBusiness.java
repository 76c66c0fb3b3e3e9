/*
 * Wraps an mtop request with a login and session check, so calls needing an ecode wait for login
 * instead of going out without a session. startRequest marks the object active, registers a
 * SessionAwareFinishListener with MtopBuilder in place of the caller's listener, and calls
 * doQuery, which either parks the object in RequestPool and starts login or sends it through
 * super.asyncRequest. Replies come back through the wrapper, which starts login once on a
 * session-invalid reply and otherwise calls doFinish; doFinish releases a waiting syncRequest and
 * then calls the caller's listener unless the request was cancelled. isCanceled, retryTime, apiID
 * and the sync latch are per-object state, so one object carries one request at a time.
 */
package com.alibaba.wireless.net.session;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.support.NetServiceSupportByMtopSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import text.StringBuilderUtil;

public class RemoteBusiness extends MtopBuilder {

    private static final String TAG = "mtop.rb-RemoteBusiness";
    //sequence序列
    private static AtomicInteger seqGen = new AtomicInteger(0);

    /**
     * Handle of the call last sent by doQuery; it stays null, or keeps the previous handle, while
     * a request is parked for login.
     */
    private ApiID apiID;

    /**
     * The caller's listener, kept here rather than in MtopBuilder; doFinish casts it to
     * MtopCallback.MtopFinishListener, so any other listener type fails there with
     * ClassCastException.
     */
    public MtopListener listener;

    /**
     * 是否取消，避免多次请求
     */
    private boolean isCanceled = false;
    /**
     * 重试次数 为了避免session失效或者其他奇怪现象导致的反复闪现登录框
     * 对于一个RemoteBusiness对象，超过3次的重试不予处理，直接返回session失效
     */
    protected int retryTime = 0;

    protected int requestType = 0;

    private boolean showLoginUI = true;

    /**
     * Result returned by syncRequest; doFinish fills it only when syncRequestLatch exists.
     */
    private MtopResponse mtopResponse = null;

    /**
     * Created by syncRequest; doFinish counts it down to wake the waiting thread.
     */
    private CountDownLatch syncRequestLatch = null;

    private final String seqNo;

    /**
     * Both constructors are private, so the build factories are the only way to create an object.
     */
    private RemoteBusiness(IMTOPDataObject request, String key) {
        super(request, key);
        seqNo = genSeqNo();
    }

    private RemoteBusiness(MtopRequest request, String key) {
        super(request, key);
        seqNo = genSeqNo();
    }

    /**
     * 传入MtopRequest
     */
    @Deprecated
    public static RemoteBusiness build(Context context, MtopRequest request, String key) {
        // The deprecated forms also pass the context and key to init before building.
        init(context, key);
        return new RemoteBusiness(request, key);
    }

    /**
     * 传入IMTOPDataObject
     */
    @Deprecated
    public static RemoteBusiness build(Context context, IMTOPDataObject request, String key) {
        init(context, key);
        return new RemoteBusiness(request, key);
    }

    /**
     * 传入MtopRequest
     */
    public static RemoteBusiness build(MtopRequest request, String key) {
        return new RemoteBusiness(request, key);
    }

    /**
     * 传入MtopRequest
     */
    public static RemoteBusiness build(MtopRequest request) {
        // Without a key, null is passed on to MtopBuilder.
        return new RemoteBusiness(request, null);
    }

    /**
     * 传入IMTOPDataObject
     */
    public static RemoteBusiness build(IMTOPDataObject request, String key) {
        return new RemoteBusiness(request, key);
    }

    /**
     * 传入IMTOPDataObject
     */
    public static RemoteBusiness build(IMTOPDataObject request) {
        return new RemoteBusiness(request, null);
    }

    /**
     * Chainable; the flag is passed to RemoteLoginHelper.login2 whenever a request must wait for
     * login.
     */
    public RemoteBusiness showLoginUI(boolean showLoginUI) {
        this.showLoginUI = showLoginUI;
        return this;
    }



    /**
     * 发出request请求，返回ApiID，
     * 发出请求以后会检查用户是否登录，
     * 如果没有登录，则触发登录，不会发出请求
     */
    @Override
    public ApiID asyncRequest() {
        // Returns apiID as it stands after startRequest: the new handle when the call went out,
        // otherwise the earlier value (null for a fresh object), because the request was parked
        // for login or was null.
        startRequest();
        return apiID;
    }

    /**
     * 重新请求，
     * 超过3次的重试直接返回session失效
     */
    public void retryRequest() {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNo, "retryRequest.");
        }

        // Three retries are allowed: retryTime goes 0, 1, 2, 3 on successive calls, and the fourth
        // call, seeing 3, resets the counter and ends with a synthesized session-expired reply
        // instead of sending.
        if(retryTime > 2) {
            retryTime = 0;
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNo, "retryRequest over 3 times.");
            }

            this.onSessionInvalidFinish();
            return ;
        }

        // The old call is cancelled and removed from RequestPool first, and startRequest then
        // clears isCanceled so the new reply is delivered. The counter rises only after sending;
        // once it is non-zero, SessionAwareFinishListener no longer starts login and a
        // session-invalid reply reaches doFinish.
        this.cancelRequest();
        this.asyncRequest();
        ++retryTime;
    }

    public void startRequest() {
        startRequest(0);
    }

    /**
     * 发出request请求
     */
    public void startRequest(int requestType) {

        // A null request is only logged: nothing is sent, no callback runs, and a waiting
        // syncRequest is not released.
        if (request == null) {
            TBSdkLog.e(TAG, seqNo, "request is null!!!");
            return;
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNo, "start request api=[" + request.getApiName() + "]");
        }
        // Clearing the flag here lets an object cancelled earlier, as in retryRequest, deliver
        // callbacks again.
        this.isCanceled = false;
        this.requestType = requestType;

        //重新设置mtopListener
        resetMtopListener();

        //判断是否登录，决定是不是显示登录界面
        doQuery();
    }

    @Override
    public MtopBuilder addListener(MtopListener listener) {
        // The listener is only stored here; startRequest wraps it for MtopBuilder, so it must be
        // set before starting, or startRequest registers no wrapper.
        this.listener = listener;
        return this;
    }

    /**
     * 同步调用方法，
     * 最多等待120s就会返回
     */
    @Override
    public MtopResponse syncRequest() {
        TBSdkLog.i(TAG, seqNo, "syncRequest");
        // A new latch for each call; doFinish stores the response and counts the latch down, even
        // when the request was cancelled.
        syncRequestLatch = new CountDownLatch(1);

        if(listener == null){
            // A no-op listener so that resetMtopListener still installs the session wrapper and
            // the reply reaches doFinish, which is what releases the latch.
            listener = new SyncFinishListener();
        }

        startRequest();

        try {
            // Waits at most 120000 ms (120 s), including any time spent parked for login; on
            // timeout the call is cancelled, so a late reply triggers no listener callback.
            if (!syncRequestLatch.await(120000L, TimeUnit.MILLISECONDS)) {
                //请求超时
                TBSdkLog.w(TAG, seqNo, "syncRequest timeout");
                cancelRequest();

            }
        } catch (InterruptedException e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNo, "Sync Request InterruptedException.");
            }
            cancelRequest();
            // Restores the interrupt flag that await cleared, so the caller can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }

        // 同步调用返回错误与超时异常区分处理
        if (mtopResponse == null) {
            // Reached when no reply arrived in time or after an interrupt; an error reply is
            // returned as it came, so callers can tell the two cases apart.
            mtopResponse = new MtopResponse(request.getApiName(), request.getVersion(), "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT", "MTOP异步调用超时");
        }

        return mtopResponse;
    }

    /**
     * 重置MtopListener，每次request都会reset，不支持同一个RemoteBusiness对象同时发出多个请求
     * 对mtopListener添加session检查
     */
    private void resetMtopListener() {
        // Skipped without a caller listener; otherwise a new SessionAwareFinishListener goes to
        // MtopBuilder so every reply passes the session check before the caller sees it.
        if (this.isCanceled || listener == null) {
            return;
        }
        super.addListener(new SessionAwareFinishListener());
    }

    /**
     * 用户取消请求的时候调用
     */
    private void cancelRequest() {
        this.isCanceled = true;
        if (this.apiID != null) {
            // Failures while cancelling are logged and ignored, so the object is still removed
            // from RequestPool.
            try {
                this.apiID.cancelApiCall();
            } catch (Throwable e) {
                TBSdkLog.w(TAG, seqNo, "Cancel request task failed.");
            }
        }
        RequestPool.removeFromRequestPool(this);

    }

    /**
     * 开始查询，会检查是否是需要ecode，如果是的话，则会检查是否是已登录
     * 如果没有登录，则会触发登录界面
     * 否则继续发出请求
     */
    private void doQuery() {
        //判断是否登录，决定是不是显示登录界面
        boolean isNeedEcode = this.request.isNeedEcode();
        // Path 1: the call needs an ecode and the user is not logged in, so the object is parked
        // in RequestPool and login starts; nothing is sent now.
        if (isNeedEcode && !RemoteLoginHelper.isLoggedIn()) {
            // 需要Ecode参数，验证是否登陆
            // 未登录则调用登录操作
            RequestPool.addToRequestPool(this);
            RemoteLoginHelper.login2(this.showLoginUI);

        } else {
            try{
                // Path 2: logged in, but the sid held by XState is blank. A non-blank sid from
                // NetSingleServiceConfig is registered with Mtop before sending; if that is blank
                // too, the object is parked and login starts, as in path 1.
                if(isNeedEcode && StringUtils.isBlank(mtopsdk.xstate.XState.getSid())){
                    TBSdkLog.w(TAG, seqNo, "[doQuery] session in loginContext is valid but XState's sid is null");
                    NetSingleServiceConfig netSingleServiceConfig = NetServiceSupportByMtopSDK.getNetSingleServiceConfig();
                    if(netSingleServiceConfig == null || StringUtils.isBlank(netSingleServiceConfig.getSid())){
                        // 未设置最新session,调用登录操作
                        RequestPool.addToRequestPool(this);
                        RemoteLoginHelper.login2(this.showLoginUI);
                        return;
                    }else{
                        //再一次设置最新session
                        Mtop.instance(SDKConfig.getInstance().getGlobalContext()).registerSessionInfo(netSingleServiceConfig.getSid(), netSingleServiceConfig.getUserId());
                    }
                }
            }catch (Exception e){
                // Any failure in this check is only logged, and the request is still sent.
                TBSdkLog.i(TAG, seqNo, "error happens in confirming session info");
            }
            // Sends through MtopBuilder; the reply comes back through the registered wrapper.
            this.apiID = super.asyncRequest();
        }
    }

    /**
     * 生成sequence number序列
     */
    private String genSeqNo() {
        // Format is "RB", the counter value, a dot, then stat.seqNo, so the first object built
        // starts with "RB0.".
        return StringBuilderUtil.newBuilder(16, "RB").append(seqGen.getAndIncrement()).append('.').append(stat.seqNo).toString();
    }

    public String getSeqNo() {
        return seqNo;
    }

    /**
     * session失效回调
     */
    public void onSessionInvalidFinish() {
        // Delivers a synthesized FAIL_SYS_SESSION_EXPIRED reply through doFinish with no output
        // object, so the caller's listener and any sync waiter see an ordinary session failure.
        MtopFinishEvent finishEvent = getSessionInvalidResponse();
        this.doFinish(finishEvent, null);
    }

    /**
     * 根据是否同步请求，设置mtopResponse数据，并且通知mtp listener返回结果
     * 以及记录debug信息：调用结束（request and response）
     */
    private void doFinish(MtopFinishEvent finishEvent, Object object) {
        // The sync waiter is released before the cancel check, so syncRequest gets the response
        // even when the caller's callback is suppressed.
        if (syncRequestLatch != null) {
            this.mtopResponse = finishEvent.getMtopResponse();
            syncRequestLatch.countDown();
        }

        //debug信息：调用结束（request and response）
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            StringBuilder sb = new StringBuilder("doFinish api=[");
            sb.append(request.getApiName());
            sb.append("]");
            if (finishEvent.getMtopResponse() != null) {
                sb.append(" responseCode=").append(finishEvent.getMtopResponse().getResponseCode());
                sb.append(" retCode=").append(finishEvent.getMtopResponse().getRetCode());
                sb.append(" retMsg=").append(finishEvent.getMtopResponse().getRetMsg());
            }
            TBSdkLog.i(TAG, seqNo, sb.toString());
        }

        //如果用户被主动取消，则不自动执行listener的回调
        if (this.isCanceled) {
            // A cancelled request has still woken any sync waiter above, but the caller's listener
            // is not called.
            TBSdkLog.d(TAG, seqNo, "doFinish no callback.");
            return;
        }

        if(finishEvent.getMtopResponse().isSessionInvalid() && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNo, SessionInvalidMessages.buildSessionInvalidMessage(this));
            TBSdkLog.i(TAG, seqNo, "response.isSessionInvalid().");
        }

       ((MtopCallback.MtopFinishListener)this.listener).onFinished(finishEvent, object);
    }

    public static void init(Context context, String appkey) {
        // Passes the context and app key to Mtop.instance under the name "INNER".
        Mtop.instance("INNER", context, appkey);
    }

    public boolean isShowLoginUI() {
        return showLoginUI;
    }

    /**
     * 返回session失效的mtopResponse
     */
    private MtopFinishEvent getSessionInvalidResponse() {
        //返回sessionInvalid
        MtopResponse response = null;
        // Uses the request's API name and version when there is a request; otherwise the response
        // carries only the code and message.
        if (request != null) {
            response = new MtopResponse(
                    request.getApiName(),
                    request.getVersion(),
                    "FAIL_SYS_SESSION_EXPIRED",
                    "Session过期"
            );
        } else {
            response = new MtopResponse(
                    "FAIL_SYS_SESSION_EXPIRED",
                    "Session过期"
            );
        }
        return new MtopFinishEvent(response);
    }

    /**
     * session失效/过期后的，listener包装类
     */
    public final class SessionAwareFinishListener implements MtopCallback.MtopFinishListener {

        /**
         * Separate handler for this inner class's onFinished.
         */
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onFinished(final MtopFinishEvent finishEvent,
                                     final Object object) {

            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, finishEvent, object});
                return;
            }

            // As an inner class it reads the enclosing RemoteBusiness's current isCanceled,
            // retryTime and request; a cancelled object drops the reply entirely without waking a
            // sync waiter.
            if (isCanceled) {
                return;
            }

            if(finishEvent.getMtopResponse().isSessionInvalid() && request.isNeedEcode()) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, seqNo, "response.isSessionInvalid().");
                }

                //只当首次请求触发登录操作
                if (retryTime == 0) {
                    // Only the first attempt (retryTime 0) starts login and parks the object, and
                    // the reply is held back from the caller; on retries a session-invalid reply
                    // falls through to doFinish.
                    RemoteLoginHelper.login2(isShowLoginUI());
                    RequestPool.addToRequestPool(RemoteBusiness.this);
                    return;
                }
            }

            // Successful replies, session-invalid replies for calls without an ecode, and
            // session-invalid replies on retries all end here.
            doFinish(finishEvent, object);
        }

    }
}
