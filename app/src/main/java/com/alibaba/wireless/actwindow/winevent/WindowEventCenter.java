/*
 * Holds a single shared instance and a single EventBus, both created when the class loads; getBus
 * returns that same bus on every call, so posters and subscribers share one bus.
 */
package com.alibaba.wireless.actwindow.winevent;

import de.greenrobot.event.EventBus;

public class WindowEventCenter {

    private static final WindowEventCenter sInstance = new WindowEventCenter();
    private static final EventBus sBusInstance = new EventBus();

    WindowEventCenter() {
    }

    public static WindowEventCenter getInstance() {
        return sInstance;
    }



    public EventBus getBus() {
        return sBusInstance;
    }
}
