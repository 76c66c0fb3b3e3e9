/*
 * Bridges a WindVane event into an EventBus request to switch the home page variant.
 * addEventListener and removeEventListener register and unregister the single listener instance
 * held by the manager, so they pair up on the same object. The listener chooses the
 * SwitchCHomePageEvent arguments from the current new-B and C home flags and posts the event to
 * the default EventBus. It always returns null.
 */
package com.alibaba.wireless.home.bridge;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.home2c.SwitchCHomePageEvent;
import com.alibaba.wireless.home.newb.NewBConfigManager;

import de.greenrobot.event.EventBus;

public class HomePageEventManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The same instance is kept so that removeEventListener passes exactly what addEventListener
     * registered.
     */
    ChangeModeWVEventListener modeWVEventListener = new ChangeModeWVEventListener();

    public void addEventListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        WVEventService.getInstance().addEventListener(modeWVEventListener);
    }

    public void removeEventListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        WVEventService.getInstance().removeEventListener(modeWVEventListener);
    }

    public static class ChangeModeWVEventListener implements WVEventListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public WVEventResult onEvent(int event, WVEventContext ctx, Object... args) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (WVEventResult) surgeon.surgeon$dispatch("1", new Object[]{this, event, ctx, args});
            }
            // Reacts only to ZenlaRex event 3005 whose first argument is a string containing
            // "changeMode"; every other event is ignored.
            if (event == 3005) {
                try {
                    // An empty args array throws on args[0], and like any other exception here it
                    // is only printed.
                    if (args != null && args[0] instanceof String && ((String) args[0]).contains("changeMode")) {
                        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
                        // The new-B page switch takes precedence, then the C flag, where null
                        // counts as false; for example, useNewBPage false with isCHome null posts
                        // ("OLD_PAGE", "NEW_C_PAGE").
                        if (NewBConfigManager.INSTANCE.useNewBPage()) {
                            EventBus.getDefault().post(new SwitchCHomePageEvent("NEW_B_PAGE", "NEW_C_PAGE"));
                        } else if (Boolean.TRUE.equals(isCHome)) {
                            EventBus.getDefault().post(new SwitchCHomePageEvent("NEW_C_PAGE", "NEW_B_PAGE"));
                        } else {
                            EventBus.getDefault().post(new SwitchCHomePageEvent("OLD_PAGE", "NEW_C_PAGE"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Private, so only HomePageEventManager creates it.
         */
        private ChangeModeWVEventListener() {}
    }
}
