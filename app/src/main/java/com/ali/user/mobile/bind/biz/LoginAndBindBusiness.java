/*
 * Binds an external account to a login and turns the gateway answer into a login result that the
 * rest of the login flow receives through broadcasts. bind stores the parameters, then an
 * AsyncTask gathers environment data, copies the credentials into the shared request, calls the
 * bind service and converts its typed result into UnifyLoginRes, all on the background thread.
 * Back on the main thread the result is either reported as a FAIL broadcast or merged into the
 * login parameters and sent as a NOTIFYBIZ broadcast tagged with the loginPre step. mLoginParam
 * and req are instance state shared between bind and its task.
 */
package com.ali.user.mobile.bind.biz;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.GwBizResult;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASOReq;
import com.alipay.aliusergw.biz.shared.rpc.model.BindAndLoginRes;

import java.util.Map;

public class LoginAndBindBusiness extends LoginBusiness {

    /**
     * One request object per instance; each bind call overwrites its externalAccount and
     * credential fields instead of creating a new request.
     */
    BindASOReq req = new BindASOReq();

    public LoginAndBindBusiness(BaseFragmentActivity ctx, LoginType loginType, LoginResultFilter filter,
                                BaseFragment fragment){
        super(ctx, loginType, filter, fragment);
    }

