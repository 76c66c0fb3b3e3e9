/*
 * Handles a dialog button by sending a change-bind RPC that carries the stored third-party bind
 * token, then closes the dialog at once. The callback built in onClick decides the outcome. A 200
 * reply typed as SnsCainiaoBindResult starts a token login through SNSService with the returned
 * trust-login token and scene. Every other reply or failure shows a toast. The token, activity and
 * helper are fixed at construction and read later by the callback.
 */
package app.signin.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.SNSService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.model.ExtraCainiaoBindRequest;
import com.taobao.android.sns4android.model.SnsCainiaoBindResult;

import singleton.InstanceHolder;

public final class CainiaoBindClickListener implements DialogInterface.OnClickListener {
    /**
     * Sent in the request payload. It is the only payload field filled from caller data.
     */
    public final String thirdBindToken;

    /**
     * Target for the login hand-off and for every failure toast in the callback.
     */
    public final Activity activity;

    public final IDialogHelper dialogHelper;

    public CainiaoBindClickListener(
            final String thirdBindToken,
            final Activity activity,
            final ActivityUIHelper helper) {
        this.thirdBindToken = thirdBindToken;
        this.activity = activity;
        this.dialogHelper = helper;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Lazily create the shared instance
        if (InstanceHolder.instance == null) {
            // Second null check under the class lock, so two threads that both pass the first
            // check still create just one instance.
            synchronized (InstanceHolder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new InstanceHolder();
                }
            }
        }
        final InstanceHolder holder = InstanceHolder.instance;
        // Runs when the RPC completes, after the dialog is already gone, so it can report only
        // through a toast or the login flow.
        final RpcRequestCallback callback = new RpcRequestCallback() {
            @Override
            public final void onSuccess(final RpcResponse response) {
                if (response != null) {
                    // Starts from the generic failure text and swaps in the server message when
                    // one is present.
                    String mess = ResourceUtil.getStringById(
                            "aliuser_SNS_platform_auth_fail");
                    if (!TextUtils.isEmpty(response.message)) {
                        mess = response.message;
                    }
                    // All three conditions must hold before the cast. For example, code 200 with a
                    // null returnValue falls to the toast with the message chosen above.
                    if (response.returnValue != null && response.code == 200 &&
                            response instanceof SnsCainiaoBindResult) {
                        final String token =
                                ((SnsCainiaoBindResult) response).returnValue.trustLoginToken;
                        final String scene =
                                ((SnsCainiaoBindResult) response).returnValue.scene;
                        ServiceFactory.getService(SNSService.class)
                                .onTokenLogin(activity, token, scene);
                    } else {
                        ServiceFactory.getService(SNSService.class).toast(activity, mess);
                    }
                } else {
                    // A null response has no message to read, so the generic text is shown.
                    ServiceFactory.getService(SNSService.class).toast(activity,
                            ResourceUtil.getStringById("aliuser_SNS_platform_auth_fail"));
                }
            }

            @Override
            public final void onError(final RpcResponse response) {
                ServiceFactory.getService(SNSService.class).toast(activity,
                        ResourceUtil.getStringById("aliuser_SNS_platform_auth_fail"));
            }

            @Override
            public final void onSystemError(final RpcResponse response) {
                ServiceFactory.getService(SNSService.class).toast(activity,
                        ResourceUtil.getStringById("aliuser_SNS_platform_auth_fail"));
            }
        };
        holder.getClass();
        final RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.havana.mpc.thirdBind.management.changeBindThirdPartId";
        request.VERSION = "1.0";
        final ExtraCainiaoBindRequest extraBindRequest = new ExtraCainiaoBindRequest();
        extraBindRequest.extraBindManageFrom = "";
        extraBindRequest.snsPlatform = "";
        extraBindRequest.thirdPartId = "";
        extraBindRequest.headUrl = "";
        extraBindRequest.thirdNick = "";
        extraBindRequest.thirdBindToken = thirdBindToken;
        request.addParam("extraBindRequest", JSON.toJSONString(extraBindRequest));
        // The reply is parsed as SnsCainiaoBindResult, which is what lets the instanceof check in
        // onSuccess pass.
        ServiceFactory.getService(RpcService.class).
                remoteBusiness(request, SnsCainiaoBindResult.class, callback);
        // Dismisses as soon as the call is queued, without waiting for the reply.
        dialogHelper.dismissAlertDialog();
    }
}
