/*
 * Process-wide holder for one optional NotifyClickActivityInitListener. NotifyClickActivity calls
 * init on every create, and init forwards the call to the listener if one is set. A listener must
 * be registered before a notification is tapped, or init does nothing.
 */
package com.alibaba.wireless.msg.push;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NotifyClickInitManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created eagerly; getInstance only recreates it if it is null.
     */
    private static NotifyClickInitManager mInstance = new NotifyClickInitManager();
    /**
     * Holds at most one listener. Each call to set replaces the previous one, and passing null
     * clears it.
     */
    private NotifyClickActivityInitListener listener;
    public static synchronized NotifyClickInitManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){return (NotifyClickInitManager)surgeon.surgeon$dispatch("1",new Object[0]);}
        if(mInstance == null) {
            mInstance = new NotifyClickInitManager();
        }
        return mInstance;
    }

    public void init() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){surgeon.surgeon$dispatch("3",new Object[]{this});return;}
        if(listener != null) {
            listener.init();
        }
    }

    public void setNotifyClickActivityInitListener(NotifyClickActivityInitListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){surgeon.surgeon$dispatch("2",new Object[]{this,listener});return;}
        this.listener = listener;
    }
}
