/*
 * Handles a native-invoke event by reading a class name (from "androidClass", else "class"), a
 * method, a param and a type from the event parameters. It looks up a service object with the
 * class name and type, and if that object is a UniResultActionService, it hands param to its
 * setData. The service is cached in a field, and lookup plus setData run only while that field is
 * null. Once a service is found, later events on the same store only refresh the type. The result
 * is always an empty string.
 */
package com.alipay.android.msp.drivers.stores.store.events;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.api.UniResultActionService;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.LocalEventStore;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class NativeInvokeStore extends LocalEventStore {

    private UniResultActionService mUniResultActionService;
    private String type;

    public NativeInvokeStore(int bizId) {
        super(bizId);
    }

    @Override
    @Nullable
    public String onMspAction(EventAction currentAction, EventAction.MspEvent event) {
        JSONObject params = event.getActionParamsJson();
        String androidClass = params.getString("androidClass");
        if (TextUtils.isEmpty(androidClass)) {
            // fall back to the generic "class" field
            androidClass = params.getString("class");
        }
        String method = params.getString("method");
        String param = params.getString("param");
        // The type must be stored before getCommonService runs, because that method reads this
        // field instead of taking a parameter.
        type = params.getString("type");

        if (mUniResultActionService == null) {
            mUniResultActionService = getCommonService(androidClass);
            if (mUniResultActionService != null) {
                LogUtil.record(1, "NativeInvokeStore:onMspAction", "uniResultActionService != null");
                // Both branches call setData, so "setData" and any other method value end the same
                // way.
                switch (method) {
                    case "setData":
                        mUniResultActionService.setData(param);
                        break;
                    default:
                        mUniResultActionService.setData(param);
                        break;
                }
            }
        }

        return "";
    }

    private UniResultActionService getCommonService(String androidDegradeResultClass) {
        LoggerFactory.getTraceLogger().debug("msp", "getCommonService : " + androidDegradeResultClass);
        Object uniService = PhoneCashierMspEngine.getMspUtils().findUniService(androidDegradeResultClass, type);
        // Any object that is not a UniResultActionService, including a missing one, becomes null,
        // so the caller then skips setData.
        UniResultActionService uniResultActionService = uniService instanceof UniResultActionService ? (UniResultActionService) uniService : null;
        if (uniResultActionService == null) {
            LoggerFactory.getTraceLogger().debug("msp", "getCommonService : null");
        }
        return uniResultActionService;
    }
}
