/*
 * Turns the result of the request sent by TransferController.transferToTaobao into user feedback
 * and a call on that controller's listener. Network and empty-data errors show a toast and report
 * codes 1 and 2. Arriving data falls into three cases: missing result, failed consignment and
 * success. Alerts in the response are shown through the controller's handleResponse.
 */
package detail.transfer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import com.alibaba.wireless.util.UiRequestListener;

import logging.AppLog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class TransferResponseListener extends UiRequestListener {
    private static transient ISurgeon $surgeonFlag;

    public final TransferController owner;

    public TransferResponseListener(TransferController transferController) {
        owner = transferController;
    }

    @Override
    public final void onUIProgress(Object obj, String str, int i, int i2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            Object[] objArr = {this, obj, str, Integer.valueOf(i), Integer.valueOf(i2)};
            // Progress is ignored unless hooked.
            iSurgeon.surgeon$dispatch("4", objArr);
        }
    }

    @Override
    public final void onUINoData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        int i3 = TransferController.defaultCode;
        AppLog.errorText("c", "transferToTaobao onUINoData");
        owner.showToast("传淘宝失败，请稍后再试");
        // Code 2 means the request returned no data.
        owner.listener.onFaile(2, "传淘宝失败，请稍后再试");
    }

    @Override
    public final void onUINoNet() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        int i3 = TransferController.defaultCode;
        AppLog.errorText("c", "transferToTaobao onUINoNet");
        owner.showToast("传淘宝失败，请稍后再试");
        // Code 1 means no network; the listener gets a different message from the one the toast
        // shows.
        owner.listener.onFaile(1, "网络不给力，请稍后再试");
    }

    @Override
    public final void onUIDataArrive(Object obj, IMTOPDataObject iMTOPDataObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, obj, (TransferToTaobaoResponseData) iMTOPDataObject});
            return;
        }
        TransferToTaobaoResponseData transferToTaobaoResponseData = (TransferToTaobaoResponseData) iMTOPDataObject;
        TransferController transferController = owner;
        String str = null;
        // A missing response or a missing result model counts as failure code 3 with the default
        // message.
        if (transferToTaobaoResponseData == null || transferToTaobaoResponseData.getResultModel() == null) {
            transferController.showToast("传淘宝失败，请稍后再试");
            transferController.listener.onFaile(3, "传淘宝失败，请稍后再试");
        } else if (!transferToTaobaoResponseData.isConsignSuccess()) {
            int i3 = TransferController.defaultCode;
            AppLog.errorText("c", "transferToTaobao onUIDataArrive get null response data");
            if (transferToTaobaoResponseData.getAlertModel() != null) {
                transferController.handleResponse(transferController.activity, transferToTaobaoResponseData.getAlertModel());
            } else {
                if (transferToTaobaoResponseData.getResultModel() != null) {
                    str = transferToTaobaoResponseData.getResultModel().getErrorMsg();
                }
                String str2 = TextUtils.isEmpty(str) ? "传淘宝失败，请稍后再试" : str;
                transferController.showToast(str2);
            }
            transferController.listener.onFaile(3, null);
        } else {
            // On success the alert is shown only if showAlertOnSuccess is set, and onSuccess is
            // called after it.
            if (transferController.showAlertOnSuccess) {
                transferController.handleResponse(transferController.activity, transferToTaobaoResponseData.getAlertModel());
            }
            transferController.listener.onSuccess();
        }
    }
}
