/*
 * A NetClient whose asyncConnect can be taken over: when InstrumentAPI.support reports a hook for
 * key "1", the call and its arguments go to surgeon$dispatch, otherwise to NetClient's own
 * asyncConnect.
 */
package search.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;

public final class InstrumentedNetClient extends NetClient {
    private static transient ISurgeon $surgeonFlag = null;

    @Override
    public final void asyncConnect(Object request, Class<?> cls, NetDataListener dataListener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, request, cls, dataListener});
            return;
        }
        super.asyncConnect(request, cls, dataListener);
    }
}
