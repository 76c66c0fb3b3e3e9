/*
 * Reports unusual system conditions under Module_System. Each method gets a hit builder from
 * onExposure with a fixed event name, adds one property, and passes the builder to ModuleTracker's
 * send. Callers use the shared TRACKER instance.
 */
package com.taobao.taopai.business.ut;

import android.view.MotionEvent;

import com.ut.mini.UTHitBuilders;

/**
 *  Tracker for Module_System
 */

public class SystemModuleTracker extends ModuleTracker {

    public static final SystemModuleTracker TRACKER = new SystemModuleTracker();

    public SystemModuleTracker() {
        super("Module_System", "a211st.12036412");
    }

    public void onPointerDownInvalidPointerCount(MotionEvent event) {
        // Appending the pointer count to an empty string turns the int into the string that
        // setProperty stores. The position is converted the same way below.
        final UTHitBuilders.UTHitBuilder builder = onExposure("MotionEvent_PointerDown_PointerCount")
                .setProperty("pointerCount", "" + event.getPointerCount());
        super.send(builder);
    }

    public void onRecyclerViewFindViewHolderForAdapterPositionNull(int position) {
        final UTHitBuilders.UTHitBuilder builder = onExposure("RecyclerView_findViewHolderForAdapterPosition_Null")
                .setProperty("position", "" + position);
        super.send(builder);
    }
}
