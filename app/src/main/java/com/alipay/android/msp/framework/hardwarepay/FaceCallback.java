/*
 * Handles the result of a face authentication and turns it into UI and action-flow steps for the
 * payment context that matches the stored biz id. When the result equals 100, it wraps the
 * response data in JSON, shows a loading view and dispatches a "submit" event action. Any other
 * result turns the page loading state off and shows a failure toast. Nothing happens if the
 * context, presenter or view is gone, and every throwable is logged rather than passed back to the
 * authenticator.
 */
package com.alipay.android.msp.framework.hardwarepay;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.ui.presenters.MspBasePresenter;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public final class FaceCallback implements AuthenticatorManager.Callback {

    /**
     * Index 1 becomes the name of the submitted action and index 3 the key of the response data,
     * so the success path needs at least four elements.
     */
    private String[] actionFaceParams;

    private int mBizId;

    private EventAction mEventAction;

    public FaceCallback(String[] strArr, int i, EventAction eventAction) {
        this.actionFaceParams = strArr;
        this.mBizId = i;
        this.mEventAction = eventAction;
    }

    @Override
    public void onResult(AuthenticatorResponse authenticatorResponse) {
        try {
            LogUtil.record(1, "FaceCallback.callback", "onResult:" + authenticatorResponse.getResult());
            // The context is looked up when the callback fires, so a context closed while
            // authentication ran drops the result without any UI change.
            MspContext mspContextByBizId = MspContextManager.getInstance().getMspContextByBizId(this.mBizId);
            if (mspContextByBizId != null) {
                MspBasePresenter mspBasePresenter = mspContextByBizId.getMspBasePresenter();
                if (mspBasePresenter != null && mspBasePresenter.getIView() != null) {
                    if (authenticatorResponse.getResult() == 100) {
                        JSONObject jSONObject = new JSONObject();
                        String data = authenticatorResponse.getData();
                        jSONObject.put(this.actionFaceParams[3], data);
                        mspBasePresenter.getIView().showLoadingView(mspBasePresenter.getActivity().getResources().getString(R.string.braletro_faceid_opening));
                        // This is cleared to an empty object before the new submit is created.
                        mspContextByBizId.getMspNetHandler().setLastSubmitAction(new JSONObject());
                        EventAction eventAction = new EventAction("submit");
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("name", (Object) this.actionFaceParams[1]);
                        // Each level is serialized to a string before it is nested, so the action
                        // data ends up as {"action": "<name plus params, where params is itself a
                        // JSON string>"}.
                        jSONObject2.put("params", (Object) jSONObject.toString());
                        JSONObject jSONObject3 = new JSONObject();
                        jSONObject3.put("action", (Object) jSONObject2.toJSONString());
                        eventAction.setActionData(jSONObject3.toJSONString());
                        ActionsCreator.get(mspContextByBizId).createEventAction(eventAction);
                    } else {
                        // On the failure path the render call sets pageloading to 0, and the toast
                        // stays up for 2000 ms.
                        PluginManager.getRender().callRender("'pageloading=0'");
                        mspBasePresenter.getIView().showToastView(mspBasePresenter.getActivity().getResources().getString(R.string.braletro_faceid_open_failed), "", 2000L);
                    }
                }
            }
        } catch (Throwable th) {
            LogUtil.printExceptionStackTrace(th);
        }
    }
}
