/*
 * Handles scan events for fingerprint and face verification; events need at least four parameters.
 * With "fp" first, the parameters are copied into a type 602 JSON payload. It is routed to the new
 * fingerprint manager when the window client has a settings presenter, otherwise to the older
 * hardware-pay utility. With "faceId", the URL-encoded third parameter becomes an authenticator
 * message that FaceManager verifies on a background task, reporting through a FaceCallback built
 * from the same parameters and the sending action. Any other first parameter does nothing and
 * still returns an empty string.
 */
package com.alipay.android.msp.drivers.stores.store.events;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.LocalEventStore;
import com.alipay.android.msp.framework.hardwarepay.FaceCallback;
import com.alipay.android.msp.framework.hardwarepay.FaceManager;
import com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager;
import com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class ScanStore extends LocalEventStore {

    public ScanStore(int bizId) {
        super(bizId);
    }

    @Override
    public String onMspAction(final EventAction eventAction, EventAction.MspEvent event) {
        String[] actionFaceParams = event.getActionParamsArray();
        // Fewer than four parameters ends handling with null, so indexes 0 to 3 below are always
        // present.
        if (actionFaceParams == null || actionFaceParams.length < 4) {
            return null;
        }
        if (TextUtils.equals(actionFaceParams[0], "fp")) {
            JSONObject scanData = new JSONObject();
            scanData.put("bizId", mBizId);
            scanData.put("type", 602);
            scanData.put("actionType", actionFaceParams[1]);
            scanData.put("data", actionFaceParams[2]);
            scanData.put("responseMsg", actionFaceParams[3]);
            // token is optional and is added only when there are five or more parameters.
            if (actionFaceParams.length > 4) {
                scanData.put("token", actionFaceParams[4]);
            }

            // scanType is read only when more than five params are given, tipsMsg when more than six.
            if (actionFaceParams.length > 5) {
                scanData.put("scanType", actionFaceParams[5]);
                if (actionFaceParams.length > 6) {
                    scanData.put("tipsMsg", actionFaceParams[6]);
                }
            }
            if (mMspTradeContext != null && this.mMspUIClient != null) {
                MspWindowClient mspWindowClient = (MspWindowClient) this.mMspUIClient;
                if (mspWindowClient.getSettingsPresenter() != null) {
                    // The new manager receives the activity, the presenter and the serialized
                    // payload.
                    MspFingerprintCashierManager.getInstance().onScanFingerprint(mspWindowClient.getCurrentPresenter().getActivity
                            (), mspWindowClient.getCurrentPresenter(),
                            scanData.toString());
                    LogUtil.record(1, "ScanStore:Operation_Open", "checkpoint3:new", "isFingerprintDegrade:false");
                } else {
                    if (mspWindowClient.getCurrentPresenter() != null) {
                        // The old path receives the same payload string plus the presenter, and is
                        // skipped entirely when there is no current presenter.
                        MspHardwarePayUtil.getInstance().execute(mspWindowClient.getCurrentPresenter().getActivity(), 1,
                                scanData.toString(), mspWindowClient.getCurrentPresenter());
                    }
                    LogUtil.record(1, "ScanStore:Operation_Open", "checkpoint3:old", "");
                }

            }
        } else if (TextUtils.equals(actionFaceParams[0], "faceId")) {
            LogUtil.record(1, "BraletroEventHandler:Scan", "faceId");
            try {
                // Decoding happens on the calling thread; an unsupported encoding skips the face
                // flow.
                final String faceIdData = URLDecoder.decode(actionFaceParams[2], "utf-8");
                final AuthenticatorMessage msg = new AuthenticatorMessage(2, 2, faceIdData);
                msg.setAuthenticatorType(4);
                final FaceManager faceManager = FaceManager.getInstance(mContext);

                // No task is scheduled when FaceManager cannot be obtained.
                if (faceManager != null) {
                    // startAuth runs off the calling thread through TaskHelper. The activity is
                    // read at run time from the base presenter, and without one nothing starts.
                    TaskHelper.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mMspContext != null && mMspContext.getMspBasePresenter() != null) {
                                    Activity activity = mMspContext.getMspBasePresenter().getActivity();
                                    int result = faceManager.startAuth(activity, msg, new FaceCallback(actionFaceParams,
                                            mBizId, eventAction), "");
                                    // A non-zero start code is only logged; otherwise the outcome
                                    // arrives through FaceCallback.
                                    if (result != 0) {
                                        LogUtil.record(4, "ScanStore:onMspAction", "result != 0");
                                    }
                                }
                            } catch (Throwable e) {
                                // Failures on the background task are logged and never reach the
                                // caller, which has already received an empty string.
                                LogUtil.printExceptionStackTrace(e);
                            }
                        }

                    });
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return "";
    }
}
