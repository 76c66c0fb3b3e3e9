/*
 * Handles success for the gateway request sent from CalendarNoticeAction.requestNotice; the
 * response is forwarded to surgeon$dispatch only when key "1" is supported, and otherwise it is
 * dropped.
 */
package app.addcart.reminder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.service.gateway.Gateway;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

public final class MtopSuccessCallback implements Gateway.Success<MtopResponseData> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void success(MtopResponseData paramMtopResponseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, paramMtopResponseData});
        }
    }
}
