/*
 * Handles the two buttons of the dialog that ConsignAuthFlow.showApplyDialog opens. Cancel tells
 * the flow's listener the user declined. Confirm sends the authorization request for the flow's
 * product.
 */
package app.consign;

import app.dialog.ResendDialog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ConsignAuthCallback extends ResendDialog.ResendCallback {
    private static transient ISurgeon $surgeonFlag;
    public final ConsignAuthFlow flow;

    public ConsignAuthCallback(ConsignAuthFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onCancel() {
        // When InstrumentAPI reports support for key "2", the ISurgeon dispatcher takes the call,
        // and neither the base handler nor the listener runs.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onCancel();

        if (flow.listener != null) {
            flow.listener.onCancel();
        }
    }

    @Override
    public void onConfirm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onConfirm();

        // Runs after the base confirm handling, using the product id that start stored on the
        // flow.
        ConsignAuthFlow.requestAuthorization(flow);
    }
}
