/*
 * Handles the reply to the authorization request sent by ConsignAuthFlow.requestAuthorization. A
 * successful reply shows a toast, reports onSuccess, then tries to open a chat with the supplier.
 * A reply flagged unsuccessful, a null payload, no data and no network are all reported as code 5.
 * The structure mirrors QueryRelationCallback, which uses code 2 for the missing-data cases.
 */
package app.consign;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponseData;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.UiRequestListener;

import logging.GlobalFlags;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public final class ConsignRelationCallback extends UiRequestListener {
    /**
     * Same dispatch scheme as the flow: a supported key hands the call to ISurgeon and skips the
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    public final ConsignAuthFlow flow;

    public ConsignRelationCallback(ConsignAuthFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, netResult});
            return;
        }
        BuildMicrosupplyRelationsResponseData responseData = null;
        // Same unwrapping as the query callback. A null netResult forwards null. An API success
        // with data yields the inner payload. A false API or transport flag reports code 5 with
        // the error description and returns.
        if (netResult != null) {
            if (netResult.isApiSuccess() && netResult.getData() != null) {
                final BaseOutDo paginationListOutDO = (BaseOutDo) netResult.getData();
                if (paginationListOutDO != null
                        && paginationListOutDO.getData() != null) {
                    responseData = (BuildMicrosupplyRelationsResponseData) paginationListOutDO
                            .getData();
                }
            } else {
                if (!netResult.isApiSuccess() || !netResult.isSuccess()) {
                    if (flow.listener != null) {
                        flow.listener.onFaile(5, netResult.getErrDescription());
                    }
                    return;
                }
            }
        }
        onThreadDataArrive(null, responseData);
        refreshUI(null, responseData);
    }

    @Override
    public void onUIDataArrive(Object requestContext, IMTOPDataObject data) {
        final BuildMicrosupplyRelationsResponseData responseData = (BuildMicrosupplyRelationsResponseData) data;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, requestContext, responseData});
            return;
        }
        // A null payload reports code 5 without a message.
        if (responseData == null) {
            if (flow.listener != null) {
                flow.listener.onFaile(5, null);
            }
        } else {
            final boolean success = responseData.isSuccess();
            final ConsignAuthFlow consignAuthFlow = flow;
            if (success) {
                ToastUtils.showToastSafe(0, "申请权限已成功", false);
                // onSuccess fires before the chat attempt, so the listener learns of success even
                // when the chat is skipped or navigation throws.
                if (consignAuthFlow.listener != null) {
                    consignAuthFlow.listener.onSuccess();
                }
                // Any exception from building or opening the chat link is swallowed; the stack
                // trace is printed only when the build is debuggable.
                try {
                    ConsignAuthFlow.openWangWangChat(consignAuthFlow, responseData);
                } catch (Exception e) {
                    if (GlobalFlags.isDebuggable()) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // A reply whose isSuccess is false reports code 5 with this fixed message.
            String message = "申请失败";
            if (consignAuthFlow.listener != null) {
                consignAuthFlow.listener.onFaile(5, message);
            }
        }
    }

    @Override
    public void onUIProgress(Object requestContext, String source, int index, int total) {
        ISurgeon surgeon = $surgeonFlag;
        // Progress is ignored apart from the optional dispatch.
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, requestContext, source, index, total});
        }
    }

    @Override
    public void onUINoData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // No data shares code 5 with the other failures.
        if (flow.listener != null) {
            flow.listener.onFaile(5, null);
        }
    }

    @Override
    public void onUINoNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // No network is also code 5, so the listener cannot tell it from a failed reply except by
        // the missing message.
        if (flow.listener != null) {
            flow.listener.onFaile(5, null);
        }
    }
}
