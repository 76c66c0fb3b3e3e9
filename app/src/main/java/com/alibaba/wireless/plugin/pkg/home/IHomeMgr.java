/*
 * Tracks the home Activity and whether it is active or alive. The state constants run from 0 for
 * idle to 5 for destroy.
 */
package com.alibaba.wireless.plugin.pkg.home;

import android.app.Activity;

public interface IHomeMgr {

    int STATE_IDLE = 0;
    int STATE_CREATE = 1;
    int STATE_RESUME = 2;
    int STATE_STOP = 3;
    int STATE_PAUSE = 4;
    int STATE_DESTORY = 5;



    void setHomeActivity(Activity act);

    boolean isHomeActive();

    boolean isHomeAlive();

    Activity getHomeActivity();
}
