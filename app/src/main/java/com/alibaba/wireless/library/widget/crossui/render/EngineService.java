/*
 * Declares a service that supplies a WeAppEngineExtender for a given Activity.
 */
package com.alibaba.wireless.library.widget.crossui.render;

import android.app.Activity;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.library.widget.crossui.render.weapp.WeAppEngineExtender;

public interface EngineService extends Service {
    public WeAppEngineExtender getEngine(Activity activity);
}
