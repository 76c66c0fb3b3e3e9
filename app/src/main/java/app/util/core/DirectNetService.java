/*
 * A NetClient subclass whose asyncConnect either hands its four arguments to the $surgeonFlag
 * hook, when that hook accepts id "1", or passes them unchanged to the parent implementation.
 */
package app.util.core;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;

public final class DirectNetService extends NetClient {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void asyncConnect(Object object, Class<?> clazz, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, object, clazz, listener});
            return;
        }
        super.asyncConnect(object, clazz, listener);
    }
}
