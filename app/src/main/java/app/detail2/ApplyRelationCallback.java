/*
 * Receives the result of a create-relation request for a RelationResponseHandler and turns it into
 * calls on that handler's listener. The failure codes are 1 for a null response, 2 for no network,
 * 3 for no data and 4 for a dead host activity. A success opens a messaging page built from the
 * response, shows a toast and calls onSuccess. An unsuccessful response goes to the handler's
 * handleResponse together with its action model. Every listener call is skipped when the handler's
 * listener is null.
 */
package app.detail2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.distribute.ConditionResponseData;
import com.alibaba.wireless.util.UiRequestListener;

import logging.GlobalFlags;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class ApplyRelationCallback extends UiRequestListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Handler whose activity, listener and helper methods are used; it is fixed at construction.
     */
    public final RelationResponseHandler owner;

    public ApplyRelationCallback(RelationResponseHandler relationResponseHandler) {
        this.owner = relationResponseHandler;
    }

    @Override
    public final void onUIDataArrive(Object obj, IMTOPDataObject object) {
        // The cast runs before the flag check, so a response of another type throws
        // ClassCastException even when the call would have been dispatched.
        ConditionResponseData conditionResponseData = (ConditionResponseData) object;
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, obj, conditionResponseData});
                return;
            }
        }
        RelationResponseHandler relationResponseHandler = this.owner;
        // Reports code 4 when the host activity is gone or finishing. Processing stops there.
        if (!RelationResponseHandler.isActivityAlive(relationResponseHandler)) {
            if (relationResponseHandler.listener != null) {
                relationResponseHandler.listener.onFaile(4, (String) null);
            }
            return;
        }
        // A null response is reported as code 1 with the network-busy text, which is distinct from
        // onUINoData's code 3.
        if (conditionResponseData == null) {
            if (relationResponseHandler.listener != null) {
                relationResponseHandler.listener.onFaile(1, "网络繁忙");
            }
        } else if (conditionResponseData.isSuccess()) {
            // Any failure while opening the messaging page is caught and printed only when
            // GlobalFlags.isDebuggable is true, so the toast and onSuccess still run.
            try {
                RelationResponseHandler.openWangWang(relationResponseHandler, conditionResponseData.getMessageInfo());
            } catch (Exception e) {
                if (GlobalFlags.isDebuggable()) {
                    e.printStackTrace();
                }
            }
            relationResponseHandler.showToast("建立分销关系成功");
            // Like the failure paths, nothing is reported when no listener is set.
            if (relationResponseHandler.listener != null) {
                relationResponseHandler.listener.onSuccess();
            }
        } else {
            // On this path the listener is not called here; the handler shows whatever action
            // model the server returned, in the stored host activity.
            relationResponseHandler.handleResponse(relationResponseHandler.hostActivity, conditionResponseData.getActionModel());
        }
    }

    @Override
    public final void onUIProgress(Object obj, String str, int i, int i2) {
        // Progress has no behaviour apart from the optional dispatch.
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, obj, str, Integer.valueOf(i), Integer.valueOf(i2)});
            }
        }
    }

    @Override
    public final void onUINoData() {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
        }
        // Unlike onUIDataArrive, this method and onUINoNet report without checking whether the
        // host activity is still alive.
        HandlerListener handlerListener = this.owner.listener;
        if (handlerListener != null) {
            handlerListener.onFaile(3, "网络繁忙");
        }
    }

    @Override
    public final void onUINoNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
        }
        HandlerListener handlerListener = this.owner.listener;
        if (handlerListener != null) {
            handlerListener.onFaile(2, "网络不给力");
        }
    }
}
