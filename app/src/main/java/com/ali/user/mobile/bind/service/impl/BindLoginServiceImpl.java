/*
 * Sends account-binding login requests to a gateway over an RPC proxy of InnerBindLoginService.
 * Both public methods first fill the request through assembleParam with app, device, network and
 * location data, then choose the gateway URL, build a proxy and return the gateway's result
 * unchanged. assembleParam also replaces a non-empty password with its RSA ciphertext in place.
 * Passing the same request object through twice would therefore encrypt the already-encrypted
 * password again.
 */
package com.ali.user.mobile.bind.service.impl;

import android.text.TextUtils;

import com.ali.user.mobile.app.service.BizService;
import com.ali.user.mobile.bind.service.BindLoginService;
import com.ali.user.mobile.core.config.AppIdConfig;
import com.ali.user.mobile.core.config.GWUrlConfig;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.info.DeviceInfo;
import com.ali.user.mobile.core.info.NetWorkInfo;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.rpc.InvocationHandlerSelector;
import com.ali.user.mobile.rpc.RSAKey;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.GwBizResult;
import com.ali.user.mobile.rpc.safe.Rsa;
import com.alipay.aliusergw.biz.shared.rpc.InnerBindLoginService;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASOReq;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASORes;
import com.alipay.aliusergw.biz.shared.rpc.model.BindAndLoginRes;
import com.alipay.mobile.framework.lbsinfo.AU_LBSInfoGather;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

public class BindLoginServiceImpl extends BizService<InnerBindLoginService> implements BindLoginService {
    @Override
    public GwBizResult<BindASORes> asoLogin(String externalAccount) {
        // The new request gets only externalAccount from the caller; assembleParam supplies every
        // other field.
        BindASOReq request = new BindASOReq();
        request.externalAccount = externalAccount;
        assembleParam(request);
        return getRpcManager(getTbUnitGwUrl(GWUrlConfig.getTaobaoLoginGWUrl())).asoLogin(request);
    }

    @Override
    public GwBizResult<BindAndLoginRes> bindAndLogin(BindASOReq request) {
        // The caller's request object is changed in place: device fields are overwritten and any
        // password is replaced by its ciphertext before sending.
        assembleParam(request);
        return getRpcManager(getTbUnitGwUrl(GWUrlConfig.getTaobaoLoginGWUrl())).bindAndLogin(request);
    }

    private String getTbUnitGwUrl(String defaultUrl) {
        // The unit gateway wins whenever the app reports a unit deployment; otherwise the passed
        // default, here the Taobao login gateway URL, is used.
        return AppInfo.getInstance().isUnitDeployed() ? GWUrlConfig.getTbUnitGw() : defaultUrl;
    }

    private InnerBindLoginService getRpcManager(String configUrl) {
        // A fresh proxy is built on each call, with a handler chosen for this URL and interface.
        return RpcFactory.getRpcProxy(InnerBindLoginService.class,
                InvocationHandlerSelector.getHandler(configUrl, InnerBindLoginService.class));
    }

    private void assembleParam(BindASOReq request) {
        request.accessPoint = NetWorkInfo.getWifiNodeName();
        request.apdid = AppInfo.getInstance().getApdid();
        request.appId = AppIdConfig.currentAppId();
        request.appKey = AppInfo.getInstance().getAppKey();
        // Concatenating with an empty string turns the cell id into its text form, as the request
        // fields are strings.
        request.cellId = DeviceInfo.getCellId() + "";
        Location location = AU_LBSInfoGather.getInstance().getLastKnownLBSInfo();
        // Position is sent as "latitude;longitude;accuracy", for example "30.2;120.1;15.0". It is
        // an empty string when no last known location exists.
        request.clientPostion = (location == null) ? "" : (location.latitude + ";" + location.longitude + ";" + location.accuracy);
        // taobaoEnvJson is filled only when the data provider's app id is exactly "TAOBAO";
        // otherwise it keeps whatever the request already held.
        if ("TAOBAO".equals(DataProviderFactory.getDataProvider().getAppId())) {
            request.taobaoEnvJson = RDSWraper.getSafeData(DataProviderFactory.getApplicationContext());
        }
        request.alipayEnvJson = RDSWraper.getRdsData(DataProviderFactory.getApplicationContext());
        // The rooted flag is sent as the text "true" or "false".
        request.isPrisonBreak = String.valueOf(DeviceInfo.isRooted());
        request.lacId = DeviceInfo.getTelLac() + "";
        request.mobileBrand = DeviceInfo.getMobileBrand();
        request.mobileModel = DeviceInfo.getMobileModel();
        request.productId = AppInfo.getInstance().getProductId();
        request.productVersion = AppInfo.getInstance().getProductVersion();
        request.systemType = "android";
        request.systemVersion = DeviceInfo.getSystemVersion();
        request.umidToken = AppInfo.getInstance().getUmid();
        request.utdid = AppInfo.getInstance().getUtdid();
        request.wifiMac = NetWorkInfo.getWifiMac();
        request.wifiNodeName = NetWorkInfo.getWifiNodeName();

        // 密码加密 rsa
        if (!TextUtils.isEmpty(request.password)) {
            try {
                // An empty public key is turned into an RpcException. The catch below rethrows any
                // RpcException from this block with the prefix "get RSA exception===> ", so the
                // message becomes "get RSA exception===> getRsaKeyResult is null". Exceptions of
                // other types pass through unwrapped.
                String rsakey = RSAKey.getRsaPubkey();
                if (TextUtils.isEmpty(rsakey)) {
                    throw new RpcException("getRsaKeyResult is null");
                }
                request.password = Rsa.encrypt(request.password, rsakey);
            } catch (RpcException e) {
                throw new RpcException("get RSA exception===> " + e.getMessage());
            }
        }
    }
}
