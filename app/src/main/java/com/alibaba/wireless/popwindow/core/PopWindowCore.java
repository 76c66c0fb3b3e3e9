/*
 * Abstract factory whose subclasses build a page container from an activity, a handler and a popup
 * config, with a separate method for custom containers.
 */
package com.alibaba.wireless.popwindow.core;

import android.app.Activity;
import android.os.Handler;

public abstract class PopWindowCore {

    public abstract IPageContainer onCreateContainer(Activity activity, Handler handler, PopWindowConfig config);

    public abstract IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig config);

}
