/*
 * Bridges ApmManager event codes to an IZCacheClientListener, turning them into activated and
 * deactivated callbacks.
 */
package com.taobao.telvotec;

import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;

class DefaultClientService implements IZCacheClientService {
    @Override
    public void addClientEventListener(final IZCacheClientListener listener) {
        // If the Apm classes are missing at runtime, the NoClassDefFoundError is swallowed and no
        // listener is registered, so the client never gets these callbacks.
        try {
            ApmManager.addApmEventListener(new Apm.OnApmEventListener() {
                @Override
                public void onEvent(int event) {
                    // Any event code other than 1, 2 or 50 is ignored.
                    switch (event) {
                        // events that mark the client inactive
                        case 1:
                        case 50:
                            listener.clientDeactived();
                            break;
                        // event that marks the client active
                        case 2:
                            listener.clientActived();
                            break;
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            // ignore
        }
    }
}
