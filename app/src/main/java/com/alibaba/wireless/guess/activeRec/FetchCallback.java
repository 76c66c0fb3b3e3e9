/*
 * Receives the mtop reply for one ActiveRecDialog request, keeping the scene type it was started
 * with. It hands the tag types in a successful, non-empty reply to a ShowDataRunnable posted
 * through Handler_. That runnable updates the dialog's views.
 */
package com.alibaba.wireless.guess.activeRec;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public final class FetchCallback implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;

    public final ActiveRecDialog dialog;
    public final String type;

    public FetchCallback(ActiveRecDialog dialog, String type) {
        this.dialog = dialog;
        this.type = type;
    }


    @Override
    public final void onProgress(String taskName, int currTimes, int totalTimes) {
        // Progress is ignored unless the instrumentation hook takes it.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, taskName, currTimes, totalTimes});
        }
    }

    @Override
    public final void onDataArrive(NetResult netResult) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        // Any transport failure, API failure or null level in the response chain drops the reply
        // without any change to the dialog.
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            ActiveRecResponse result = (ActiveRecResponse) netResult.getData();
            if (result != null && result.getData() != null && result.getData().data != null) {
                final List<ActiveRecData.ActiveRecType> list = result.getData().data;
                // The UI work is posted to Handler_ as a runnable instead of being done inside
                // this callback.
                Handler_.getInstance().post(new ShowDataRunnable(this, list, result));
            }
        }
    }
}
