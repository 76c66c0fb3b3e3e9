/*
 * Receives the result of the "navigate" traffic request started by handleAwakeIntent. It reports
 * the end of the request with the gateway's awake URL and success flag, then passes the result to
 * FlowNavHandler.
 */
package app.telmelin;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import flowsupport.FlowNavHandler;

public final class NavigateDataListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final ValriLor gateway;

    public NavigateDataListener(ValriLor gateway) {
        super();
        this.gateway = gateway;
    }

    /**
     * When the static hook supports key "2", the call goes to it with this listener and the
     * result, and the reporting and handling below are skipped.
     */
    public void onDataArrive(NetResult result) {
        if(InstrumentAPI.support(NavigateDataListener.$surgeonFlag, "2")) {
            NavigateDataListener.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }

        TelmeLin.getInstance().reportRequestEnd("navigate", this.gateway.awakeUrl, result.isSuccess());
        FlowNavHandler.handleNavigateResult(result);
    }

    public void onProgress(String s, int progress, int total) {
        if(InstrumentAPI.support(NavigateDataListener.$surgeonFlag, "1")) {
            NavigateDataListener.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, Integer.valueOf(progress), Integer.valueOf(total)});
        }
    }
}
