/*
 * Client for the server-side device management API: it reads this device's trust and master
 * status, adds it as a trusted device through a web page and a follow-up token call, and sets or
 * closes the master device, deletes devices and lists them. Each network operation builds an
 * RpcRequest with the same signed login info from generateRequestInfo and sends it through
 * requestWithRemoteBusiness, which turns RPC results into DeviceManagerRequestCallback calls.
 * Public methods then map response code 3000 to success and every other outcome to an integer
 * status or error code. One singleton holds shared state across calls: the verification hook, the
 * latest trust and master callbacks, and the cached trust status. setMasterDevice can chain a
 * status query, the add-trust flow and the master change request.
 */
package com.taobao.android.membercenter.devicemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.DeviceTokenSignParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.login.model.LoginRequestBase;
import com.ali.user.mobile.security.AlibabaSecurityTokenService;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.taobao.android.membercenter.IDeviceVerification;
import com.taobao.android.membercenter.R;
import com.taobao.android.membercenter.VerificationCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequest;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequestCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceStatusModel;
import com.taobao.android.membercenter.devicemanager.model.H5UrlModel;
import com.taobao.android.membercenter.devicemanager.model.MtopDMAddTrustDeviceByTokenResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCheckMasterDeviceResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCloseMasterDeviceResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeleteDeviceResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeviceListResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMFetchUrlResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMGetDeviceStatusResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMSetMasterDeviceResponseData;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备管理组件
 */
public class DeviceManagerComponent {

    /**
     * Marked volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile DeviceManagerComponent instance = null;

    private DeviceManagerComponent() {
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static DeviceManagerComponent getInstance() {
        if(instance == null){
            synchronized (DeviceManagerComponent.class){
                if(instance == null){
                    instance = new DeviceManagerComponent();
                }
            }
        }

        return instance;
    }

    //安全验证
    private IDeviceVerification deviceVerification;

    //使用设置的回调
    private DeviceManagerCallback masterDeviceManagerCallback;

    //信任的回调
    private DeviceManagerCallback trustDeviceManagerCallback;

    //是否是信任设备
    private boolean isTrustDevice = false;

    //是否检查过设备状态，若是，则不需再请求状态接口
    private boolean hasCheckStatus = false ;

    /**
     * The hook used by setMasterDevice and closeMasterDevice when their verify flag is set. While
     * it is null, those calls fail with 1007.
     */
    public void setDeviceVerification(IDeviceVerification deviceVerification) {
        this.deviceVerification = deviceVerification;
    }

