/*
 * Bridges WindVane events to EventBus: constructing a manager registers, once per process, a
 * shared static listener with WVEventService, and that listener posts a RefreshPageEvent on the
 * default EventBus when it sees a matching event. The listener is never removed here and does not
 * use the stored fragment, so later managers only record their own fragment.
 */
package com.alibaba.wireless.home.v10.buble;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.event.RefreshPageEvent;

import de.greenrobot.event.EventBus;

public class V10ZenlarexEventManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stored on construction but not read anywhere in this class.
     */
    public Fragment homeFragment;

    /**
     * Registering happens during construction; only the first instance adds the global listener.
     */
    public V10ZenlarexEventManager(Fragment homeFragment) {
        this.homeFragment = homeFragment;
        init();
    }

    private static RefreshWVEventListener sRefreshListener;

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Locking on the class makes the null check and the registration one step, so managers
        // built on two threads cannot add two listeners.
        synchronized (V10ZenlarexEventManager.class) {
            if (sRefreshListener == null) {
                sRefreshListener = new RefreshWVEventListener();
                WVEventService.getInstance().addEventListener(sRefreshListener);
            }
        }
    }

    /**
     * Posts a RefreshPageEvent when a ZenlaRex event 3005 carries a first parameter that is a
     * String containing refreshHomepage.
     */
    public static class  RefreshWVEventListener implements WVEventListener {
        private static transient ISurgeon $surgeonFlag;

        private RefreshWVEventListener() {

        }
        @Override
        public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (WVEventResult) surgeon.surgeon$dispatch("1", new Object[]{this, id, context, params});
            }
            // The null check protects the array only; an empty array makes params[0] throw
            // ArrayIndexOutOfBoundsException, which the catch below catches and prints.
            if (id == 3005 && null != params) {
                try{
                    Object url = params[0];
                    // The instanceof test rejects null and non-String values, so only a String
                    // that contains refreshHomepage posts the event.
                    if (url instanceof String && ((String) url).contains("refreshHomepage")) {
                        EventBus.getDefault().post(new RefreshPageEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Null is returned for every event, whether or not it matched.
            return null;
        }
    }
}
