/*
 * Carries the message SDK's IMtopProxy requests over the mtop RemoteBusiness client for one
 * account identifier. startRequest copies the api, the JSON-encoded params, the version and the
 * flags into an mtop request. It builds the call with the account's user id when the account
 * exists, attaches tracing and any custom request hook, and sends it as POST. Success passes the
 * data JSON string to the callback; both error paths pass ResultCode(6, response code) with the
 * mtop ret code and message, then report to the monitor. Token-fetch requests also compare device
 * ids and may register the environment's device id with mtop.
 */
package com.taobao.message.launcher.connect;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IMtopCustomerProvider;
import com.taobao.message.kit.provider.IOpenTracingProvider;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeUtil;
import com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.MtopRequest;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taobao.message.opentracing.OpenTracing;

import app.util2.CommonUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopProxyImpl implements IMtopProxy{
    private static final String TAG = "MtopProxyImpl";
    /**
     * Identifier this proxy was built for; it drives the account lookups, the tracing lookup and
     * the log fields of every request.
     */
    private String mIdentifier;
    /**
     * Captured once at construction and used only in log output; it stays empty if no account
     * existed at that moment.
     */
    private String mUserId;
    private IMtopCustomerProvider mIMtopCustomerProvider;

    public MtopProxyImpl(String uid){
        mIdentifier = uid;
        // A missing account leaves the user id as an empty string rather than null.
        if(AccountContainer.getInstance().getAccount(uid) != null){
            this.mUserId = String.valueOf(AccountContainer.getInstance().getAccount(uid).getUserId());
        }else{
            this.mUserId = "";
        }
        // Read once here, so a custom provider set in ConfigManager after this proxy was built is
        // not used by it.
        mIMtopCustomerProvider = ConfigManager.getInstance().getIMtopCustomerProvider();
    }

    /**
     * 如果请求失败需要 上报错误代码。
     */
    private void monitor(MtopRequest mtopRequest, MtopResponse baseOutDo){
        try{
            // A null request or response makes this line throw; the catch below only prints it, so
            // a monitoring failure does not reach the response path.
            MonitorErrorParam param = new MonitorErrorParam.Builder("MtopProxy", mtopRequest.api, baseOutDo.getRetCode(), baseOutDo.getRetMsg()).build();
            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
            if(monitorProvider != null){
                monitorProvider.monitorError(param);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Counts a device-id change at most once per day per identifier and account target type (held
     * in userIdStr despite its name). The preference key stores the time of the last report, and a
     * count is made only when that time is before today's midnight. For example, a report at 09:00
     * stores 09:00; a second mismatch at 15:00 finds 09:00 not before midnight and is skipped.
     */
    private void monitorDeviceIDChange(String identifier) {
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        if (account == null) {
            return;
        }
        MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
        String userIdStr = account.getTargetType() + "";
        String spKey = CommonUtils.concatStrings("deviceIDChange#", identifier, "#", userIdStr);
        // A missing key reads as 0, which is earlier than any midnight, so the first mismatch for
        // a key is counted.
        long oldTimestamp = SharedPreferencesUtil.getLongSharedPreference(spKey, 0L);
        if (oldTimestamp < TimeUtil.getCurDay0ClockInMillis()) {
            monitorProvider.commitCount("BCLogin", "deviceIDChange", userIdStr, 1.0);
            SharedPreferencesUtil.addLongSharedPreference(spKey, ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
        }
    }

    @Override
    public void startRequest(final MtopRequest mtopRequest, final ICallbackResultCode<String> callback) {
        if(Env.isDebug()){
            MessageLog.i(TAG, "startRequest(" + mtopRequest + " mIdentifier " + mIdentifier +
                " userId  "  + this.mUserId);
        }

        //getToken 请求：检查 mtop 的设备 ID 是否一致
        if(mtopRequest != null && TextUtils.equals("mtop.taobao.login.token.get", mtopRequest.api)){
            MessageLog.e(TAG, "getToken " + Env.getUtDeviceId() + " " + mtopRequest.version + " mIdentifier " + mIdentifier +
                    " userId  "  + this.mUserId
                    + " --> "
                    + mtopRequest.toString());
            // For token-get requests, the INNER mtop instance's utdid is compared with the
            // environment's device id.
            Mtop mtop = Mtop.instance("INNER", Env.getApplication());
            if(mtop != null){
                MessageLog.e(TAG, " mtop getUtdid " + mtop.getUtdid() + " " + mtop.getDeviceId());
                // A mismatch is logged and counted, but the environment device id is registered
                // with mtop only when the config value deviceIDChangeSwitch is "1" (default "0").
                if(!TextUtils.equals(mtop.getUtdid(), Env.getUtDeviceId())){
                    LogHelper.appendAndLogError(new StringBuilder(" ID 不一致 "), mIdentifier, TAG);
                    monitorDeviceIDChange(this.mIdentifier);
                    if (TextUtils.equals(ConfigCenterManager.getDataConfig("deviceIDChangeSwitch", "0"), "1")) {
                        mtop.registerDeviceId(Env.getUtDeviceId());
                    }
                }
            }
        }else{
            //打印非login.token.get的所有请求
            MessageLog.ftl(new MessageLog.FormatLog.Builder()
                    .type(2)
                    .module(17)
                    .ext("tag", TAG, "request", mtopRequest.toString(), "mIdentifier", mIdentifier, "userId", mUserId)
                    .build());
        }

        mtopsdk.mtop.domain.MtopRequest request = new mtopsdk.mtop.domain.MtopRequest();
        request.setApiName(mtopRequest.api);
        // fastjson serializes the params map to a string; false is the pretty-format flag, so the
        // body is compact.
        request.setData(JSON.toJSONString(mtopRequest.params, false));
        request.setVersion(mtopRequest.version);
        request.setNeedEcode(mtopRequest.needEcode);
        request.setNeedSession(mtopRequest.needSession);
        RemoteBusiness remoteBusiness = null;
        // The account is fetched again here instead of reusing mUserId, so an account added after
        // construction still binds its user id to the call.
        if(AccountContainer.getInstance().getAccount(mIdentifier) != null){
                remoteBusiness = CMRemoteBusiness.build(request, Env.getTTID(),
                        Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()));

        }else {
            remoteBusiness = CMRemoteBusiness.build(request, Env.getTTID());
        }

        // Tracing context is attached only when a provider is registered for this identifier and
        // the global tracing flag is on.
        IOpenTracingProvider openTracingProvider = GlobalContainer.getInstance().get(IOpenTracingProvider.class, mIdentifier, null);
        if(openTracingProvider != null && OpenTracing.tracingAvailable){
            remoteBusiness.setOpenTracingContext(openTracingProvider.getContextLatest());
        }

        remoteBusiness.reqMethod(MethodEnum.POST);

        // isSetCurrentUserInfo returns false in this class, so this block runs only in a subclass
        // that overrides it, and only in the seller app.
        if(isSetCurrentUserInfo() && Env.isSellerApp()){
            String userId = AccountContainer.getUserId(mIdentifier);
            MessageLog.i(TAG, "startRequest set userId is " + userId);
            if(!TextUtils.isEmpty(userId)){
                remoteBusiness.setUserInfo(userId);
            }
        }
        /*
         * 处理自定义请求
         */
        if(mIMtopCustomerProvider != null){
            // The custom hook runs after the method and user info are set and before the listener
            // is registered, so it can still change the RemoteBusiness before the request starts.
            LogHelper.appendAndLogError(new StringBuilder("setDomain set userId is "), mIdentifier, TAG);
            mIMtopCustomerProvider.onCustomerRequest(mIdentifier, mtopRequest.api, remoteBusiness);
        }

        remoteBusiness
                .registeListener(new IRemoteBaseListener() {

                    @Override
                    public void onError(int i, MtopResponse mtopResponse,
                                        Object baseOutDo) {
                        // This is the response code of the mtop response; the mtop ret code and
                        // message travel separately in the passthrough fields.
                        final int errorCode = mtopResponse.getResponseCode();

                        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                                .type(1)
                                .module(17)
                                .ext("tag", TAG, "type", "onError", "response", mtopResponse.toString())
                                .build());

                        // On this path the callback gets no data, and monitoring runs whether or
                        // not a callback was given.
                        if (null != callback) {
                            ResultCode result = new ResultCode(6, errorCode);
                            result.passthroughErrorCode = mtopResponse.getRetCode();
                            result.passthroughError = mtopResponse.getRetMsg();
                            callback.run(result, null);
                        }
                        monitor(mtopRequest, mtopResponse);
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse,
                                          BaseOutDo baseOutDo, Object o) {
                            // Set just before the callback runs, so an exception thrown inside the
                            // callback is only logged and the same callback is not called a second
                            // time with a failure result.
                            boolean callbackRan = false;
                            try {
                                // Any failure reading the data JSON is mapped to ResultCode(1, 1)
                                // with no data; a failure thrown by the callback is logged.
                                String response = mtopResponse.getDataJsonObject().toString();

                                if(Env.isDebug()){
                                    MessageLog.i(TAG, "mtop onSuccess: " + response);
                                }
                                // Timing covers only the callback run, not the JSON conversion,
                                // and the cost is logged only when the callback returns normally.
                                long startTs = System.currentTimeMillis();
                                if (null != callback) {
                                    ResultCode result = new ResultCode();
                                    callbackRan = true;
                                    callback.run(result, response);
                                    MessageLog.ftl(new MessageLog.FormatLog.Builder()
                                        .type(2)
                                        .module(17)
                                        .ext("tag", TAG, "cost", String.valueOf(System
                                        .currentTimeMillis() - startTs))
                                        .build());
                                }
                            } catch (Exception e) {
                                if (callbackRan) {
                                    MessageLog.e(TAG, "mtop onSuccess callback error: " + e);
                                } else if (null != callback) {
                                    // Reached only when the failure came before the callback
                                    // started, for example when getDataJsonObject returned null
                                    // and toString threw.
                                    ResultCode result = new ResultCode(1, 1);
                                    callback.run(result, null);
                                }
                            }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse,
                                              Object o) {

                        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                                .type(1)
                                .module(17)
                                .ext("tag", TAG, "type", "onSystemError", "response", mtopResponse.toString())
                                .build());
                        int errorCode = mtopResponse.getResponseCode();
                        // Unlike onError, the ret message is also passed as the callback's data,
                        // next to the same ResultCode(6, response code) shape.
                        String data = mtopResponse.getRetMsg();
                        ResultCode result = new ResultCode(6, errorCode);
                        result.passthroughErrorCode = mtopResponse.getRetCode();
                        result.passthroughError = mtopResponse.getRetMsg();
                        long startTs = System.currentTimeMillis();
                        if (null != callback) {
                            callback.run(result, data);
                            MessageLog.e(TAG, "onSystemError do run time is "  + (System.currentTimeMillis() - startTs));
                        }
                        // Monitoring runs after the callback, so a callback that throws prevents
                        // the report.
                        monitor(mtopRequest, mtopResponse);
                    }
                }).startRequest();
    }

    /**
     * Overridable switch for the seller-app user info step in startRequest; returning false leaves
     * the request's user info unset.
     */
    public boolean isSetCurrentUserInfo(){
        return false;
    }

}
