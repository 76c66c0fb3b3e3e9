/*
 * Builds gateway SMS request objects from the caller's arguments and from app-wide identity values
 * read from the AppInfo singleton, then sends them through the RPC proxy inherited from
 * BizService. Both methods follow the same pattern. They fill the fixed identity fields, copy the
 * call's arguments, and attach a one-entry extra-parameter map only when a registration source is
 * given. Results from the proxy are returned as they come, and any exception it throws passes
 * straight to the caller.
 */
package com.ali.user.mobile.sms.service.impl;

import com.ali.user.mobile.app.service.BizService;
import com.ali.user.mobile.core.config.AppIdConfig;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.sms.service.ClientSMSService;
import com.alipay.aliusergw.biz.shared.processer.sms.SendSmsGwReq;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.alipay.aliusergw.biz.shared.processer.sms.VerifySmsGwReq;
import com.alipay.aliusergw.biz.shared.rpc.SmsService;

import java.util.HashMap;
import java.util.Map;

public class ClientSMSServiceImpl extends BizService<SmsService> implements ClientSMSService {

    @Override
    public SmsGwRes sendSms(String token, String mobile, String type,
                            String registerFrom) {

        SendSmsGwReq req = new SendSmsGwReq();

        req.appKey = AppInfo.getInstance().getAppKey();
        req.site = AppInfo.getInstance().getSite();
        req.sdkVersion = AppInfo.getInstance().getSdkVersion();
        req.mobile = mobile;
        req.type = type;
        req.token = token;
        // A null registerFrom leaves externParams unset, so no map with a null value is ever sent.
        if (registerFrom != null) {
            Map<String, String> externParams = new HashMap<String, String>();
            externParams.put(UserRegisterServiceImpl.REGISTER_FROM, registerFrom);
            req.externParams = externParams;
        }
        return mRpcProxy.sendSms(req);
    }

    @Override
    public SmsGwRes verifySms(String mobile, String ackCode, String registerFrom) {

        VerifySmsGwReq req = new VerifySmsGwReq();

        // Unlike the send request, verification also carries the current app id and the device
        // apdid.
        req.appId = AppIdConfig.currentAppId();
        req.appKey = AppInfo.getInstance().getAppKey();
        req.site = AppInfo.getInstance().getSite();
        req.sdkVersion = AppInfo.getInstance().getSdkVersion();
        req.ackCode = ackCode;
        req.apdid = AppInfo.getInstance().getApdid();
        req.mobile = mobile;
        if (registerFrom != null) {
            Map<String, String> externParams = new HashMap<String, String>();
            externParams.put(UserRegisterServiceImpl.REGISTER_FROM, registerFrom);
            req.externParams = externParams;
        }
        return mRpcProxy.verifySms(req);
    }
}
