/*
 * Lazily created register that keeps JS bridge callbacks in a static HashSet of maps, each holding
 * a "cbKey" string and a "callback" object. register always files its callback under
 * "media_upload" and first strips any entry with that key. get scans for a matching key. Both
 * methods lock on the set itself, and the set is shared by every instance.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class JsbridgeHandlerCallbackRegister {
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Null until the first register; before that, get returns null without locking.
     */
    public static HashSet<Map<String, Object>> callbacks = null;
    public static JsbridgeHandlerCallbackRegister instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static JsbridgeHandlerCallbackRegister getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (JsbridgeHandlerCallbackRegister) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new JsbridgeHandlerCallbackRegister();
        }
        return instance;
    }

    /**
     * Every entry is stored under the fixed key "media_upload". Registering again replaces the
     * earlier entry.
     */
    public final void register(JsbrigeHandlerCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, "media_upload", callback});
            return;
        }
        if (callbacks == null) {
            callbacks = new HashSet<>();
        }
        synchronized (callbacks) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the set during iteration would throw.
            Iterator<Map<String, Object>> it = callbacks.iterator();
            while (it.hasNext()) {
                if ("media_upload".equals(it.next().get("cbKey"))) {
                    it.remove();
                }
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("cbKey", "media_upload");
            map.put("callback", callback);
            callbacks.add(map);
        }
    }

    /**
     * Returns the callback of the first map whose cbKey equals key. Because register stores only
     * "media_upload", get("media_upload") after register(cb) returns cb, and any other key returns
     * null.
     */
    public JsbrigeHandlerCallback get(String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (JsbrigeHandlerCallback) iSurgeon.surgeon$dispatch("4", new Object[]{this, key});
        } else if (callbacks == null) {
            return null;
        } else {
            synchronized (callbacks) {
                Iterator<Map<String, Object>> it = callbacks.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Map<String, Object> item = it.next();
                        if (item.get("cbKey").equals(key)) {
                            return (JsbrigeHandlerCallback) item.get("callback");
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Receives a raw Map, so callers cast its entries themselves.
     */
    public interface JsbrigeHandlerCallback {
        void onCallback(Map map);
    }
}
