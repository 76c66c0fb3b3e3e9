/*
 * Handles operation events that switch fingerprint or wearable payment on or off, with the first
 * action parameter picking the branch. "fp" builds a type 603 (open) or 604 (close) payload. It
 * hands off to the new fingerprint manager when the window client has a settings presenter,
 * otherwise to the older hardware-pay utility with the current activity. "wear" builds a type 503
 * payload whose result reflects the second and third parameters and sends it to the hardware-pay
 * utility. The method returns null only when the event carries no parameters, and an empty string
 * otherwise.
 */
package com.alipay.android.msp.drivers.stores.store.events;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.LocalEventStore;
import com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager;
import com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil;
import com.alipay.android.msp.framework.hardwarepay.old.base.PayOptEnum;
import com.alipay.android.msp.plugin.model.FingerprintPayRequest;
import com.alipay.android.msp.utils.EventLogUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URLDecoder;

/**
 * 此处针对物理机具的操作响应做统一的处理。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class OperationStore extends LocalEventStore {

    public OperationStore(int bizId) {
        super(bizId);
    }

    @Override
    public String onMspAction(EventAction sender, EventAction.MspEvent event) {
        String[] params = event.getActionParamsArray();
        if (params == null) {
            return null;
        }
        // Logged for every event that has parameters, before its kind is known.
        EventLogUtil.logPayEvent("1010970", "value", "operation_plugin");
        if (TextUtils.equals(params[0], "fp")) {
            // Anything other than exactly "true" after trimming, including "false", takes the
            // close path.
            if (TextUtils.equals(params[1].trim(), "true")) {
                JSONObject operationData = new JSONObject();
                operationData.put("bizId", mBizId);
                operationData.put("type", 603);
                // Without both a trade context and a UI client neither path runs, but the method
                // still returns an empty string.
                if (mMspTradeContext != null && this.mMspUIClient != null) {
                    MspWindowClient mspWindowClient = (MspWindowClient) this.mMspUIClient;
                    if (mspWindowClient.getSettingsPresenter() != null) {
                        // The new path receives only the open flag; the JSON built above goes
                        // solely to the old path.
                        MspFingerprintCashierManager.getInstance().onOperationFingerprint(mspWindowClient.getCurrentPresenter(), true, null);
                        LogUtil.record(1, "BraletroEventHandler:Operation_Open", "checkpoint3:new", "isFingerprintDegrade:false");
                    } else {
                        if (mspWindowClient.getCurrentPresenter() != null) {
                            MspHardwarePayUtil.getInstance().execute(mspWindowClient.getCurrentPresenter().getActivity(), 1,
                                    operationData.toString());
                        }
                        LogUtil.record(1, "BraletroEventHandler:Operation_Open", "checkpoint3:old", "");
                    }
                }
            } else {
                JSONObject operationData = new JSONObject();
                operationData.put("bizId", mBizId);
                operationData.put("type", 604);
                if (mMspTradeContext != null && this.mMspUIClient != null) {
                    MspWindowClient mspWindowClient = (MspWindowClient) this.mMspUIClient;
                    if (mspWindowClient.getSettingsPresenter() != null) {
                        // Stays null if decoding or building fails, and the manager is still
                        // called with it.
                        FingerprintPayRequest fingerprintPayRequest = null;
                        try {
                            // The third parameter arrives URL-encoded, so for example %7B%7D is
                            // stored as {}.
                            operationData.put("data", URLDecoder.decode(params[2], "utf-8"));
                            fingerprintPayRequest = FingerprintPayRequest.build(URLDecoder.decode(params[2], "utf-8"));
                        } catch (Exception e) {
                            LogUtil.printExceptionStackTrace(e);
                        }

                        MspFingerprintCashierManager.getInstance().onOperationFingerprint(mspWindowClient.getCurrentPresenter(), false, fingerprintPayRequest);
                        LogUtil.record(1, "BraletroEventHandler:Operation_Close", "checkpoint4:new", "isFingerprintDegrade:false");
                    } else {
                        if (mspWindowClient.getCurrentPresenter() != null) {
                            MspHardwarePayUtil.getInstance().execute(mspWindowClient.getCurrentPresenter().getActivity(), 1,
                                    operationData.toString());
                        }
                        LogUtil.record(1, "BraletroEventHandler:Operation_Close", "checkpoint4:old", "");
                    }
                }
            }


        } else if (TextUtils.equals(params[0], "wear")) {
            //可穿戴设备
            JSONObject operationData = new JSONObject();
            operationData.put("type", 503);
            // Each recognised second parameter sets a result code. An unrecognised one leaves
            // result out, but the payload is still sent below.
            if (TextUtils.equals(params[1].trim(), "true")) {
                operationData.put("result", 100);
            } else if (TextUtils.equals(params[1].trim(), "false")) {
                JSONObject jsonData = new JSONObject();
                jsonData.put("type", 4);
                try {
                    jsonData.put("data", URLDecoder.decode(params[2], "utf-8"));
                } catch (Exception e) {
                    LogUtil.printExceptionStackTrace(e);
                }
                // For "false", a type 4 request with the decoded data is sent first; the 503
                // payload below then reports 100.
                MspHardwarePayUtil.getInstance().execute(mContext, 2, jsonData);
                operationData.put("result", 100);
            } else if (TextUtils.equals(params[1].trim(), PayOptEnum.query.name())) {
                if (TextUtils.equals(params[2].trim(), "true")) {
                    operationData.put("result", 100);
                } else if (TextUtils.equals(params[2].trim(), "false")) {
                    operationData.put("result", 200);
                } else {
                    operationData.put("result", -1);
                }

            }
            MspHardwarePayUtil.getInstance().execute(mContext, 2, operationData);
        }
        return "";
    }
}
