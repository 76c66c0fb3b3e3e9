/*
 * Runs an ASO login for an external account on BackgroundExecutor and reports an AsoBindRes to the
 * caller's callback. aso and asoWithoutUi differ only in whether the worker may open BindActivity.
 * That happens when the gateway answers with code 13033 or 13034. The worker calls the bind login
 * service and maps the outcome: success parses a JSON payload into session tokens, those two codes
 * open the bind page when UI is allowed, and anything else is a failure. The callback runs on the
 * executor's thread, not the one that called aso.
 */
package com.ali.user.mobile.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.bind.LoginResponseData;
import com.ali.user.mobile.core.thread.BackgroundExecutor;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.rpc.protocol.GwBizResult;
import com.ali.user.mobile.ui.custom.activity.BindActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASORes;

public class AliUserBind {
    public void aso(Context context, String accountId, CustomCallback<AsoBindRes> callback) {
        // true lets the worker open the bind page for codes 13033 and 13034.
        BackgroundExecutor.execute(new MyRunnable(context, accountId, callback, true));
    }

    public void asoWithoutUi(final Context context, final String accountId, final CustomCallback<AsoBindRes> callback) {
        BackgroundExecutor.execute(new MyRunnable(context, accountId, callback, false));
    }

    // run task
    private class MyRunnable implements Runnable {
        private Context context;
        private String accountId;
        private Boolean isNeedUi;
        private CustomCallback<AsoBindRes> bindCallback;
        /**
         * Holds the parsed success payload. Each runnable is executed once, so this starts null.
         */
        private LoginResponseData data;
        private GwBizResult<BindASORes> asoBindRes;

        public MyRunnable(Context context, String accountId, CustomCallback<AsoBindRes> callback, Boolean isNeedUi) {
            this.bindCallback = callback;
            this.context = context;
            this.accountId = accountId;
            this.isNeedUi = isNeedUi;
        }

        @Override
        public void run() {
            try {
                // Any exception from the RPC is printed and passed to SDKDialogHelper. asoBindRes
                // then stays null and the failure branch below is taken.
                asoBindRes = asoBind(accountId);
            } catch (Exception e) {
                e.printStackTrace();
                SDKDialogHelper.getInstance().rpcExceptionHandler(e);
            }
            AsoBindRes bindASOResponse = new AsoBindRes();
            // No gateway result at all yields success false with a fixed failure message and no
            // code.
            if (asoBindRes == null) {
                bindASOResponse.success = false;
                bindASOResponse.msg = "免登失败";
            } else {
                try {
                    if (asoBindRes.success) {
                        // 不需要展示bindpage
                        bindASOResponse.success = asoBindRes.success;
                        bindASOResponse.msg = "绑定成功";
                        // Checks returnValue for null in the success branch, like the 13033
                        // branch.
                        if (asoBindRes.returnValue != null && asoBindRes.returnValue.data != null) {
                            // returnValue.data is a JSON string mapped onto LoginResponseData.
                            // Malformed JSON throws JSONException, which the catch below only
                            // prints. The callback then still receives success and message but no
                            // tokens.
                            data = JSON.parseObject(asoBindRes.returnValue.data, LoginResponseData.class);
                        }
                        if (data != null) {
                            bindASOResponse.sid = data.sid;
                            bindASOResponse.havanaSsoToken = data.havanaSsoToken;
                            bindASOResponse.autoLoginToken = data.autoLoginToken;
                        }
                    } else if (13033 == asoBindRes.code.intValue()
                            && isNeedUi) {
                        // With a returnValue, the known nick is shown and isNeedBind is false;
                        // without one, the page opens in bind mode with no nick.
                        if (asoBindRes.returnValue != null) {
                            openBindPage(context, false, accountId, asoBindRes.returnValue.taobaoNick, bindCallback);
                        } else {
                            openBindPage(context, true, accountId, null, bindCallback);
                        }
                        bindASOResponse.success = asoBindRes.success;
                        bindASOResponse.msg = "绑定的账号，弹出页面";
                        bindASOResponse.code = 13033;
                    } else if (13034 == asoBindRes.code.intValue()
                            && isNeedUi) {
                        openBindPage(context, true, accountId, null, bindCallback);
                        bindASOResponse.success = asoBindRes.success;
                        bindASOResponse.msg = "没有绑定的账号，弹出页面";
                        bindASOResponse.code = 13033;
                    } else {
                        // This branch also takes codes 13033 and 13034 when isNeedUi is false, so
                        // asoWithoutUi never opens a page.
                        bindASOResponse.success = asoBindRes.success;
                        bindASOResponse.msg = "绑定失败";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The callback is reached on every path through this method that does not throw,
            // including the bind-page cases.
            bindCallback.result(bindASOResponse);
        }
    }

    // aso bind
    private GwBizResult<BindASORes> asoBind(String accountId) {
        // Blocking RPC call; it runs only on the worker thread.
        return BizServiceManager.getBindLoginService().asoLogin(accountId);
    }

    // open BindActivity
    private void openBindPage(Context context, Boolean isNeedBind, String accountId, String taobaoNick, CustomCallback<AsoBindRes> callback) {
        try {
            Intent lIntent = new Intent(context, BindActivity.class);
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra("aliusersdk_isNeedBind", isNeedBind);
            lIntent.putExtra("aliusersdk_accountId", accountId);
            lIntent.putExtra("aliusersdk_taobaoNick", taobaoNick);
            context.startActivity(lIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