    /**
     * Returns at once and reports the outcome only through broadcasts. param is kept and changed
     * in place, so the caller's LoginParam later holds the scene, token and extra parameters
     * written by the task.
     */
    public void bind(LoginParam param, final String externalAccount) {

        mLoginParam = param;

        // Overrides whatever login type the caller set.
        mLoginParam.loginType = "taobao";

        req.externalAccount = externalAccount;

        new AsyncTask<Void, Void, UnifyLoginRes>() {
            // Written in doInBackground and read in onPostExecute, which runs after it on the main
            // thread.
            private boolean failureSent;

            @Override
            protected UnifyLoginRes doInBackground(Void... params) {
                UnifyLoginRes unifyLoginRes = null;

                try {

                    try {
                        // A failure while gathering environment data is only logged, so the bind
                        // request still goes out without that data.
                        mLoginParam.alipayEnvJson = RDSWraper
                            .getRdsData(DataProviderFactory.getApplicationContext());

                        // The extra safe data is collected only when the data provider's app id is
                        // exactly TAOBAO.
                        if ("TAOBAO".equals(DataProviderFactory.getDataProvider().getAppId())) {
                            mLoginParam.taobaoEnvJson = RDSWraper
                                .getSafeData(DataProviderFactory.getApplicationContext());
                        }

                    } catch (Exception e) {
                        AliUserLog.e("LoginBusiness", e.getMessage() + "");
                    }

                    // Runs after the environment data is gathered but copies only the account,
                    // password and check code fields into req.
                    buildBindAsoReq(req, mLoginParam);

                    unifyLoginRes = bindAndLogin(req);

                } catch (RpcException e) {
                    // Failure feedback is given straight from the background thread, and null is
                    // returned; the flag stops onPostExecute from reporting it again.
                    failureSent = true;
                    Intent loginfail = new Intent("com.ali.user.sdk.login.FAIL");
                    sendBroadCast(loginfail);
                    dismissProgress();
                    SDKDialogHelper.getInstance().rpcExceptionHandler(e);
                }
                return unifyLoginRes;
            }

            @Override
            protected void onPostExecute(UnifyLoginRes response) {
                try {
                    // A null result means the call failed or threw; listeners get the same FAIL
                    // broadcast either way, sent only once.
                    if (failureSent) {
                        return;
                    }
                    if (response == null) {
                        Intent loginfail = new Intent("com.ali.user.sdk.login.FAIL");
                        sendBroadCast(loginfail);
                        dismissProgress();
                    } else {
                        // if contains nextCode then continue loginpre
                        if (!TextUtils.isEmpty(response.scene)) {
                            // A non-empty scene means the server asks for another step, so scene,
                            // token and ext entries are kept on mLoginParam for the next request.
                            mLoginParam.scene = response.scene;
                            mLoginParam.token = response.token;
                            if (response.extMap != null) {
                                if (mLoginParam.externParams == null) {
                                    mLoginParam.externParams = response.extMap;
                                } else {
                                    // Server values win on clashing keys: ext {a=1} merged into
                                    // externParams {a=0, b=2} gives {a=1, b=2}.
                                    for (Map.Entry<String, String> entry : response.extMap.entrySet()) {
                                        mLoginParam.externParams.put(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        }

                        AliUserLog.v("AliUserLoginFragment", response.msg);
                        // Sent for any non-null result, including one whose success is false;
                        // receivers read loginRes to tell the cases apart.
                        Intent notifyIntent = new Intent("com.ali.user.login.biz.NOTIFYBIZ");
                        notifyIntent.putExtra("loginRes", response);
                        notifyIntent.putExtra("currentStep", "loginPre");
                        sendBroadCast(notifyIntent);
                    }
                } catch (RpcException e) {
                    Intent loginfail = new Intent("com.ali.user.sdk.login.FAIL");
                    sendBroadCast(loginfail);
                    dismissProgress();
                    SDKDialogHelper.getInstance().rpcExceptionHandler(e);
                }
            }

        }.execute();
    }

    /**
     * Runs on the background thread; the two debug logs and the conversion that follows guard
     * against null.
     */
    private UnifyLoginRes bindAndLogin(BindASOReq req) {
        GwBizResult<BindAndLoginRes> bindAndLoginRes = BizServiceManager.getBindLoginService()
            .bindAndLogin(req);
        if(bindAndLoginRes != null) {
            AliUserLog.d("LoginAndBindBusiness", "code=" + bindAndLoginRes.code + ", message" + bindAndLoginRes.message);
        }
        if(bindAndLoginRes != null && bindAndLoginRes.returnValue != null) {
            AliUserLog.d("LoginAndBindBusiness", "nextCode=" + bindAndLoginRes.returnValue.nextCode);
        }
        // A result without a code counts as a failed call and becomes null, which onPostExecute
        // reports as FAIL.
        if (bindAndLoginRes == null || bindAndLoginRes.code == null) {
            return null;
        }
        return getUnifyLoginRes(req, bindAndLoginRes);
    }

    /**
     * Only these four fields are refreshed here; externalAccount is set earlier in bind.
     */
    private void buildBindAsoReq(BindASOReq bindAsoReq, LoginParam param) {
        bindAsoReq.loginId = param.loginAccount;
        bindAsoReq.password = param.loginPassword;
        bindAsoReq.checkCode = param.checkCode;
        bindAsoReq.ccId = param.checkCodeId;
    }

    private UnifyLoginRes getUnifyLoginRes(BindASOReq bindAsoReq,
                                           GwBizResult<BindAndLoginRes> bindRes) {
        UnifyLoginRes response = new UnifyLoginRes();
        // code is non-null here because bindAndLogin returns null before calling this when it is
        // missing.
        response.code = bindRes.code.toString();
        response.success = bindRes.success;
        response.msg = bindRes.message;
        if (bindAsoReq != null) {
            response.tbLoginId = bindAsoReq.loginId;
        }
        if (bindRes.returnValue != null) {
            response.token = bindRes.returnValue.token;
            response.hid = bindRes.returnValue.havanaId;
            response.h5Url = bindRes.returnValue.h5Url;
            response.checkCodeId = bindRes.returnValue.ccId;
            response.checkCodeUrl = bindRes.returnValue.ccUrl;
            response.extMap = bindRes.returnValue.ext;
            // The server's nextCode becomes scene, which onPostExecute copies to mLoginParam when
            // it is not empty.
            response.scene = bindRes.returnValue.nextCode;
            response.actionType = bindRes.actionType;
            if (bindRes.returnValue.loginResponse != null) {
                response.ssoToken = bindRes.returnValue.loginResponse.ssotoken;
                response.data = bindRes.returnValue.loginResponse.data;
                response.taobaoNick = bindRes.returnValue.loginResponse.taobaoNick;
            }
        }
        return response;
    }
}