    /**
     * 获取设备状态
     *
     * @param deviceStatusCallback 回调
     */
    public void getDeviceStatus(final DeviceStatusCallback deviceStatusCallback) {
        // Maps the raw response to a status number. A failed RPC gives -1, the same value
        // getDeviceStatus(response) gives for a non-3000 code, so callers can't tell a network
        // failure from a rejected query.
        queryDeviceStatus(new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                if (deviceStatusCallback != null) {
                    // On success the status is 1, 2, 3 or -1. As a side effect,
                    // getDeviceStatus(response) also caches the trust flag for
                    // setMasterDeviceWithoutVerify.
                    deviceStatusCallback.getStatus(getDeviceStatus((MtopDMGetDeviceStatusResponseData) response));
                }
            }

            @Override
            public void onFail(RpcResponse response, int errorCode) {
                if (deviceStatusCallback != null) {
                    deviceStatusCallback.getStatus(-1);
                }
            }
        });
    }


    private int getDeviceStatus(MtopDMGetDeviceStatusResponseData getDeviceStatusResponseData) {
        try {
            // Any code other than 3000 yields -1. A null returnValue makes the field read below
            // throw, and the catch also turns that into -1.
            if (getDeviceStatusResponseData != null && getDeviceStatusResponseData.code == 3000) {
                DeviceStatusModel deviceStatusModel = getDeviceStatusResponseData.returnValue;

                // Master outranks trust. A model with masterDevice true and trustDevice true gives
                // 3, only trustDevice gives 2, and neither gives 1.
                int deviceStatus = 1;
                if (deviceStatusModel.masterDevice) {
                    deviceStatus = 3;
                } else if (deviceStatusModel.trustDevice) {
                    deviceStatus = 2;
                }
                isTrustDevice = deviceStatusModel.trustDevice ;
                // Set only after the fields were read; setMasterDeviceWithoutVerify relies on this
                // flag to skip a second status query.
                hasCheckStatus = true ;
                return deviceStatus;
            }
        } catch (RpcException e) {

        } catch (Exception e) {

        }
        // Reached for a null response, a non-3000 code or any exception. In those cases the cached
        // flags are left as they were.
        return -1;

    }

    private void queryDeviceStatus(final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.taobao.havana.mdevice.check";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        // The same three-part body, baseInfo, riskControlInfo and ext with an empty targetAction,
        // is also built by queryMasterDeviceStatus.
        request.addParam("baseInfo", JSON.toJSONString(generateRequestInfo()));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        Map<String, String> ext = new HashMap<>();
        ext.put("targetAction", "");
        request.addParam("ext", JSON.toJSONString(ext));
        request.requestSite = DataProviderFactory.getDataProvider().getSite();

        // Passing a fresh response object tells the RPC service which type to parse into, so the
        // success callback above can cast the response to it.
        requestWithRemoteBusiness(request, new MtopDMGetDeviceStatusResponseData(), deviceManagerRequestCallback);

    }


    /**
     * 检查主设备状态
     *
     * @param deviceStatusCallback 回调
     */
    public void checkMasterDeviceStatus(final DeviceStatusCallback deviceStatusCallback) {
        queryMasterDeviceStatus(new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                if (deviceStatusCallback != null) {
                    // Gives 4 or 5 for a 3000 response and -1 otherwise. Unlike getDeviceStatus,
                    // it does not touch the cached trust flags.
                    deviceStatusCallback.getStatus(checkMasterDevice((MtopDMCheckMasterDeviceResponseData) response));
                }
            }

            @Override
            public void onFail(RpcResponse response, int errorCode) {
                if (deviceStatusCallback != null) {
                    deviceStatusCallback.getStatus(-1);
                }
            }
        });
    }


    private int checkMasterDevice(MtopDMCheckMasterDeviceResponseData checkMasterDeviceResponseData) {
        try {
            if (checkMasterDeviceResponseData != null && checkMasterDeviceResponseData.code == 3000) {
                DeviceStatusModel deviceStatusModel = checkMasterDeviceResponseData.returnValue;
                // Only the presence of returnValue is tested, not its fields. Any non-null model
                // gives 4 and a null one gives 5.
                return deviceStatusModel != null ? 4 : 5;
            }
        } catch (RpcException e) {

        } catch (Exception e) {

        }
        return -1;
    }

    private void queryMasterDeviceStatus(final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        LoginRequestBase requestBase = generateRequestInfo();
        RpcRequest request = new RpcRequest();
        // Uses the same request shape as queryDeviceStatus and differs only in the API name and in
        // the response type it parses into.
        request.API_NAME = "mtop.taobao.havana.mdevice.master.get";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.addParam("baseInfo", JSON.toJSONString(requestBase));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        Map<String, String> ext = new HashMap<>();
        ext.put("targetAction", "");
        request.addParam("ext", JSON.toJSONString(ext));
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        requestWithRemoteBusiness(request, new MtopDMCheckMasterDeviceResponseData(), deviceManagerRequestCallback);
    }


    /**
     * 添加信任设备
     *
     * @param context
     * @param callback 回调
     */
    public void addTrustDevice(final Context context, final DeviceManagerCallback callback) {
        // Fails at once with 1005 and sends no request. A Context is needed later to start the web
        // page.
        if (context == null) {
            if (callback != null) {
                callback.onFail(1005, "context is null");
            }
            return;
        }
        // Stored before the request so that the later addTrustDeviceByToken(activity, token) can
        // report to it. A newer addTrustDevice call replaces it, including the internal one made
        // by setMasterDeviceWithoutVerify.
        trustDeviceManagerCallback = callback;
        try {
            fetchUrl(new DeviceManagerRequestCallback() {
                @Override
                public void onSuccess(RpcResponse response) {
                    MtopDMFetchUrlResponseData fetchUrlResponseData = (MtopDMFetchUrlResponseData) response;

                    // On success nothing is reported here: the flow continues in the web page, and
                    // its outcome goes to the stored callback only when addTrustDeviceByToken is
                    // called.
                    if (fetchUrlResponseData != null && fetchUrlResponseData.code == 3000) {
                        H5UrlModel h5UrlModel = fetchUrlResponseData.returnValue;
                        // A 3000 response with no model or an empty URL gives 1004. A non-3000
                        // code gives 1003.
                        if (h5UrlModel != null && !TextUtils.isEmpty(h5UrlModel.h5Url)) {
                            startWebViewForAddTrustDevice(context, h5UrlModel.h5Url);
                        } else {
                            if (callback != null) {
                                callback.onFail(1004, "server exception");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(1003, "network exception");
                        }
                    }

                }

                @Override
                public void onFail(RpcResponse response, int errorCode) {
                    if (callback != null) {
                        // The code forwarded here always comes from requestWithRemoteBusiness,
                        // which passes -1 for both of its error kinds. The message is empty.
                        callback.onFail(errorCode, "");
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(1003, "network exception");
            }
        }

    }


    private void fetchUrl(final DeviceManagerRequestCallback deviceManagerRequestCallback) {

        LoginRequestBase requestBase = generateRequestInfo();

        RpcRequest request = new RpcRequest();
        // The response to this call carries the URL of the page that performs the add-trust step.
        request.API_NAME = "mtop.taobao.havana.mdevice.preadd";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.addParam("baseInfo", JSON.toJSONString(requestBase));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        requestWithRemoteBusiness(request, new MtopDMFetchUrlResponseData(), deviceManagerRequestCallback);
    }

    /**
     * 通过token添加信任设备
     *
     * @param activity
     * @param token
     */
    public void addTrustDeviceByToken(final Activity activity, String token) {
        // An empty token fails with 1006 and, unlike the paths below, leaves the activity open.
        if (TextUtils.isEmpty(token)) {
            if (trustDeviceManagerCallback != null) {
                trustDeviceManagerCallback.onFail(1006, "token is null");
            }
            return;
        }

        addTrustDeviceByToken(token, new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                // The activity is finished before the result is reported, on success and on
                // failure alike.
                if(activity != null){
                    activity.finish();
                }

                if(trustDeviceManagerCallback != null){
                    MtopDMAddTrustDeviceByTokenResponseData addTrustDeviceByTokenResponseData = (MtopDMAddTrustDeviceByTokenResponseData)response;

                    // Only code 3000 counts as success. A non-3000 code and an RPC failure are
                    // both reported as 1003.
                    if(addTrustDeviceByTokenResponseData != null && addTrustDeviceByTokenResponseData.code == 3000){
                        trustDeviceManagerCallback.onSuccess();
                    }else{
                        trustDeviceManagerCallback.onFail(1003, "network exception");
                    }
                }
            }

            @Override
            public void onFail(RpcResponse response, int errorCode) {
                if(activity != null){
                    activity.finish();
                }

                if(trustDeviceManagerCallback != null){
                    trustDeviceManagerCallback.onFail(1003, "network exception");
                }
            }
        });
    }


    private void addTrustDeviceByToken(String token, final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        DeviceManagerRequest deviceManagerRequest = new DeviceManagerRequest();
        // The shared login fields are written into the DeviceManagerRequest subtype so that token
        // can be serialized in the same baseInfo object.
        generateRequestInfo(deviceManagerRequest);
        deviceManagerRequest.token = token;
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.taobao.havana.mdevice.add";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        request.addParam("baseInfo", JSON.toJSONString(deviceManagerRequest));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        requestWithRemoteBusiness(request, new MtopDMAddTrustDeviceByTokenResponseData(), deviceManagerRequestCallback);
    }


    /**
     * Fills the common fields on every request. If no user is logged in or no history account
     * exists for the user id, it returns early without deviceTokenKey, appVersion or
     * deviceTokenSign.
     */
    private LoginRequestBase generateRequestInfo(LoginRequestBase requestBase) {
        requestBase.appName = DataProviderFactory.getDataProvider().getAppkey();
        requestBase.sdkVersion = AppInfo.getInstance().getSdkVersion();
        requestBase.ttid = DataProviderFactory.getDataProvider().getTTID();
        requestBase.utdid = AppInfo.getInstance().getUtdid();
        requestBase.deviceId = DataProviderFactory.getDataProvider().getDeviceId();
        // The same timestamp goes into the signed parameters below, so the t field and the
        // signature always agree.
        requestBase.t = System.currentTimeMillis();

        String userIdStr = Login.getUserId();
        // Long.parseLong below needs a non-empty id, so an empty one leaves the request unsigned.
        if (TextUtils.isEmpty(userIdStr)) {
            return requestBase;
        }

        // The stored account supplies the token key that both identifies and signs this device's
        // requests.
        HistoryAccount historyAccount = SecurityGuardManagerWraper.findHistoryAccount(Long.parseLong(userIdStr));
        if (historyAccount == null) {
            return requestBase;
        }
        requestBase.deviceTokenKey = historyAccount.tokenKey;
        requestBase.appVersion = AppInfo.getInstance().getAndroidAppVersion();

        DeviceTokenSignParam deviceTokenSignParam = new DeviceTokenSignParam();
        deviceTokenSignParam.addAppKey(DataProviderFactory.getDataProvider().getAppkey());
        deviceTokenSignParam.addAppVersion(AppInfo.getInstance().getAndroidAppVersion());
        deviceTokenSignParam.addHavanaId(userIdStr);
        // The sign covers the app key, app version, user id, timestamp, auto-login token and SDK
        // version, all of which must match what is sent or looked up at sign time.
        deviceTokenSignParam.addTimestamp(String.valueOf(requestBase.t));
        deviceTokenSignParam.addAutoLoginToken(Login.getLoginToken());
        deviceTokenSignParam.addSDKVersion(AppInfo.getInstance().getSdkVersion());
        // With an empty token key the request still carries the key field and app version but no
        // deviceTokenSign.
        if (!TextUtils.isEmpty(historyAccount.tokenKey)) {
            requestBase.deviceTokenSign = AlibabaSecurityTokenService.sign(requestBase.deviceTokenKey, deviceTokenSignParam.build());
        }
        return requestBase;
    }

    /**
     * Each call creates a new base object, so no request shares a timestamp or a sign with
     * another.
     */
    private LoginRequestBase generateRequestInfo() {
        LoginRequestBase requestBase = new LoginRequestBase();
        return generateRequestInfo(requestBase);
    }

    private void startWebViewForAddTrustDevice(Context context, String url) {
        Intent intent = new Intent(context, DeviceManagerWebViewActivity.class);
        intent.putExtra("UrlKey", url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 设置主设备
     *
     * @param needVerify
     * @param callback
     */
    public void setMasterDevice(final Context context, boolean needVerify, final DeviceManagerCallback callback) {
        // Stored first so that setMasterDeviceWithoutCheck, which reports only to this field,
        // reaches the right callback. A second call before the first one finishes redirects the
        // first call's result.
        masterDeviceManagerCallback = callback;
        // With verification, the hook must be set (else 1007) and must report a verification set
        // up (else 1008) before the user is asked to verify.
        if (needVerify) {
            if (deviceVerification == null) {
                if (callback != null) {
                    callback.onFail(1007, "didn't set deviceVerification");
                }
                return;
            }

            if (!deviceVerification.isVerificationSet()) {
                if (callback != null) {
                    callback.onFail(1008, "verification not set");
                }
                return;
            }

            // The verify prompt uses a string resource here, while closeMasterDevice passes a
            // literal.
            deviceVerification.verify(context.getString(R.string.com_ali_user_device_manager_set_master_device), new VerificationCallback() {
                @Override
                public void onSuccess() {
                    setMasterDeviceWithoutVerify(context,callback);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    if(callback != null){
                        callback.onFail(errorCode,msg);
                    }
                }
            });

        } else {
            setMasterDeviceWithoutVerify(context,callback);
        }
    }

    private void setMasterDeviceWithoutVerify(final Context context, final DeviceManagerCallback callback){
        // Once any status query has succeeded, the cached flag is reused and no second query is
        // sent. Nothing in this class clears hasCheckStatus.
        if(hasCheckStatus){
            if(isTrustDevice){
                // A trusted device goes straight to the master change. An untrusted one first runs
                // addTrustDevice with an internal callback, which replaces
                // trustDeviceManagerCallback, and continues to the master change only if that flow
                // reports success.
                setMasterDeviceWithoutCheck();
            }else{
                //当前不是信任设备，则增加信任后再设置为主设备
                addTrustDevice(context, new DeviceManagerCallback() {
                    @Override
                    public void onSuccess() {
                        setMasterDeviceWithoutCheck();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if(callback != null){
                            callback.onFail(errorCode,msg);
                        }
                    }
                });
            }
        }else{

            //先检查是不是主设备，若是，则不需处理
            getDeviceStatus(new DeviceStatusCallback() {
                // The status is -1, 1, 2 or 3. Every value but 3 takes the add-trust route,
                // including 2 (already trusted) and -1 (query failed).
                @Override
                public void getStatus(int status) {
                    //判断是否是主设备，是则不需做什么处理
                    if(status != 3){
                        //当前不是主设备，则增加信任后再设置为主设备
                        addTrustDevice(context, new DeviceManagerCallback() {
                            @Override
                            public void onSuccess() {
                                setMasterDeviceWithoutCheck();
                            }

                            @Override
                            public void onFail(int errorCode, String msg) {
                                if(callback != null){
                                    callback.onFail(errorCode,msg);
                                }
                            }
                        });
                    }else{
                        // Already master: success is reported at once and no change request is
                        // sent.
                        if(callback != null){
                            callback.onSuccess();
                        }
                    }
                }
            });
        }

    }

    /**
     * Reports to masterDeviceManagerCallback, the one stored by the latest setMasterDevice call,
     * not to any callback passed along the path. Success is reported only for code 3000; any
     * other code is reported as 1003.
     */
    private void setMasterDeviceWithoutCheck() {
        try {
            // Any exception thrown while building or sending the request is caught below and
            // reported as 1003 to the stored master callback.
            setMasterDevice(new DeviceManagerRequestCallback() {
                @Override
                public void onSuccess(RpcResponse response) {
                    MtopDMSetMasterDeviceResponseData setMasterDeviceResponseData = (MtopDMSetMasterDeviceResponseData) response;

                    // A 3000 code gives success. A null response or any other code gives 1003, as
                    // does an RPC failure.
                    if (setMasterDeviceResponseData != null && setMasterDeviceResponseData.code == 3000) {
                        if (masterDeviceManagerCallback != null) {
                            masterDeviceManagerCallback.onSuccess();
                        }
                    } else {
                        if (masterDeviceManagerCallback != null) {
                            masterDeviceManagerCallback.onFail(1003, "network exception");
                        }
                    }
                }

                @Override
                public void onFail(RpcResponse response, int errorCode) {
                    if (masterDeviceManagerCallback != null) {
                        masterDeviceManagerCallback.onFail(1003, "network exception");
                    }
                }
            });
        } catch (Exception e) {
            if (masterDeviceManagerCallback != null) {
                masterDeviceManagerCallback.onFail(1003, "network exception");
            }
        }
    }


    /**
     * Sends only the common baseInfo and risk data. The target device is identified by the signed
     * login info from generateRequestInfo.
     */
    private void setMasterDevice(final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        LoginRequestBase requestBase = generateRequestInfo();
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.taobao.havana.mdevice.master.change";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.addParam("baseInfo", JSON.toJSONString(requestBase));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        requestWithRemoteBusiness(request, new MtopDMSetMasterDeviceResponseData(), deviceManagerRequestCallback);
    }

    /**
     * 获取设备列表
     *
     * @param pageSize
     * @param pageNo
     * @param deviceManagerRequestCallback
     */
    void getDeviceList(int pageSize, int pageNo, final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        LoginRequestBase requestBase = generateRequestInfo();

        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.taobao.havana.mdevice.list";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.addParam("baseInfo", JSON.toJSONString(requestBase));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        // The paginator object is sent as JSON, for example {"pageSize":20,"begin":1} for pageSize
        // 20 and pageNo 1.
        Map<String, Integer> pageInfo = new HashMap<>();
        pageInfo.put("pageSize", pageSize);
        // pageNo is sent unchanged under the key begin, so the caller decides whether it counts
        // pages or items.
        pageInfo.put("begin", pageNo);
        request.addParam("paginator", JSON.toJSONString(pageInfo));

        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        requestWithRemoteBusiness(request, new MtopDMDeviceListResponseData(), deviceManagerRequestCallback);
    }

    /**
     * 打开设备管理页面
     *
     * @param activity
     */
    public void openDeviceManagerPage(Activity activity) {
        // Request code 1001 identifies this page's result in the calling activity's
        // onActivityResult.
        Intent intent = new Intent(activity, DeviceManagerActivity.class);
        activity.startActivityForResult(intent, 1001);
    }


    /**
     * 删除设备
     * @param itemId               设备id
     * @param deviceManagerRequestCallback
     */
    public void deleteDevice(String itemId, final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        // As with the token call, the subtype lets itemId travel inside baseInfo next to the
        // shared login fields.
        DeviceManagerRequest deviceManagerRequest = new DeviceManagerRequest();
        generateRequestInfo(deviceManagerRequest);
        deviceManagerRequest.itemId = itemId;
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.taobao.havana.mdevice.delete";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.addParam("baseInfo", JSON.toJSONString(deviceManagerRequest));
        request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        try {
            requestWithRemoteBusiness(request, new MtopDMDeleteDeviceResponseData(), deviceManagerRequestCallback);
        } catch (RpcException e) {
            // Failures while sending reach the caller as onFail with a null response and -1, the
            // same form as RPC errors. The callback is therefore required to be non-null.
            deviceManagerRequestCallback.onFail(null, -1);
        } catch (Exception e) {
            deviceManagerRequestCallback.onFail(null, -1);
        }
    }

    public IDeviceVerification getDeviceVerification(){
        return deviceVerification;
    }

    /**
     * Same verification gate as setMasterDevice (1007 with no hook, 1008 when verification is not
     * set up), but the result goes to the callback passed here, not to a stored field.
     */
    public void closeMasterDevice(boolean needVerification, final DeviceManagerCallback callback) {
        if(needVerification){
            if(deviceVerification == null){
                if (callback != null) {
                    callback.onFail(1007, "didn't set deviceVerification");
                }
                return;
            }

            if(!deviceVerification.isVerificationSet()){
                if(callback != null){
                    callback.onFail(1008,"verification not set");
                }
                return;
            }

            // The verify prompt text is a fixed literal rather than a string resource.
            deviceVerification.verify("关闭安全验证", new VerificationCallback() {
                @Override
                public void onSuccess() {
                    closeMasterDeviceWithoutVerify(callback);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    if(callback != null){
                        callback.onFail(errorCode,msg);
                    }
                }
            });
        }else{
            closeMasterDeviceWithoutVerify(callback);
        }
    }

    /**
     * The callback is captured directly, so concurrent calls each receive their own result.
     */
    private void closeMasterDeviceWithoutVerify(final DeviceManagerCallback callback){
        closeMasterDevice(new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(RpcResponse response) {
                MtopDMCloseMasterDeviceResponseData closeMasterDeviceResponseData = (MtopDMCloseMasterDeviceResponseData)response;

                // Only 3000 counts as success. Other codes and RPC failures both give 1003.
                if(closeMasterDeviceResponseData != null && closeMasterDeviceResponseData.code == 3000){
                    if(callback != null){
                        callback.onSuccess();
                    }
                }else{
                    if (callback != null) {
                        callback.onFail(1003, "network exception");
                    }
                }
            }

            @Override
            public void onFail(RpcResponse response, int errorCode) {
                if (callback != null) {
                    callback.onFail(1003, "network exception");
                }
            }
        });
    }


    /**
     * Builds and sends the close request with the same common body as the master change request.
     */
    private void closeMasterDevice(final DeviceManagerRequestCallback deviceManagerRequestCallback){
        try{
            LoginRequestBase requestBase = generateRequestInfo();
            RpcRequest request = new RpcRequest();
            request.API_NAME = "mtop.taobao.havana.mdevice.master.close";
            request.VERSION = "1.0";
            request.NEED_ECODE = true;
            request.NEED_SESSION = true;
            request.addParam("baseInfo", JSON.toJSONString(requestBase));
            request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
            request.requestSite = DataProviderFactory.getDataProvider().getSite();
            requestWithRemoteBusiness(request, new MtopDMCloseMasterDeviceResponseData(), deviceManagerRequestCallback);
        }catch (Exception e){

        }
    }

    /**
     * The common sender for every request here. The callback is called without a null check, so
     * all callers must pass one.
     */
    private <V extends RpcResponse<?>> void requestWithRemoteBusiness(RpcRequest request, final V responseData,
                                               final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        // Only responseData's class is used, as the type the RPC service parses the reply into.
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, responseData.getClass(), new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse rpcResponse) {
                deviceManagerRequestCallback.onSuccess(rpcResponse);
            }

            @Override
            public void onSystemError(RpcResponse rpcResponse) {
                // System errors and ordinary errors are not told apart: both reach onFail with -1
                // and the raw response.
                deviceManagerRequestCallback.onFail(rpcResponse, -1);
            }

            @Override
            public void onError(RpcResponse rpcResponse) {
                deviceManagerRequestCallback.onFail(rpcResponse, -1);
            }
        });
    }

}
