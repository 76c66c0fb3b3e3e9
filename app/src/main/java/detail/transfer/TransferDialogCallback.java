/*
 * Connects the confirmation dialog opened by TransferController.start to its controller:
 * confirming starts transferToTaobao and cancelling reports onCancel to the controller's listener.
 */
package detail.transfer;

import app.dialog.ResendDialog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TransferDialogCallback extends ResendDialog.ResendCallback {
    private static transient ISurgeon $surgeonFlag;

    public final TransferController owner;

    public TransferDialogCallback(TransferController transferController) {
        owner = transferController;
    }

    @Override
    public final void onConfirm() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The ResendCallback handling runs first, then the controller acts.
        super.onConfirm();
        owner.transferToTaobao();
    }

    @Override
    public final void onCancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onCancel();
        // Cancelling sends no request, so the listener only hears onCancel.
        owner.listener.onCancel();
    }
}
