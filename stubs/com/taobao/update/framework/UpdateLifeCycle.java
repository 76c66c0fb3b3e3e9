// Stand-in for the app-update SDK class UpdateLifeCycle: a part of the update machinery that is
// started with the application.
package com.taobao.update.framework;

import android.app.Application;

public abstract class UpdateLifeCycle {

    public void init(Application application) {
    }

    public String registerName() {
        return getClass().getName();
    }
}
