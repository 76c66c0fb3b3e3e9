/*
 * Base for a step that reacts to an activity result; subclasses set isFinished once the step is
 * done.
 */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

public abstract class RouterTransaction {

    protected boolean isFinished = false;

    public boolean isFinished() {
        return isFinished;
    }

    public abstract void execute(int requestCode, int resultCode, Intent data, Activity controllingActivity);
}
